/*
 * The secondary-item background variant tagged NONE holds no fields beyond its type string.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground

@Keep
class NoneSecondaryItemBackground : SecondaryItemBackground(type = "NONE")
