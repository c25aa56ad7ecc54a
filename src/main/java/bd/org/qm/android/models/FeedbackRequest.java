/*
 * Feedback form body; Lombok adds accessors, and phoneNumber is serialized as phone_number.
 */
package bd.org.qm.android.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class FeedbackRequest {
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;
    private String name;
    private String feedback;
}
