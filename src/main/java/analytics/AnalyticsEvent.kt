/*
 * Sealed set of analytics events, each carrying a fixed event name.
 */
package analytics

internal sealed class AnalyticsEvent(val name: String) {
    internal object ThanksEvent : AnalyticsEvent("ThanksEvent")
}
