/*
 * Request body holding only the quantum ID, serialized under the key usr_quantum_id.
 */
package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

class ProfileVerificationRequest {


    @SerializedName("usr_quantum_id")
    var quantumId: String? = null

}
