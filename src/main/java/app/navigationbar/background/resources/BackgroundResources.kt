/*
 * Gathers drawable ids from the shared resources module under one name each. All vals are read
 * from R when the object is first accessed, and each holds a plain resource id, not a loaded
 * drawable.
 */
package app.navigationbar.background.resources

import androidx.annotation.DrawableRes
import resources.R

/** The toolbar's bundled drawables: icon fallbacks and the secondary-items background shape. */
object BackgroundResources {
    @DrawableRes val SOLID_BACKGROUND_DRAWABLE = R.drawable.wl_secondary_items_background
    @DrawableRes val BACK_ICON = R.drawable.wl_ic_back
    @DrawableRes val CLOSE_ICON = R.drawable.wl_ic_close
    @DrawableRes val hamburgerMenuIcon = R.drawable.wl_ic_hamburger_menu
    @DrawableRes val moreIcon = R.drawable.wl_ic_more
    @DrawableRes val shareIcon = R.drawable.wl_ic_share
    @DrawableRes val tripsIcon = R.drawable.wl_ic_trips
    @DrawableRes val ICON_BACKGROUND_DRAWABLE = R.drawable.wl_icon_background
}
