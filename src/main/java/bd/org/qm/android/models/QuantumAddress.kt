/*
 * Gson maps the "nod_"-prefixed JSON keys onto the contact and location fields of an address. Two
 * helpers work on those values. One turns the HTML description into single-line plain text. The
 * other turns Bengali digits into ASCII ones.
 */
package bd.org.qm.android.models

import android.text.Html
import bd.org.qm.android.ui.AddressDetailViewHolder
import com.google.gson.annotations.SerializedName

class QuantumAddress {
    @SerializedName("nod_telephone")
    var telephone: String? = null

    @SerializedName("nod_mobile")
    var mobile: String? = null

    @SerializedName("nod_email")
    var email: String? = null

    @SerializedName("nod_title")
    var title: String? = null

    @SerializedName("nod_description")
    var description: String? = null

    @SerializedName("nod_geo_location")
    var geoLocation: String? = null

    @Transient
    @JvmField
    var addressDetailViewHolder: AddressDetailViewHolder? = null

    val plainLocationDescription: String
        get() = try {
            Html.fromHtml(description)
                    .toString()
                    .replace(System.getProperty("line.separator")!!.toRegex(), "")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    companion object {
        // Turns Bengali digits into ASCII digits; other characters are kept as they are.
        @JvmStatic
        fun getEnglishNumber(bn_number: String): String {
            var number = ""
            for (i in bn_number.indices) {
                val character = bn_number.substring(i, i + 1)
                for (j in bn_numbers.indices) {
                    if (character == bn_numbers[j]) {
                        // j is the digit's position in bn_numbers, so appending j adds the
                        // matching ASCII digit. For example, "১২a" becomes "12a".
                        number += j
                        break
                    } else if (j == bn_numbers.size - 1) {
                        number += character
                    }
                }
            }
            return number
        }

        private const val TAG = "Address"
        private val bn_numbers = arrayOf("০", "১", "২", "৩", "৪", "৫", "৬", "৭", "৮", "৯")
    }
}
