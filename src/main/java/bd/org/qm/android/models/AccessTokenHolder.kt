/*
 * Holds an access token string, its lifetime value and the moment it was received, all mutable and
 * starting as null or zero.
 */
package bd.org.qm.android.models

class AccessTokenHolder {
    var token: String? = null
    var expiresIn = 0
    var receivedAt: Long = 0
}
