/*
 * Gson maps event JSON onto these fields. Only title keeps its JSON key name.
 */
package bd.org.qm.android.models

import com.google.gson.annotations.SerializedName

class QuantumEvent {
    @SerializedName("event_id")
    var eventId: String? = null

    @SerializedName("venue")
    var place: String? = null

    @SerializedName("start_date")
    var startDate: String? = null

    @SerializedName("start_date_id")
    var startDateId: String? = null

    var title: String? = null

    /**
     * startDateId goes in before eventId in the path. A null id is formatted by %s as the text
     * "null".
     */
    fun buildDetailUrl(): String {
        return String.format("https://event.sample-foundation.example/schedule/detail/%s/%s",
                startDateId,
                eventId)
    }
}
