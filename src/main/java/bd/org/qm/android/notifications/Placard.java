/*
 * Holds one notification: a row id, a JSON payload, a read flag, a time and the name of the class
 * that handles a tap. Title and description are read from the payload by key. handleAction builds
 * the named PlacardActionHandler by reflection, runs it, then marks the placard read both here and
 * in PlacardCache.
 */
package bd.org.qm.android.notifications;

import android.content.Context;

import org.json.JSONObject;

public class Placard {

    /**
     * createRemoteMessage passes 0 here before the row exists, and insert drops it so the table
     * picks the id.
     */
    public final int id;

    public static final String KEY_TITLE = "title";
    public static final String KEY_DES = "des";
    public static final String KEY_UID = "uid";

    public final JSONObject data;

    public final String placardHandlerClassName;

    public final long time;

    private boolean isRead = false;

    public Placard(int id, JSONObject data, boolean isRead, String placardHandlerClassName, long time) {

        this.id = id;
        this.data = data;

        this.isRead = isRead;

        this.placardHandlerClassName = placardHandlerClassName;

        this.time = time;
    }

    public boolean isPlacardRead() {
        return isRead;
    }

    public String getTitle() {
        return getValue(KEY_TITLE);
    }

    public String getDescription() {
        return getValue(KEY_DES);
    }

    public String getTrimmedDescription() {

        placardHandlerClassName.equals("quantum.org.quran.notifications.RemoteMessageHandler");

        return null;
    }

    private String getValue(String key) {

        try {
            // getString throws when the key is missing, so an absent title or description comes
            // back as null.
            return data.getString(key);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return null;
    }

    public void handleAction(Context context) {

        try {

            PlacardActionHandler placardActionHandler = (PlacardActionHandler)
                    Class.forName(placardHandlerClassName).newInstance();

            placardActionHandler.onHandleAction(context, data);
            // The read state changes only after the handler returns normally, and a class that
            // cannot be found leaves the placard unread without any trace.
            isRead = true;

            PlacardCache.getInstance().markAsRead(id);
        } catch (ClassNotFoundException ignored) {
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }
}
