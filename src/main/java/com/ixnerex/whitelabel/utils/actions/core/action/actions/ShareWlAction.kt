/*
 * The SHARE action carries no parameters beyond its type.
 */
package com.ixnerex.whitelabel.utils.actions.core.action.actions

import androidx.annotation.Keep
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction

@Keep
class ShareWlAction : WlAction("SHARE")
