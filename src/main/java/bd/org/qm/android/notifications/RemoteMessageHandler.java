package bd.org.qm.android.notifications;

import android.content.Context;

import bd.org.qm.android.firebase.RemoteMessageViewerActivity;

import org.json.JSONObject;

/**
 * Default handler set by createRemoteMessage; passes the placard data to the message viewer.
 */
public class RemoteMessageHandler extends PlacardActionHandler {
    @Override
    public void onHandleAction(Context context, JSONObject data) {
        RemoteMessageViewerActivity.openMessage(context, data);
    }
}
