package uow

import java.util.UUID

/** The unit of work of this app process: one random id, sent to the pages as the X-UOW-CUSTOM cookie. */
open class UowRepository {
    open fun get(): String = uow

    private companion object {
        val uow: String = UUID.randomUUID().toString()
    }
}
