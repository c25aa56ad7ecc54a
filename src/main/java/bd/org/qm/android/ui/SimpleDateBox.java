/*
 * Read-only date field built on a Material text input: the constructor sets the hint and initial
 * text from attributes and blocks typing, setup attaches a touch listener that opens a Material
 * date picker when a finger lifts, and the picked day is written back as a yyyy-MM-dd string that
 * getText returns. setup must be called with a FragmentManager before taps open the picker.
 */
package bd.org.qm.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import bd.org.qm.android.R;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SimpleDateBox extends RelativeLayout {

    private static final String TAG = "SimpleDateBox";

    private TextInputLayout textInputLayout;
    /**
     * Kept as a field because the picker built in setup reuses it as its title.
     */
    private String hintText;
    private EditText editText;

    public SimpleDateBox(Context context) {
        super(context, null);
    }

    public SimpleDateBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.SimpleDateBox, 0, 0);

        // index 1 holds the hint, index 0 the initial text
        hintText = typedArray.getString(1);
        String text = typedArray.getString(0);

        typedArray.recycle();

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // inflate the date box layout
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_simple_date_box, this, true);

        textInputLayout = findViewById(R.id.text_input_layout);
        editText = textInputLayout.getEditText();

        textInputLayout.setHint(hintText);
        // TYPE_NULL together with a null key listener stops the soft keyboard and typed input, so
        // the text changes only through the picker or setText.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setKeyListener(null);
        editText.setText(text);
    }

    public void setup(FragmentManager fragmentManager) {

        editText.setOnTouchListener((v, event) -> {

            // Only ACTION_UP opens the picker, so one tap shows one dialog rather than one for the
            // down and another for the up event.
            if (MotionEvent.ACTION_UP == event.getAction()) {
                MaterialDatePicker materialDatePicker = MaterialDatePicker.Builder.datePicker().setTitleText(hintText).build();
                materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {
                        Log.e(TAG, "Selected value: " + selection);

                        Date date = new Date(selection);
                        // Locale.US keeps the digits and pattern fixed whatever the device locale;
                        // for example a selection of 0 ms formats as 1970-01-01.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        // the picker's selection is UTC midnight of the chosen day
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        editText.setText(simpleDateFormat.format(date));
                    }
                });
                materialDatePicker.show(fragmentManager, "TAG");
            }

            // Returning false leaves the touch unconsumed, so the EditText still handles it
            // normally, such as taking focus.
            return false;
        });
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

}
