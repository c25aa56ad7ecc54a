package bd.org.qm.android.models

import com.google.gson.annotations.SerializedName

/**
 * One card of the home grid, read from the apps.json asset or the saved order.
 */
class QuantumApp {

    @SerializedName("name")
    var name: String? = null

    /**
     * Name of a drawable resource, not a URL.
     */
    @SerializedName("logo")
    var logo: String? = null

    @SerializedName("packageId")
    var packageId: String? = null

    /**
     * Fully qualified class name of an in-app activity; empty or null when there is none.
     */
    @SerializedName("fallback")
    var fallback: String? = null

    @SerializedName("website")
    var website: String? = null

}
