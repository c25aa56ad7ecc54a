/*
 * Gson model of an announcement; title and description stay null when absent.
 */
package bd.org.qm.android.models

import com.google.gson.annotations.SerializedName

class Announcement {

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

}
