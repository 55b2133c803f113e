package inappsdk

/** The search that the in-app search results screen is opened with. */
class SearchParams(
    val aid: String,
    val label: String,
    val language: String?,
    val checkIn: Long?,
    val checkOut: Long?,
    val numAdults: Int?,
    val numRooms: Int?,
    val destination: String?,
    val numChildren: Int?,
    val childAges: IntArray?,
    val extraCode: String?,
    val extraValue: String?,
    val currency: String?
)
