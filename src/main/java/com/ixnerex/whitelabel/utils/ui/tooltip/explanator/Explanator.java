package com.ixnerex.whitelabel.utils.ui.tooltip.explanator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TutorialTarget;

/**
 * Shows an explanation for an attached target; dismissWithCallback runs its callback once the
 * explanation is gone.
 */
public interface Explanator {
    void dismiss();
    void attachTarget(TutorialTarget tooltipTarget);
    void dismissWithCallback(Function0<Unit> onFinished);
    void cancel();


}
