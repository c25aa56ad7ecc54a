/*
 * Holds one donation entry that Gson maps from snake_case JSON keys, and derives display dates
 * from the raw submit timestamp. Every date getter goes through date, which parses the stored
 * string again on each call. The string must therefore already match the "yyyy-MM-dd HH:mm:ss"
 * pattern, whether Gson or setSubmitDateString put it there, before any of these getters is read.
 */
package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DonationRecord {

    @SerializedName("fund_name")
    var fundName: String? = null

    @SerializedName("amount")
    var amount: Double = 0.0

    @SerializedName("transaction_type")
    var transactionType: String? = null

    @SerializedName("trx_mobile")
    var transactionMobile: String? = null

    @SerializedName("money_receipt_number")
    var receiptNumber: Int = 0

    @SerializedName("branch")
    var branch: String? = null

    @SerializedName("cheque_draft_trx_no")
    var chequeDraftTrxNo: String? = null

    @SerializedName("cheque_draft_trx_date")
    var chequeDraftTrxDate: String? = null

    @SerializedName("submit_date")
    private var submitDateString: String? = null

    @SerializedName("donor_name")
    var donorName: String? = null


    /**
     * Parses with the default locale and time zone. A string in another pattern throws
     * ParseException, so calendar, the month and year getters and getNormalizedDate all fail the
     * same way.
     */
    val date: Date
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(submitDateString)

    /**
     * Builds a new Calendar on every access, in the default time zone, so yearInt and dayOfMonth
     * each parse the date again.
     */
    val calendar: Calendar
        get() {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return calendar
        }

    fun getSubmitDateString(): String? {
        return submitDateString
    }

    fun setSubmitDateString(submitDate: String?) {
        this.submitDateString = submitDate
    }

    /**
     * For a submit_date of "2020-03-05 14:30:00" in an English locale, this returns "March 05,
     * 2020 - 14:30".
     */
    fun getNormalizedDate(): String {
        return SimpleDateFormat("MMMM dd, yyyy - HH:mm")
                .format(date)
    }

    // Zero-based month (January = 0)
    val monthInt: Int
        get() = date.month

    val shortMonthName: String
        get() = SimpleDateFormat("MMM").format(date)

    val yearInt: Int
        get() = calendar.get(Calendar.YEAR)

    val dayOfMonth: Int
        get() = calendar.get(Calendar.DAY_OF_MONTH)
}
