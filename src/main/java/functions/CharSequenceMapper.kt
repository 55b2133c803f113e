package functions

/** A function from one value to another, supplied by the caller. */
typealias CharSequenceMapper<A, B> = (A) -> B
