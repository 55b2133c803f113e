/*
 * Abstract base for secondary-item states; every subclass must supply a type string.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType

import androidx.annotation.Keep

@Keep
abstract class SecondaryItemState(val type: String)
