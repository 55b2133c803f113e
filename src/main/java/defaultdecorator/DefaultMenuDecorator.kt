package defaultdecorator

import menudecorator.MenuDecorator

/** The MORE popup menu as it is, undecorated. */
class DefaultMenuDecorator : MenuDecorator
