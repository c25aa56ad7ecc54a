package bd.org.qm.commons;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class MailHelper {

    /**
     * Opens the mail composer addressed to email. Without an attachment ("" or null) only mail
     * apps answer the mailto: intent; with one, the attachment's URI is sent as a stream.
     */
    public static void sendEmail(Context context, String subject, String email, String message, String attachment) {
        Intent intent;
        if (TextUtils.isEmpty(attachment)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email == null ? "" : email)));
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(attachment));
        }
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // A context that is not an activity can only start one in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No email app found", Toast.LENGTH_SHORT).show();
        }
    }
}
