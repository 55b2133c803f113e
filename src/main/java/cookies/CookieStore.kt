package cookies

/** A store of cookies. */
interface CookieStore
