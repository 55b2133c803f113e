/*
 * create always sets the corner radius to 16. The Shape from shape ignores that field and rounds
 * with whatever radius it is handed, which radius can supply.
 */
package spotlight

import android.graphics.Path

/**
 * How the spotlight hole sits around its target: the target's rect grown by the paddings, with
 * rounded corners.
 */
class SpotlightConfig private constructor(
    private val horizontalPadding: Float,
    private val verticalPadding: Float,
    private val cornerRadius: Float,
) {
    fun interface Shape {
        fun toPath(left: Float, top: Float, right: Float, bottom: Float, radius: Float): Path
    }

    fun shape(): Shape = Shape { left, top, right, bottom, radius ->
        Path().apply {
            // Example: paddings 8 and 4 grow the target (10, 20, 110, 60) to the hole (2, 16, 118,
            // 64).
            addRoundRect(left - horizontalPadding, top - verticalPadding, right + horizontalPadding,
                bottom + verticalPadding, radius, radius, Path.Direction.CW)
        }
    }

    fun radius(): Float = cornerRadius

    companion object {
        private const val DEFAULT_RADIUS = 16F

        /**
         * Java callers get create(), create(h) and create(h, v); omitted paddings are 0, so the
         * hole hugs the target.
         */
        @JvmStatic
        @JvmOverloads
        fun create(horizontalPadding: Float = 0F, verticalPadding: Float = 0F): SpotlightConfig =
            SpotlightConfig(horizontalPadding, verticalPadding, DEFAULT_RADIUS)
    }
}
