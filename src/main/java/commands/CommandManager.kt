/*
 * The private constructor leaves create as the only way to build one; the manager just holds its
 * listener for callers to read back.
 */
package commands

/** The web screen's command owner, made for the screen ([CommandListener]) that receives its commands. */
class CommandManager private constructor(val listener: CommandListener) {

    /** A screen that receives the commands. */
    interface CommandListener

    companion object {
        fun create(listener: CommandListener): CommandManager = CommandManager(listener)
    }
}
