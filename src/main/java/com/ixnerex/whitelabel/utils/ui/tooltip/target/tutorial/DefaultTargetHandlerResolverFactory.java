/*
 * The stock TargetHandlerResolverFactory is final and has no fields; it wraps
 * TargetHandlerResolver's no-argument constructor.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial;

public final class DefaultTargetHandlerResolverFactory implements TargetHandlerResolverFactory {
    @Override
    public TargetHandlerResolver create() {
        // Returns a new resolver on every call, so callers share no state through it.
        return new TargetHandlerResolver();
    }
}
