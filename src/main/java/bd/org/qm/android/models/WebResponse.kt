/*
 * Gson reply whose data key holds WebNode items; null when absent.
 */
package bd.org.qm.android.models

import com.google.gson.annotations.SerializedName

class WebResponse {

    @SerializedName("data")
    var data: List<WebNode>? = null

}
