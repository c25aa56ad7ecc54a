package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Same token keys as TokenUpdateResponse. Kept whole by App.setLastLoginResponse.
 */
class LoginResponse {

    @SerializedName("at")
    var accessToken: String? = null

    @SerializedName("rt")
    var refreshToken: String? = null

    @SerializedName("expires_in")
    var expiresIn: Int = 0

    /**
     * Null when the key is missing, which grants nothing. "debug" grants debug access.
     */
    @SerializedName("permissions")
    var permissions: List<String>? = null

    fun hasDebugPermission(): Boolean {
        return permissions?.contains("debug") == true
    }
}
