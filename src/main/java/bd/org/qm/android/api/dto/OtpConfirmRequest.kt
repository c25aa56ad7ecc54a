/*
 * Request body carrying only the one-time code, serialized by Gson under the key otp.
 */
package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

class OtpConfirmRequest {


    @SerializedName("otp")
    var otp: String? = null

}
