/*
 * A text field wrapped in a Material TextInputLayout, inflated into this RelativeLayout. The
 * two-argument constructor reads the hint and the first text from XML attributes, then adds a
 * watcher that flags an empty value as an error only after setNullable(false) has been called.
 * setText and getText go straight to the inner EditText, so text set from code also passes through
 * the watcher.
 */
package bd.org.qm.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import bd.org.qm.android.R;

import com.google.android.material.textfield.TextInputLayout;

public class SimpleEditBox extends RelativeLayout {

    private boolean isNullable = true;
    private TextInputLayout textInputLayout;
    private EditText editText;

    public SimpleEditBox(Context context) {
        super(context, null);
    }

    public SimpleEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.SimpleEditBox, 0, 0);
        // Indexes 1 and 0 are positions in the R.styleable.SimpleEditBox array, so they must match
        // that array's order: 1 is read as the hint and 0 as the text.
        String hint = styledAttributes.getString(1);
        String text = styledAttributes.getString(0);

        styledAttributes.recycle();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater.from(context).inflate(R.layout.layout_simple_edit_box, this, true);
        textInputLayout = findViewById(R.id.text_input_layout);
        // The EditText comes from the inflated TextInputLayout, so the inflate call above must run
        // first.
        editText = textInputLayout.getEditText();
        textInputLayout.setHint(hint);
        editText.setText(text);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The first text is set before this watcher is added, so it is never checked.
                // isNullable is read only here, so a later setNullable call takes effect on the
                // next edit.
                if (TextUtils.isEmpty(text) && !isNullable) {
                    textInputLayout.setError("Cannot be empty");
                } else {
                    textInputLayout.setError("");
                }
            }
        });

    }

    public void setNullable(boolean nullable) {
        isNullable = nullable;
    }

    public void setText(String text){
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }
}
