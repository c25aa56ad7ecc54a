/*
 * Maps user profile JSON, whose keys all carry the usr_ prefix, onto nullable string properties
 * through Gson. Every field is a plain var that defaults to null, so a missing key leaves it null.
 * No value is validated or converted here. The class is open so that QuantumProfile can add its
 * flags while reusing this mapping.
 */
package bd.org.qm.android.api.dto

import com.google.gson.annotations.SerializedName

open class SimpleQuantumProfile {

    @SerializedName("usr_quantum_id")
    var quantumId: String? = null

    @SerializedName("usr_email")
    var email: String? = null

    @SerializedName("usr_phone_number")
    var phoneNumber: String? = null

    @SerializedName("usr_username")
    var username: String? = null

    @SerializedName("usr_fullname")
    var fullName: String? = null

    @SerializedName("usr_fullname_bn")
    var nameBn: String? = null

    @SerializedName("usr_gender")
    var gender: String? = null

    @SerializedName("usr_religion")
    var religion: String? = null

    @SerializedName("usr_blood_group")
    var bloodGroup: String? = null

    @SerializedName("usr_nid_number")
    var nidNumber: String? = null

    /**
     * currAddress and permAddress map to usr_address and usr_permanent_address.
     */
    @SerializedName("usr_address")
    var currAddress: String? = null

    @SerializedName("usr_permanent_address")
    var permAddress: String? = null

    @SerializedName("usr_location")
    var location: String? = null

    /**
     * The property name differs from the JSON key: usr_occupation arrives as designation, and
     * occupation details go to the occ-prefixed fields below.
     */
    @SerializedName("usr_occupation")
    var designation: String? = null

    @SerializedName("usr_fathers_name")
    var father: String? = null

    @SerializedName("usr_mothers_name")
    var mother: String? = null

    @SerializedName("usr_branch_name")
    var branchName: String? = null

    @SerializedName("usr_interest")
    var interests: String? = null

    @SerializedName("usr_about")
    var about: String? = null

    @SerializedName("usr_occupation_details")
    var occDetails: String? = null

    @SerializedName("usr_occupation_institute")
    var occInstitute: String? = null

    @SerializedName("usr_occu_location")
    var occLocation: String? = null

    /**
     * referencedBy is filled from usr_reference_person.
     */
    @SerializedName("usr_reference_person")
    var referencedBy: String? = null

    @SerializedName("usr_education_qualification")
    var educationQualification: String? = null

    @SerializedName("usr_organization")
    var occOrganization: String? = null

    @SerializedName("usr_spouses_name")
    var spouse: String? = null

    @SerializedName("usr_blood_lld_id")
    var bloodLldId: String? = null

    /**
     * The four date fields stay raw strings. Unlike DonationRecord, nothing parses them, so they
     * keep whatever format the server sends.
     */
    @SerializedName("usr_joining_date")
    var joiningDateString: String? = null

    @SerializedName("usr_birth_day")
    var birthdayString: String? = null

    @SerializedName("usr_marriage_day")
    var marriageDayString: String? = null

    @SerializedName("usr_death_day")
    var deathDayString: String? = null


}
