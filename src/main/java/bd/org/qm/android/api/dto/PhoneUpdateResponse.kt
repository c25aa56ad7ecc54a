/*
 * Gson-mapped reply to a phone change, with success, error and the otp_verify flag. Both booleans
 * default to false when their keys are missing.
 */
package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

class PhoneUpdateResponse {

    @SerializedName("success")
    var isSuccess: Boolean = false

    @SerializedName("error")
    var error: String? = null

    @SerializedName("otp_verify")
    var isOtpVerificationRequired: Boolean = false

}
