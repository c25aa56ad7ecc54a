package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Sent to the login endpoint, and kept by App.saveCredentials under the same keys.
 */
class LoginRequest(

        @SerializedName("username")
        var username: String? = null,

        @SerializedName("password")
        var password: String? = null

)
