/*
 * Profile update reply read by Gson; isSuccess stays false when the success key is missing.
 */
package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

class ProfileUpdateResponse {

    @SerializedName("success")
    var isSuccess: Boolean = false

    @SerializedName("error")
    var error: String? = null

}
