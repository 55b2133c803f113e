package com.ixnerex.whitelabel.webkit.ui.wlfragment;

import functions.Action;

public interface WLFragmentView {
    void showLoading();
    void hideLoading();
    void finishFragment();
    void reload();
    void goBack();
    void loadUrl(String url);
    void refresh();
    /**
     * code is a boxed Integer and may be null; onRetry may also be null.
     */
    void showErrorView(Integer code, Action onRetry);
    void dismissErrorView(boolean hideToolbar);

    void showToast(int messageResId, int duration);

    /**
     * These helpers fill in omitted arguments; each bit set in mask marks one argument to replace
     * with its default.
     */
    abstract class WlWebViewContextCompanion {
        /**
         * If mask & 1 is set, hideToolbar becomes false. A non-null handler always throws.
         */
        public static void dismissErrorView$default(WLFragmentView view, boolean hideToolbar, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: dismissErrorView");
            }
            if ((mask & 1) != 0) {
                hideToolbar = false;
            }
            view.dismissErrorView(hideToolbar);
        }

        /**
         * If mask & 2 is set, onRetry becomes null; code is always passed through unchanged.
         */
        public static void showErrorView$default(WLFragmentView view, Integer code, Action onRetry, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showErrorView");
            }
            if ((mask & 2) != 0) {
                onRetry = null;
            }
            view.showErrorView(code, onRetry);
        }

        /**
         * If mask & 2 is set, duration becomes 0, so mask 2 shows messageResId with duration 0.
         */
        public static void showToast$default(WLFragmentView view, int messageResId, int duration, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showToast");
            }
            if ((mask & 2) != 0) {
                duration = 0;
            }
            view.showToast(messageResId, duration);
        }
    }
}
