package menudecorator

/** A decoration of the MORE popup menu (the MORE view keeps a list of them). */
interface MenuDecorator
