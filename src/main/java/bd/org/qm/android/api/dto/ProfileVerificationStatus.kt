package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

class ProfileVerificationStatus {

    /**
     * "pending", "rejected" or "approved"; any other text is read as an unknown status.
     */
    @SerializedName("status")
    var status: String? = null

    /**
     * The server's explanation, shown to the user when the request is not approved.
     */
    @SerializedName("reason")
    var reason: String? = null

}
