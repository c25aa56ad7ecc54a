/*
 * Gson-mapped acknowledgement carrying only a success flag, which defaults to false when the key
 * is missing.
 */
package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

class TokenAcknowledgedResponse {

    @SerializedName("success")
    var isSuccess: Boolean = false
}
