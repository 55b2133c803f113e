/*
 * get is a default that only reads upaId.
 */
package tracking

/** The user's tracking id (upaId), sent to the pages as the trackerid cookie and with tracked events. */
interface UpaIdRepository {
    val upaId: String

    fun get(): String = upaId
}
