package actions

/** Builds the handler of the actions of one type (TRACK, SHARE, SCRIPT_JS, NAVIGATE). */
interface ActionHandlerFactory {
    val type: String

    fun create(): ActionHandler
}
