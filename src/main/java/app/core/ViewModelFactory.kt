/*
 * Serves ViewModels to the lifecycle library by passing the requested class to ViewModelCreator
 * and casting the result. It ignores the creation extras and exposes one shared instance.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** Default factory that creates a ViewModel from its class. */
class ViewModelFactory private constructor() : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        return ViewModelCreator.create(modelClass.java) as T
    }

    companion object {
        val instance = ViewModelFactory()
    }
}
