/*
 * Checks CloseableRegistry, whose closeables are stored by key. Adding under a used key closes the
 * old one at once, and close() closes all of them, including a coroutine scope from
 * MainScopeFactory. Adding after close closes the newcomer immediately. A second test checks that
 * ViewModelFactory.instance builds the class asked of a ViewModelProvider.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CloseableRegistryTest {
    class Model : ViewModel()

    @Test
    fun registryClosesReplacedLateAndRemainingCloseables() {
        val registry = CloseableRegistry()
        val scope = MainScopeFactory.createScope()
        val closed = mutableListOf<String>()
        registry.addCloseable("scope", scope)
        registry.addCloseable("a", AutoCloseable { closed.add("a1") })
        /**
         * Reusing key "a" closes a1 right away, while a2 stays open until the registry closes.
         */
        registry.addCloseable("a", AutoCloseable { closed.add("a2") })
        assertEquals(listOf("a1"), closed)
        assertTrue(scope.isActive)

        registry.close()
        assertFalse(scope.isActive)
        assertEquals(listOf("a1", "a2"), closed)
        /**
         * After close(), a newly added closeable is closed on the spot instead of being held.
         */
        registry.addCloseable("late", AutoCloseable { closed.add("late") })
        assertEquals("late", closed.last())
    }

    @Test
    fun factoryCreatesTheRequestedViewModel() {
        // Model has a no-argument constructor, and the factory is expected to create it from its
        // class alone.
        val model = ViewModelProvider(ViewModelStore(), ViewModelFactory.instance)[Model::class.java]
        assertTrue(model is Model)
    }
}
