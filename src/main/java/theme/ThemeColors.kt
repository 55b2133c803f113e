package theme

import androidx.annotation.ColorRes
import resources.R

/** Colours of the toolbar's text. */
object ThemeColors {
    /** Title colour when the config gives none that parses. */
    @ColorRes val defaultText = R.color.wl_default_text
}
