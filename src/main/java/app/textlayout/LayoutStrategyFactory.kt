/*
 * The two flags alone decide the choice, and each call returns a new instance.
 */
package app.textlayout

/**
 * Picks the layout of the "A · B" title by which text overflows its half of the width: neither
 * keeps both on one line; only the first cuts the first; only the third shrinks the third; both
 * cut both around a centred separator.
 */
class LayoutStrategyFactory {
    fun create(firstExceeds: Boolean, thirdExceeds: Boolean): LayoutStrategy = when {
        // Tested first because either single-flag branch would otherwise catch it. For example,
        // true and false gives MeasuredEllipsizeStrategy, while true and true gives
        // EllipsizeEndStrategy.
        firstExceeds && thirdExceeds -> EllipsizeEndStrategy()
        firstExceeds -> MeasuredEllipsizeStrategy()
        thirdExceeds -> EndShrinkStrategy()
        else -> SingleLineLayoutStrategy()
    }
}
