package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial;

import functions.BindingInflater;

/**
 * Two hooks per target: a show check and an action that receives a BindingInflater.
 */
public interface TutorialTargetCallback {
    boolean shouldShow(TutorialTarget target);

    void onTargetAction(TutorialTarget tutorialTarget, BindingInflater bindingInflater);
}
