/*
 * Shows one QuantumAddress as cards for the description, geo location, email and phone numbers,
 * and hides each card whose data is empty. Tapping the geo card opens a map and tapping the email
 * card starts an email, until the share button puts the screen into share mode. In share mode
 * those taps toggle checkboxes instead. A second tap on the share button then builds plain text
 * from the checked parts and sends it to the system share chooser, and the close button returns
 * the screen to normal mode. setShareMode and the two button listeners keep SHARE_MODE_ON, the
 * checkboxes and the phone adapter's own share mode in step.
 */
package bd.org.qm.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import bd.org.qm.android.R;
import bd.org.qm.android.models.QuantumAddress;
import bd.org.qm.android.ui.adapters.PhoneNumberAdapter;
import bd.org.qm.commons.MailHelper;

import com.google.gson.Gson;

import java.util.Locale;

public class AddressDetailActivity extends AppCompatActivity {

    private static final String TAG = "AddressDetailActivity";

    private static final String KEY_ADDRESS = "address";

    /**
     * Passed in by open() through this static field, so onCreate shows the address last given to
     * open(). The intent carries it too, for a screen recreated after its process was ended.
     */
    protected static QuantumAddress address;
    /**
     * Each click listener reads this to choose between acting (map, mail) and toggling a checkbox.
     */
    public boolean SHARE_MODE_ON = false;
    public CheckBox checkBox_mail = null;
    public CheckBox checkBox_location = null;
    public CheckBox checkBox_des = null;

    public static void open(Context context, QuantumAddress address) {
        AddressDetailActivity.address = address;
        Intent intent = new Intent(context, AddressDetailActivity.class);
        intent.putExtra(KEY_ADDRESS, new Gson().toJson(address));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_detail);
        // A non-null static field is used as it is. Only a null one falls back to the JSON extra
        // that open() writes.
        if (address == null) address = new Gson().fromJson(getIntent().getStringExtra(KEY_ADDRESS), QuantumAddress.class);
        TextView headline = findViewById(R.id.headline);
        headline.setText(address.getTitle());
        bindView();
    }


    public void onActionClose(View v) {
        finish();
    }

    public void setShareMode(boolean shareMode) {
        SHARE_MODE_ON = shareMode;
        updateCheckBoxes();
    }

    /**
     * Each checkbox is null-checked because setShareMode can be called before bindView has looked
     * them up.
     */
    public void updateCheckBoxes() {
        if (SHARE_MODE_ON == true) {
            if (checkBox_des != null) checkBox_des.setVisibility(View.VISIBLE);
            if (checkBox_location != null) checkBox_location.setVisibility(View.VISIBLE);
            if (checkBox_mail != null) checkBox_mail.setVisibility(View.VISIBLE);
        } else {
            if (checkBox_des != null) checkBox_des.setVisibility(View.GONE);
            if (checkBox_location != null) checkBox_location.setVisibility(View.GONE);
            if (checkBox_mail != null) checkBox_mail.setVisibility(View.GONE);
        }
    }

    protected void bindView() {


        TextView textView_des = findViewById(R.id.exp_item_textView_des);
        // The listener reads checkBox_des only when tapped, and by then the field has been
        // assigned below, so setting the listener first still works.
        textView_des.setOnClickListener(view -> {
            if (SHARE_MODE_ON == true) {
                checkBox_des.performClick();
            }
        });


        checkBox_mail = findViewById(R.id.item_checkBox_email);
        checkBox_location = findViewById(R.id.item_checkBox_location);
        checkBox_des = findViewById(R.id.item_checkBox_des);

        // Must run after the three lookups; before them the fields are null and no checkbox would
        // be hidden.
        updateCheckBoxes();


        textView_des.setText(address.getPlainLocationDescription());

        TextView textViewGeoLoc = findViewById(R.id.item_textView_geo_loc);
        textViewGeoLoc.setText(address.getGeoLocation());

        TextView textViewEmail = findViewById(R.id.item_textView_email);
        textViewEmail.setText(address.getEmail());

        CardView geoLocCardView = findViewById(R.id.item_card_view_geo_loc);
        CardView phoneCardView = findViewById(R.id.item_card_view_phone);
        CardView emailCardView = findViewById(R.id.item_card_view_email);
        ListView listView = findViewById(R.id.item_listView_phones);


        // Mobile and telephone numbers are split into separate arrays. Their combined length sets
        // both the list height and whether the phone card is shown.
        String[] mobiles = PhoneNumberAdapter.splitNumberList(address.getMobile());
        String[] telephones = PhoneNumberAdapter.splitNumberList(address.getTelephone());


        int itemCount = mobiles.length + telephones.length;

        PhoneNumberAdapter adapter = new PhoneNumberAdapter(this, mobiles, telephones);

        listView.setAdapter(adapter);

        // 54dp per phone row, so the list shows all numbers without scrolling
        int listViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics()) * itemCount;


        // The cast truncates the pixel size of one row before it is multiplied. At a density of
        // 2.75, 54dp is 148.5px, cut to 148, so three numbers give a 444px list.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                listViewHeight
        );

        listView.setLayoutParams(params);
        listView.invalidate();


        findViewById(R.id.item_card_view_layout_des).setVisibility(TextUtils.isEmpty(address.getDescription()) ? View.GONE : View.VISIBLE);
        geoLocCardView.setVisibility(TextUtils.isEmpty(address.getGeoLocation()) ? View.GONE : View.VISIBLE);
        emailCardView.setVisibility(TextUtils.isEmpty(address.getEmail()) ? View.GONE : View.VISIBLE);
        // With no mobile and no telephone numbers, itemCount is 0, the list is 0px tall and the
        // whole phone card is hidden.
        phoneCardView.setVisibility(itemCount == 0 ? View.GONE : View.VISIBLE);


        // This card is visible only when the geo location is non-empty, so openGeoLocation is
        // reached only when there is text to parse.
        geoLocCardView.setOnClickListener(v -> {
            if (SHARE_MODE_ON == true) {
                checkBox_location.performClick();
            } else {
                openGeoLocation(v.getContext(), address);
            }

        });

        emailCardView.setOnClickListener(v -> {
            if (SHARE_MODE_ON == true) {
                checkBox_mail.performClick();
            } else {
                openEmail(address);
            }
        });

        RelativeLayout share_view = findViewById(R.id.layout_exp_item_layout_share_close);

        ImageButton btnShareOpen = findViewById(R.id.layout_exp_item_imageButton_share_open);
        // This button has two roles. Outside share mode, a tap only enters share mode and swaps
        // the icon to send; the next tap, now in share mode, builds the text and shares it.
        btnShareOpen.setOnClickListener(v -> {
            if (SHARE_MODE_ON == true) {
                try {

                    // Text always starts with the foundation name and title. Description, email
                    // and location are added only when they have data and their checkbox is
                    // checked. Phone lines come from the adapter whenever a mobile or telephone
                    // string exists.
                    String title = "Quantum Foundation" + "\n" + address.getTitle();
                    if (!TextUtils.isEmpty(address.getDescription()) && checkBox_des.isChecked()) {
                        title += "\n\n" + address.getPlainLocationDescription() + "\n\n";
                    }
                    if (!TextUtils.isEmpty(address.getMobile()) || !TextUtils.isEmpty(address.getTelephone())) {
                        title += adapter.getShareStringWithDetail();
                    }
                    if (!TextUtils.isEmpty(address.getEmail()) && checkBox_mail.isChecked()) {
                        title += "\n" + "Email : " + address.getEmail();
                    }
                    if (!TextUtils.isEmpty(address.getGeoLocation()) && checkBox_location.isChecked()) {
                        title += "\n" + "Geo Location : " + address.getGeoLocation();
                    }
                    shareAddress(v.getContext(), title);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Drawable share_icon = getDrawable(v.getContext(), R.drawable.ic_baseline_send_24);

                btnShareOpen.setImageDrawable(share_icon);
                share_view.setVisibility(View.VISIBLE);
                setShareMode(true);
                adapter.setShareMode(true);
            }
        });


        ImageButton btnShareClose = findViewById(R.id.layout_exp_item_imageButton_share_close);
        // Reverses the entering branch above: the share icon comes back, the share bar and the
        // checkboxes are hidden, and the adapter leaves share mode.
        btnShareClose.setOnClickListener(v -> {
            Drawable share_icon = getDrawable(v.getContext(), R.drawable.ic_baseline_share_24);
            btnShareOpen.setImageDrawable(share_icon);
            share_view.setVisibility(View.GONE);
            setShareMode(false);
            adapter.setShareMode(false);
        });


        // The starting state after binding is normal mode with the share bar hidden and the share
        // icon shown. The adapter keeps its own share flag, so it is set here as well.
        share_view.setVisibility(View.GONE);
        Drawable share_icon = getDrawable(this, R.drawable.ic_baseline_share_24);
        btnShareOpen.setImageDrawable(share_icon);
        adapter.setShareMode(false);
    }

    void shareAddress(Context context, String addressLocation) {

        String shareTitle = "Share Address";

        // A plain-text ACTION_SEND shown through a chooser lets the user pick any app that accepts
        // text; the subject is fixed.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, addressLocation);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    void openGeoLocation(Context context, QuantumAddress address) {
        // Spaces are removed and the text is split on commas, with the first part taken as
        // latitude and the second as longitude. Fewer than two parts returns without opening
        // anything. For "23.7, 90.4" and title T, the URI is geo:23.7,90.4?z=18&q=23.7,90.4 (T),
        // which asks for zoom 18 with the title as label.
        String location = address.getGeoLocation().replace(" ", "");
        String[] geoLocation = location.split(",");
        if (geoLocation.length < 2) {
            return;
        }
        String lon = geoLocation[1];
        String lat = geoLocation[0];
        String title = address.getTitle();
        String geoLocString = String.format(Locale.ENGLISH, "geo:%s,%s?z=%d&q=%s,%S (%s)", lat, lon, 18, lat, lon, title);
        Uri gmmIntentUri = Uri.parse(geoLocString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        context.startActivity(mapIntent);
    }

    void openEmail(QuantumAddress address) {
        // Passes the address title and email, with empty strings for the last two arguments.
        MailHelper.sendEmail(this,
                address.getTitle(),
                address.getEmail(),
                "",
                "");
    }

    Drawable getDrawable(Context context, int res) {
        // Loads the drawable with the given context's theme, so themed attributes in it resolve
        // against that theme.
        return ResourcesCompat.getDrawable(context.getResources(), res, context.getTheme());
    }
}
