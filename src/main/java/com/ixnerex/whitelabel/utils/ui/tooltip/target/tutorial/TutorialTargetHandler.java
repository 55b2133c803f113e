/*
 * canHandle accepts any TutorialTarget, but handle takes only T, so callers check canHandle and
 * cast before calling handle. The callback returns Unit, so Kotlin lambdas fit it directly.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial;

import android.view.View;

import binding.PopupBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two hooks per target: a check that the handler takes it and an action that hands the target view
 * and its popup binding to the explain callback.
 */
public interface TutorialTargetHandler<T extends TutorialTarget> {
    boolean canHandle(TutorialTarget target);

    void handle(T target, Function2<View, PopupBinding, Unit> explainCallback);
}
