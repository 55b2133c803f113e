/*
 * Bundles the measurer, the constraint applier, the strategy factory and the two offsets. create()
 * uses every default, which gives an outer margin of 0 and an inner margin of 2.
 */
package app.textlayout

class TextLayoutConfig(
    val textMeasurer: TextMeasurer = PaintTextMeasurer(),
    val constraintApplier: ConstraintApplier = DefaultConstraintApplier(),
    val strategyFactory: LayoutStrategyFactory = LayoutStrategyFactory(),
    val leadingOffset: Int = 0,
    val trailingOffset: Int = 2
) {
    companion object {
        fun create(): TextLayoutConfig {
            return TextLayoutConfig()
        }
    }
}
