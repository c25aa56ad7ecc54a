package bd.org.qm.android.models

import com.google.gson.annotations.SerializedName

/**
 * Value of the qm-app-banner site variable.
 */
class AppBannerResponse {

    @SerializedName("data")
    var data: String? = null

}
