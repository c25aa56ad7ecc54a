/*
 * Data holder for an id, a version and a success flag; Lombok @Data generates its accessors,
 * equals and hashCode.
 */
package bd.org.qm.android.models;

import lombok.Data;

@Data
public class FeedbackResponse {
    private String id;
    private String version;
    private boolean success;
}
