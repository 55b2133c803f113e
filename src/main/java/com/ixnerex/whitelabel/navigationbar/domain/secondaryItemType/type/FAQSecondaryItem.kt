/*
 * The item variant tagged FAQ carries only its type string.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

@Keep
class FAQSecondaryItem : SecondaryItem("FAQ")
