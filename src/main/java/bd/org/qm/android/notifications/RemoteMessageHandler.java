package bd.org.qm.android.notifications;

import android.content.Context;

import bd.org.qm.android.ui.activities.ContentDetailActivity;

import org.json.JSONObject;

/**
 * Default handler set by createRemoteMessage; shows the placard's title and description.
 */
public class RemoteMessageHandler extends PlacardActionHandler {
    @Override
    public void onHandleAction(Context context, JSONObject data) {
        ContentDetailActivity.open(context, data.optString(Placard.KEY_TITLE), data.optString(Placard.KEY_DES));
    }
}
