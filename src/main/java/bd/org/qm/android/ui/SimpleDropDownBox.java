/*
 * Material drop-down field: the constructor reads a hint attribute and inflates a TextInputLayout
 * whose edit text is an AutoCompleteTextView, setItems supplies the choices through an
 * ArrayAdapter, and setText and getText write or read the chosen value as plain text.
 */
package bd.org.qm.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import bd.org.qm.android.R;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class SimpleDropDownBox extends RelativeLayout {

    private TextInputLayout textInputLayout;
    private AutoCompleteTextView autoCompleteTextView;

    public SimpleDropDownBox(Context context) {
        super(context, null);
    }

    public SimpleDropDownBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.SimpleDropDownBox, 0, 0);

        String hintText = typedArray.getString(0);

        typedArray.recycle();

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // inflate the drop down box layout
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_simple_drop_down_box, this, true);

        textInputLayout = findViewById(R.id.text_input_layout);
        textInputLayout.setHint(hintText);
        // The cast needs the layout's text input to hold an AutoCompleteTextView; any other
        // EditText type would throw ClassCastException here.
        autoCompleteTextView = (AutoCompleteTextView) textInputLayout.getEditText();
    }


    public void setItems(List<String> newItems) {

        // Each call builds a fresh adapter over the given list, replacing any earlier choices;
        // each row is drawn from item_drop_down_item, whose root must be a TextView for this
        // ArrayAdapter constructor.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.item_drop_down_item, newItems);
        // we link the menu with the adapter
        autoCompleteTextView.setAdapter(adapter);
    }

    public void setText(String text) {
        autoCompleteTextView.setText(text);
    }

    public String getText() {
        return autoCompleteTextView.getText().toString();
    }


}
