/*
 * Registers the secondary-item subtypes with a runtime type adapter so Gson can rebuild a concrete
 * item, such as CartSecondaryItem or ShareSecondaryItem, from JSON keyed by its label.
 */
package valbeno

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.CartSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.DefaultSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FAQSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FavoriteSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.HamburgerMenuSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.ShareSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.TripsSecondaryItem
import com.ixnerex.whitelabel.webkit.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

/**
 * Chooses the SecondaryItem subtype from the JSON "type" field. Eight labels are registered, from
 * "DEFAULT" to "HAMBURGER_MENU".
 */
class SecondaryItemTypeAdapterFactory : TypeAdapterFactoryProvider {
    /**
     * Unlike the sibling factories, of() is called without an explicit type argument; the base
     * type is inferred from SecondaryItem::class.java instead.
     */
    override fun create(): TypeAdapterFactory {
        // Adding an item kind means adding its class and a label to this chain, since a label
        // absent here has no mapping in this factory; for example "type": "HAMBURGER_MENU" yields
        // HamburgerMenuSecondaryItem, while "TRIPS" yields TripsSecondaryItem.
        return RuntimeTypeAdapterFactory.of(SecondaryItem::class.java, "type")
            .registerSubtype(DefaultSecondaryItem::class.java, "DEFAULT")
            .registerSubtype(FavoriteSecondaryItem::class.java, "FAVORITE")
            .registerSubtype(CartSecondaryItem::class.java, "CART")
            .registerSubtype(ShareSecondaryItem::class.java, "SHARE")
            .registerSubtype(FAQSecondaryItem::class.java, "FAQ")
            .registerSubtype(TripsSecondaryItem::class.java, "TRIPS")
            .registerSubtype(MoreSecondaryItem::class.java, "MORE")
            .registerSubtype(HamburgerMenuSecondaryItem::class.java, "HAMBURGER_MENU")
    }

    companion object
}
