/*
 * Each source is keyed by getType, and getItems gives the SecondaryItem list offered under that
 * key.
 */
package navigationbar.regex;

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem;

import java.util.List;

/**
 * The remote secondary items offered for one context type; Kotlin callers read type and items.
 */
public interface SecondaryItemSource {
    String getType();

    List<SecondaryItem> getItems();
}
