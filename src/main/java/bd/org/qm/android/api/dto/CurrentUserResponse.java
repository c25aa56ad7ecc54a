/*
 * Holds the current user's profile, which Gson fills from the JSON key user_data instead of
 * profile.
 */
package bd.org.qm.android.api.dto;

import com.google.gson.annotations.SerializedName;

public class CurrentUserResponse {
    @SerializedName("user_data")
    private QuantumProfile profile;

    public QuantumProfile getProfile() {
        return profile;
    }

    public void setProfile(QuantumProfile profile) {
        this.profile = profile;
    }
}
