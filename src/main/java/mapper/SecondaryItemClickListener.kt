package mapper

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

/** The click listener of a secondary item view. */
typealias SecondaryItemClickListener = (SecondaryItem) -> Unit
