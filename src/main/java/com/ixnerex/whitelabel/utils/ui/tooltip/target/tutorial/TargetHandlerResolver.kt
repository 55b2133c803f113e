package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial

/**
 * Resolves the appropriate [TutorialTargetCallback] for a given [TutorialTarget] by checking if any
 * registered handlers can handle the provided target.
 *
 * This class maintains a list of [TutorialTargetCallback] instances and provides a method to find
 * the first capable handler for a specific target.
 */
class TargetHandlerResolver {
    private val handlers: MutableList<TutorialTargetCallback<out TutorialTarget>>

    /**
     * Initializes the resolver with all available handlers for supported target types.
     */
    init {
        handlers = mutableListOf()

        handlers.add(ViewTargetHandler())
        handlers.add(MenuTargetHandler())
    }

    /**
     * Finds a handler capable of processing the provided tutorial [state].
     *
     * @param state The tutorial target to be processed.
     * @return The first handler that can handle the state, or null if no suitable handler is found.
     */
    fun resolve(state: TutorialTarget): TutorialTargetCallback<TutorialTarget>? {
        @Suppress("UNCHECKED_CAST")
        return handlers.firstOrNull { it.shouldShow(state) } as? TutorialTargetCallback<TutorialTarget>
    }
}
