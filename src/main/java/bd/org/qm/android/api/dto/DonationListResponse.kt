package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * One page of donations. A null or empty list marks the end of the data.
 */
class DonationListResponse {

    @SerializedName("data")
    var records: List<DonationRecord>? = null

}
