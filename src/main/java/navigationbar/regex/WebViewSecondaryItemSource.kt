package navigationbar.regex

import app.navigation.repository.NavigationBarRepository
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

/**
 * Yields null rather than an empty list when there is no config or no secondary items.
 */
internal class WebViewSecondaryItemSource(private val navigationBarRepository: NavigationBarRepository) : SecondaryItemSource {

    override fun getType() = "WEB_VIEW"

    // Keeps items without conditions and items that have at least one REGEX condition
    override fun getItems(): List<SecondaryItem>? =
        navigationBarRepository.getConfigModel()?.secondaryItems?.filterNotNull()?.filter { item ->
            item.conditions == null || item.conditions?.any { it?.type == "REGEX" } == true
        }
}
