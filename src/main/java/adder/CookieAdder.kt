package adder

/** Sets a list of cookies in a cookie store. */
interface CookieAdder<T> {
    fun addCookies(cookies: List<T>)
}
