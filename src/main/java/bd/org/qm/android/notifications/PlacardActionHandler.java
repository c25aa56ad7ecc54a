/*
 * Action run when a placard is tapped; subclasses need accessible no-arg constructors.
 */
package bd.org.qm.android.notifications;

import android.content.Context;

import org.json.JSONObject;

public abstract class PlacardActionHandler {
    public abstract void onHandleAction(Context context, JSONObject data);
}
