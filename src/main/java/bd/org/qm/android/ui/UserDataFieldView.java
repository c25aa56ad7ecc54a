/*
 * A labelled data row inflated into this LinearLayout, made of a hint label, a value field and an
 * edit label. Each XML attribute fills its part only when it is non-empty, so otherwise the
 * layout's own text stays. setText and setEditText then replace the value and the edit label from
 * code.
 */
package bd.org.qm.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.org.qm.android.R;

public class UserDataFieldView extends LinearLayout {

    TextView fieldTv, editTv;

    public UserDataFieldView(Context context) {
        super(context, null);
    }

    public UserDataFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.UserDataFieldView, 0, 0);

        // Indexes 2, 1 and 0 must follow the order of R.styleable.UserDataFieldView; they are read
        // as the hint, the text and the edit label.
        String hint = styledAttributes.getString(2);
        String text = styledAttributes.getString(1);
        String edit = styledAttributes.getString(0);

        styledAttributes.recycle();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater.from(context).inflate(R.layout.layout_user_data_field, this, true);
        TextView hintTv = findViewById(R.id.hint);
        fieldTv = findViewById(R.id.field);
        editTv = findViewById(R.id.edit);

        if (!TextUtils.isEmpty(hint)) {
            hintTv.setText(hint);
        }
        if (!TextUtils.isEmpty(text)) {
            fieldTv.setText(text);
        }
        if (!TextUtils.isEmpty(edit)) {
            editTv.setText(edit);
        }

    }

    public void setText(String text) {
        // An empty or null value shows "-" so the row never looks blank. setEditText has no such
        // fallback, so it can clear its label.
        if (!TextUtils.isEmpty(text)) {
            fieldTv.setText(text);
        } else {
            fieldTv.setText("-");
        }
    }

    public void setEditText(String edit) {
        editTv.setText(edit);
    }
}
