package res

import androidx.annotation.DimenRes
import resources.R

/** Dimensions of the toolbar. */
object DimensionResources {
    /** Size of an icon in the MORE popup menu. */
    @DimenRes val menuIconSize = R.dimen.wl_menu_icon_size
}
