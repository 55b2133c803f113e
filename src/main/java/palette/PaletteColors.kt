package palette

import androidx.annotation.ColorRes
import resources.R

/** Colours of the toolbar's icons. */
object PaletteColors {
    /** Tint of the subtitle icons of the search box. */
    @ColorRes val iconTint = R.color.wl_icon_tint
}
