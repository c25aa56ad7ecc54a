/*
 * Adds three status flags to the shared profile mapping, each false unless the JSON sets it. The
 * companion holds fixed option lists for blood group, gender and religion, which can serve as
 * choices for the matching string fields of SimpleQuantumProfile.
 */
package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

class QuantumProfile : SimpleQuantumProfile() {

    @SerializedName("usr_email_is_verified")
    var emailVerified: Boolean = false

    @SerializedName("usr_phone_number_is_verified")
    var phoneVerified: Boolean = false

    @SerializedName("usr_is_active")
    var active: Boolean = false

    companion object {


        val bloodGroups = listOf("AB+", "AB-", "A+",
                "A-", "B+", "B-", "O+", "O-")

        val genders = listOf("MALE", "FEMALE", "OTHER")

        val religions = listOf("ISLAM", "HINDU",
                "CHRISTIAN", "BUDDHIST", "OTHER")
    }
}
