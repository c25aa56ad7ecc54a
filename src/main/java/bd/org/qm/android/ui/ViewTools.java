/*
 * Gives a ProgressView a bar width of 25 and two fixed colors, and fills it to 100 only when
 * hilightProgress is true.
 */
package bd.org.qm.android.ui;

import org.ornoma.gui.ProgressView;

public class ViewTools {

    public static void setupProgressView(ProgressView progressView, boolean hilightProgress) {
        progressView.setBarWidth(25);
        if (hilightProgress)
            progressView.setProgress(100);
        progressView.setColorOne("#FD6500");
        progressView.setColorTwo("#ffb482");
    }
}
