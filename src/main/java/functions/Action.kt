/*
 * As a fun interface, Action accepts a Kotlin lambda wherever one is expected.
 */
package functions

/** A callback with no arguments: Kotlin callers run it as action(), and Java can name it. */
fun interface Action {
    operator fun invoke()
}
