/*
 * Builds the app's custom input and display controls, from attribute sets or inflated layouts,
 * inside a plain AppCompatActivity and checks what they show. The tests cover the edit box's empty
 * check and the date box's picker with the day it writes back. They also cover the drop-down's
 * items and field rows with hint, value and edit label. Image-and-text buttons and the progress
 * views' bar settings are covered too; the bar settings are read from private fields by
 * reflection.
 */
package bd.org.qm.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bd.org.qm.android.R;
import bd.org.qm.android.databinding.ActivityProfileEditorBinding;
import bd.org.qm.android.databinding.ActivityProfilePartProfileDetailsBinding;
import bd.org.qm.android.ui.adapters.PaginationAdapter;

import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and inflater.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final LayoutInflater inflater = LayoutInflater.from(activity);

    /**
     * Each control here takes its value from android:text plus one attribute chosen per test.
     */
    private static AttributeSetBuilder attrs(String text, int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, text).addAttribute(attr, value);
    }

    /**
     * Each text control holds a TextInputLayout under this id, which carries the hint and the
     * error.
     */
    private static TextInputLayout box(View control) {
        return control.findViewById(R.id.text_input_layout);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void editBoxShowsItsAttributesAndRefusesEmptyWhenNotNullable() {
        SimpleEditBox box = new SimpleEditBox(activity, attrs("Rahim", android.R.attr.hint, "Full name").build());
        // The hint attribute goes to the TextInputLayout and the text attribute to the box.
        assertEquals("Full name|Rahim", box(box).getHint() + "|" + box.getText());
        box.setText("");
        // By default an empty text raises no error.
        assertTrue(TextUtils.isEmpty(box(box).getError()));
        box.setNullable(false);
        box.setText("");
        // Once the box is not nullable, an empty text shows the error, and a later non-empty text
        // clears it.
        assertEquals("Cannot be empty", box(box).getError().toString());
        box.setText("Karim");
        assertTrue(TextUtils.isEmpty(box(box).getError()));
    }

    @Test
    public void dateBoxOpensThePickerOnATapAndShowsTheChosenDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone west of UTC puts the picker's UTC midnight on the previous local evening, so a
        // conversion to local time would show the day before. The finally block restores the
        // default for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles")); // west of UTC
        try {
            SimpleDateBox box = new SimpleDateBox(activity, attrs("2000-01-01", android.R.attr.hint, "Birthday").build());
            activity.setContentView(box);
            assertEquals("Birthday|2000-01-01", box(box).getHint() + "|" + box.getText());
            // setup gives the box the fragment manager in which the picker is then looked up.
            box.setup(activity.getSupportFragmentManager());
            // A down followed by an up at the same point is a tap on the edit text.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                box(box).getEditText().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            }
            // Idling commits the fragment transaction that shows the picker, which is then found
            // under the tag TAG.
            shadowOf(Looper.getMainLooper()).idle();
            MaterialDatePicker<?> picker = (MaterialDatePicker<?>) activity.getSupportFragmentManager().findFragmentByTag("TAG");
            ((DateSelector<?>) field(picker, "dateSelector")).select(1709596800000L); // 2024-03-05 UTC
            picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The box must show the same calendar day as the UTC selection.
            assertEquals("2024-03-05", box.getText());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void dropDownBoxInTheProfileEditor() {
        // The gender box comes from the inflated profile editor, and its hint comes from the
        // label_gender string.
        SimpleDropDownBox gender = ActivityProfileEditorBinding.inflate(inflater).sddGender;
        assertEquals(activity.getString(R.string.label_gender), box(gender).getHint().toString());
        gender.setItems(Arrays.asList("Female", "Male"));
        // setItems fills the AutoCompleteTextView's adapter in the given order, so item 1 is the
        // second entry.
        ListAdapter options = ((AutoCompleteTextView) box(gender).getEditText()).getAdapter();
        assertEquals("2 Male", options.getCount() + " " + options.getItem(1));
        gender.setText("Male");
        assertEquals("Male", gender.getText());
    }

    @Test
    public void fieldRowsShowHintValueAndEditLabel() {
        // The label attribute becomes the row's edit text.
        UserDataFieldView field = new UserDataFieldView(activity, attrs("1234", android.R.attr.hint, "Nid")
                .addAttribute(android.R.attr.label, "Edit").build());
        assertEquals("Nid|1234|Edit", fieldTexts(field));
        field.setText("");
        // An empty value is shown as a dash.
        assertEquals("-", text(field, R.id.field));
        View details = ActivityProfilePartProfileDetailsBinding.inflate(inflater).usrQuantumId;
        // In the profile details layout, the Quantum id row shows its string hint, a dash for no
        // value and no edit label.
        assertEquals(activity.getString(R.string.label_quantum_id) + "|-|", fieldTexts(details));
    }

    private static String fieldTexts(View field) {
        return text(field, R.id.hint) + "|" + text(field, R.id.field) + "|" + text(field, R.id.edit);
    }

    @Test
    public void imageControlsShowTextAndImage() {
        CardImageView card = new CardImageView(activity, attrs("Donate", android.R.attr.src, "@drawable/logo_donate").build());
        // The call button in item_address_summary takes its text from the action_call string.
        View call = inflater.inflate(R.layout.item_address_summary, null).findViewById(R.id.call);
        View share = new ImageTextVerticalButton(activity, attrs("Share", android.R.attr.icon, "@drawable/ic_baseline_share_24").build());
        assertEquals("Donate|" + activity.getString(R.string.action_call) + "|Share",
                text(card, R.id.text) + "|" + text(call, R.id.text) + "|" + text(share, R.id.text));
        // Each control must also hold a drawable from its src or icon attribute.
        assertNotNull(card.getImg().getDrawable());
        assertNotNull(((ImageView) call.findViewById(R.id.icon)).getDrawable());
        assertNotNull(((ImageView) share.findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void progressViewsAreSetUpForTheRowAndTheWebPage() throws Exception {
        View row = inflater.inflate(R.layout.item_progress, null);
        // bind() sets up the row's progress view, while the web page's view is set up through
        // ViewTools with false.
        new PaginationAdapter.ProgressViewHolder(row).bind();
        View page = inflater.inflate(R.layout.activity_web_browser, null);
        ViewTools.setupProgressView(page.findViewById(R.id.pv), false);
        // Both views get the same bar width and the same bar and track colors; the row's progress
        // is 100 and the page's is 0.
        assertEquals("25 fffd6500 ffffb482 100", bar(row));
        assertEquals("25 fffd6500 ffffb482 0", bar(page));
    }

    private static String bar(View parent) throws Exception {
        View pv = parent.findViewById(R.id.pv);
        // Colors are compared as hex ARGB strings.
        return field(pv, "barWidth") + " " + Integer.toHexString(((Paint) field(pv, "barPaint")).getColor())
                + " " + Integer.toHexString(((Paint) field(pv, "trackPaint")).getColor()) + " " + field(pv, "progress");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
