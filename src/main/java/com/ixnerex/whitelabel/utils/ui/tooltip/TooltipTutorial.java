/*
 * Declares a tutorial that takes targets and can be started and advanced.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip;

import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TutorialTarget;

public interface TooltipTutorial {
    void attachTarget(TutorialTarget tutorialTarget);
    void next();
    void start();
}
