/*
 * Gson maps "nod_"-prefixed JSON onto a content node. The node's type drives both its image URL
 * and its detail URL. Images are looked up under URL_PREFIX in a folder named after the type.
 * Detail pages use a fixed host for "news" and otherwise a host named after the type.
 */
package bd.org.qm.android.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

class WebNode {
    @SerializedName("nod_title")
    var title: String? = null

    @SerializedName("nod_description")
    var description: String? = null

    @SerializedName("nod_node_type")
    var nodeType: String? = null

    @SerializedName("nod_image")
    var images: List<String>? = null

    @SerializedName("nod_video")
    var videos: List<String>? = null

    @SerializedName("nod_node_id")
    var id: String? = null

    fun buildImageUrl(): String {
        // images must be non-null, because !! throws otherwise. Only the first image is used.
        if (images!!.isEmpty()) {
            return ""
        }

        return String.format("%s/%s/%s", URL_PREFIX, nodeType, images!![0])
    }

    /**
     * nodeType must be non-null and non-empty, or this throws. For example, "NEWS" becomes "News".
     */
    fun capitalizeNodeType(): String {
        return nodeType!!.substring(0, 1).uppercase(Locale.getDefault()) +
                nodeType!!.substring(1).lowercase(Locale.getDefault())
    }

    fun buildDetailUrl(): String {
        if (nodeType == "news") {
            return String.format("https://event.sample-foundation.example/news/detail/%s/", id)
        }
        return String.format("https://%s.sample-foundation.example/bn/detail/%s", nodeType, id)
    }

    companion object {
        const val URL_PREFIX: String = "https://files.sample-foundation.example/crop/265/145/media/image"
    }
}
