package app.navigationbar.conditions

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import navigation.app.DomainListener
import navigation.app.NavigationBarAppManager
import navigation.condition.AbConditionHandler
import navigation.domain.DomainConditionHandler
import tordenor.RegexConditionHandler

class SecondaryItemFilter(
    appState: DomainListener? = NavigationBarAppManager.getAppContext()
) {
    /**
     * A condition whose type matches no checker fails, so an unknown condition type hides its
     * item.
     */
    private val checkers: List<NavigationBarConditionHandler> =
        listOf(
            RegexConditionHandler(),
            AbConditionHandler(appState),
            DomainConditionHandler(appState)
        )


    fun filterSecondaryItems(context: NavigationBarContext, items: List<SecondaryItem>?): List<SecondaryItem> {
        // Null or empty input yields an empty list, never null.
        if (items.isNullOrEmpty()) {
            return emptyList()
        }
        return items.filterNotNull()
            .mapNotNull { item ->
                // Items without a conditions list are kept, as their source keeps them; every non-null
                // condition must match a checker.
                val conditions = item.conditions?.filterNotNull() ?: return@mapNotNull item
                // An empty conditions list keeps the item unconditionally.
                if (conditions.isNotEmpty()) {
                    // find takes the first checker with a matching type, so list order decides if
                    // two checkers share a type.
                    if (!conditions.all { condition ->
                        checkers.find { checker -> checker.type == condition.type }
                            ?.let { checker -> checker.matches(context, condition) } == true
                    }
                    ) return@mapNotNull null
                }
                return@mapNotNull item
            }
    }

}
