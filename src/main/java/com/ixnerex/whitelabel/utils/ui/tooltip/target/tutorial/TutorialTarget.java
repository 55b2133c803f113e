package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial;

import layout.Alignment;
import binding.PopupBinding;

/**
 * getPriority returns a boxed Integer, so it may be null; handle that before comparing.
 */
public interface TutorialTarget {
    Integer getPriority();
    String getId();
    PopupBinding getStyle();
    Alignment getAnchor();
}
