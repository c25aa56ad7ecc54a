/*
 * Reply with a success flag and a nested ProfileVerificationStatus parsed from user_data, which
 * stays null when that key is absent.
 */
package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

class VerificationStatusResponse {

    @SerializedName("success")
    var isSuccess: Boolean = false

    @SerializedName("user_data")
    var profileVerificationStatus: ProfileVerificationStatus? = null
}
