/*
 * Builds https deep links to a fixed remote host and opens them in InAppActivity as a new task.
 * Both public builders pass their link to openInApp, which first makes the given language the
 * default locale and then sends the language and loyalty id as intent extras. openSearchResults
 * fills in missing dates, room count and guest counts with defaults before writing them as query
 * parameters. The home-page link carries only the identifying fields and the optional language and
 * currency.
 */
package app.inapp

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.booking.inapplibrary.InAppActivity
import support.LocaleHolder
import inappsdk.SearchParams
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

abstract class InAppLinks {
    companion object {
        /**
         * A null language leaves the default locale untouched but is still put into the intent as
         * a null extra. Assigning flags replaces any earlier flags rather than adding to them, and
         * NEW_TASK lets a non-Activity context such as the application context start the activity
         * without the platform throwing.
         */
        private fun openInApp(context: Context, data: Uri, loyaltyId: String?, language: String?) {
            if (language != null) {
                LocaleHolder.setDefaultLocale(language)
            }

            val intent = Intent(context, InAppActivity::class.java)
            intent.data = data
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("LOYALTY_ID_KEY", loyaltyId)
            intent.putExtra("LOCALE_KEY", language)
            context.startActivity(intent)
        }

        fun openHomePage(context: Context,
                         aid: String,
                         label: String,
                         language: String?,
                         currency: String?,
                         loyaltyId: String?
        ) {
            val builder = Uri.Builder()
                    .scheme("https")
                    .authority("sp.booking.com")
                    .appendPath("index.html")
                    .appendQueryParameter("aid", aid)
                    .appendQueryParameter("label", label)
            // Optional parameters are appended only when non-null, so aid "a" and label "l" with
            // neither language nor currency yield …/index.html?aid=a&label=l.
            if (language != null) {
                builder.appendQueryParameter("lang", language)
            }
            if (currency != null) {
                builder.appendQueryParameter("selected_currency", currency)
            }

            val deeplink = builder.build()
            openInApp(context, deeplink, loyaltyId, language)
        }

        fun openSearchResults(context: Context,
                              aid: String,
                              label: String,
                              destination: String?,
                              extraValue: String?,
                              extraCode: String?,
                              checkIn: Long?,
                              checkOut: Long?,
                              numAdults: Int?,
                              numChildren: Int?,
                              childAges: IntArray?,
                              numRooms: Int?,
                              language: String?,
                              currency: String?,
                              loyaltyId: String?
        ) {
            val searchParams = SearchParams(aid,
                            label,
                            language,
                            checkIn,
                            checkOut,
                            numAdults,
                            numRooms,
                            destination,
                            numChildren,
                            childAges,
                            extraCode,
                            extraValue,
                            currency)
            // With no check-in the current moment is used, which formats as today's date.
            var checkInDate = checkIn
            if (checkInDate == null) {
                checkInDate = Calendar.getInstance(Locale.getDefault()).timeInMillis
            }
            var roomCount = numRooms
            if (roomCount == null) {
                roomCount = 1
            }
            var checkOutDate = checkOut
            if (checkOutDate == null) {
                // A missing check-out becomes now plus one day, so with both dates missing the
                // search covers one night from today.
                val tomorrow = Calendar.getInstance(Locale.getDefault())
                tomorrow.add(Calendar.DAY_OF_YEAR, 1)
                checkOutDate = tomorrow.timeInMillis
            }
            // Unset guest counts default to two adults and no children, and an unset room count
            // became one above.
            var adultCount = numAdults
            if (adultCount == null) {
                adultCount = 2
            }
            var childCount = numChildren
            if (childCount == null) {
                childCount = 0
            }
            val builder = Uri.Builder()
                    .scheme("https")
                    .authority("sp.booking.com")
                    .appendPath("searchresults.html")
                    .appendQueryParameter("aid", aid)
                    .appendQueryParameter("label", label)
            // Dates are written as yyyy-MM-dd calendar days in the device's default time zone, with
            // ASCII digits whatever the device's locale.
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Epoch milliseconds are turned into local calendar days, so 0 gives 1970-01-01 in UTC
            // but 1969-12-31 in a zone behind UTC.
            builder.appendQueryParameter("checkin", formatter.format(Date(checkInDate)))
            builder.appendQueryParameter("checkout", formatter.format(Date(checkOutDate)))
            builder.appendQueryParameter("group_adults", adultCount.toString())
            builder.appendQueryParameter("no_rooms", roomCount.toString())
            // These two parameters are sent on every search, whatever the input.
            builder.appendQueryParameter("sb_travel_purpose", "leisure")
            builder.appendQueryParameter("from_sn", "android_in_app")
            if (language != null) {
                builder.appendQueryParameter("lang", language)
            }
            if (destination != null) {
                builder.appendQueryParameter("ss", destination)
            }
            if (currency != null) {
                builder.appendQueryParameter("selected_currency", currency)
            }
            // The extra pair is written only when both parts are present, and extraCode becomes
            // the parameter name as given.
            if (extraCode != null && extraValue != null) {
                builder.appendQueryParameter(extraCode, extraValue)
            }
            // Children are sent only for a positive count, and each age becomes its own repeated
            // age parameter, so ages [4, 9] append age=4&age=9.
            if (childCount > 0) {
                builder.appendQueryParameter("group_children", childCount.toString())
                if (childAges != null) {
                    for (age in childAges) {
                        builder.appendQueryParameter("age", age.toString())
                    }
                }
            }

            val deeplink = builder.build()
            openInApp(context, deeplink, loyaltyId, language)
        }
    }
}
