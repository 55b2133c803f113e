package functions

/** A function from one value to another, supplied by the caller. */
typealias Mapper<A, B> = (A) -> B
