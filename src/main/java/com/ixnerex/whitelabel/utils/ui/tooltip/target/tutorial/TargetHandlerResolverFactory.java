/*
 * It declares a single method, so Kotlin callers can supply it as a lambda.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial;

/**
 * Produces a TargetHandlerResolver; the default implementation returns a new one on each call.
 */
public interface TargetHandlerResolverFactory {
    TargetHandlerResolver create();
}
