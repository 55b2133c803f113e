package com.ixnerex.whitelabel.utils.ui.tooltip.explanator;

import functions.Action;

import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TutorialTarget;

/**
 * Shows an explanation for an attached target; setOptions takes a single Action.
 */
public interface Explanator {
    void show();
    void attachTarget(TutorialTarget tooltipTarget);
    void setOptions(Action action);
    void cancel();


}
