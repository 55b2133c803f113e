package res

import androidx.annotation.StyleRes
import resources.R

/** Styles of the toolbar's popups. */
object PopupStyleResources {
    /** Style of the MORE popup menu. */
    @StyleRes val popupMenuStyle = R.style.WlPopupMenu
}
