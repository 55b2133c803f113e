package app.core

/** Creates a ViewModel through the no-argument constructor of its class. */
object ViewModelCreator {
    fun create(modelClass: Class<*>): Any {
        return modelClass.getDeclaredConstructor().newInstance()
    }
}
