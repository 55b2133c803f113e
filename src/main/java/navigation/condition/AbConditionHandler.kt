/*
 * Decides AB navigation bar conditions by comparing two values, ignoring case: the app context
 * parameter named by the condition's abName, and the condition's abBranch.
 */
package navigation.condition

import app.navigationbar.conditions.NavigationBarConditionHandler
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.ABCondition
import navigation.app.NavigationBarAppContext

class AbConditionHandler(private val appContext: NavigationBarAppContext?) : NavigationBarConditionHandler() {

    override val type: String = "AB"

    override fun matches(context: NavigationBarContext, condition: Condition): Boolean {
        // Relies on the caller passing an ABCondition for type AB; any other Condition makes this
        // cast throw.
        return matchesAbCondition(context, condition as ABCondition)
    }

    fun matchesAbCondition(navigationBarContext: NavigationBarContext, condition: ABCondition): Boolean {
        val abBranchValue = appContext?.params?.get(condition.abName)?.lowercase()
        val conditionValue = condition.abBranch?.lowercase()
        // Either side may be null: a missing context or parameter and a null branch give null ==
        // null, so true, while a present parameter "B" matches a branch of "b".
        return abBranchValue == conditionValue
    }
}
