/*
 * A handler is picked by its type string. matches answers whether one condition holds for the
 * given bar context.
 */
package app.navigationbar.conditions

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition

/**
 * Checks the conditions of one type (REGEX, AB, DOMAIN) that a secondary item carries.
 */
abstract class NavigationBarConditionHandler {
    abstract val type: String

    abstract fun matches(context: NavigationBarContext, condition: Condition): Boolean
}
