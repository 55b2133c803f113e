package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial;

import android.view.View;

import binding.PopupBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two hooks per target: a show check and an action that hands the target view and its popup
 * binding to the explain callback.
 */
public interface TutorialTargetCallback<T extends TutorialTarget> {
    boolean shouldShow(TutorialTarget target);

    void handle(T target, Function2<View, PopupBinding, Unit> explainCallback);
}
