/*
 * Keeps an ordered list of target handlers and returns the first one whose type check accepts a
 * given target, so callers can dispatch any tutorial target without knowing its concrete type.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial

/**
 * Resolves the appropriate [TutorialTargetHandler] for a given [TutorialTarget] by checking if any
 * registered handlers can handle the provided target.
 *
 * This class maintains a list of [TutorialTargetHandler] instances and provides a method to find
 * the first capable handler for a specific target.
 */
class TargetHandlerResolver {
    private val handlers: MutableList<TutorialTargetHandler<out TutorialTarget>>

    /**
     * Initializes the resolver with all available handlers for supported target types.
     */
    init {
        handlers = mutableListOf()

        // Order sets priority: the first handler whose canHandle returns true wins.
        handlers.add(ViewTargetHandler())
        handlers.add(MenuTargetHandler())
    }

    /**
     * Finds a handler capable of processing the provided tutorial [target].
     *
     * @param target The tutorial target to be processed.
     * @return The first handler that can handle the target, or null if no suitable handler is found.
     */
    fun resolve(target: TutorialTarget): TutorialTargetHandler<TutorialTarget>? {
        // Generics are erased, so this cast succeeds for any found handler and gives null only
        // when none matched; callers must then pass this same target to handle.
        @Suppress("UNCHECKED_CAST")
        return handlers.firstOrNull { it.canHandle(target) } as? TutorialTargetHandler<TutorialTarget>
    }
}
