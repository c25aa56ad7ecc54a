/*
 * Shows a title and a description that open() passes as intent extras. The description is treated
 * as HTML and shown as plain text. When there is an action bar, its up arrow finishes the screen.
 */
package bd.org.qm.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bd.org.qm.android.R;

public class ContentDetailActivity extends AppCompatActivity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_DES = "des";

    public static void open(Context context, String title, String description) {
        Intent intent = new Intent(context, ContentDetailActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_DES, description);
        context.startActivity(intent);
    }

    private String escapeHtml(String html) {
        // Html.fromHtml drops markup and decodes entities, so "<b>A &amp; B</b>" shows as "A & B".
        // Null or empty input is returned unchanged.
        return (!TextUtils.isEmpty(html) ? Html.fromHtml(html).toString() : html);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detail);
        TextView title = findViewById(R.id.title);
        TextView description = findViewById(R.id.description);
        title.setText(getIntent().getStringExtra(KEY_TITLE));
        description.setText(escapeHtml(getIntent().getStringExtra(KEY_DES)));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; any other item goes to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            ContentDetailActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
