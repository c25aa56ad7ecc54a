package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

class PhoneUpdateRequest {


    /**
     * Uses the same usr_phone_number key as SimpleQuantumProfile.phoneNumber.
     */
    @SerializedName("usr_phone_number")
    var phoneNumber: String? = null

}
