/*
 * Compound button that inflates a horizontal icon-and-text layout into itself and fills both from
 * the ImageTextHorizontalButton XML attributes, which are read before the layout exists and
 * applied once the child views are found.
 */
package bd.org.qm.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bd.org.qm.android.R;

public class ImageTextHorizontalButton extends RelativeLayout {

    private TextView buttonTextView;
    private ImageView iconImageView;

    public ImageTextHorizontalButton(Context context) {
        super(context, null);
    }

    public ImageTextHorizontalButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.ImageTextHorizontalButton, 0, 0);

        // index 1 holds the button text, index 0 the icon
        String buttonText = typedArray.getString(1);
        Drawable iconDrawable = typedArray.getDrawable(0);

        // Recycling returns the TypedArray to the system for reuse, so it comes only after both
        // values are copied out.
        typedArray.recycle();

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // inflate the button layout
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's views become children of this RelativeLayout,
        // letting findViewById below locate the text and icon.
        layoutInflater.inflate(R.layout.layout_image_text_horizontal_button, this, true);

        buttonTextView = findViewById(R.id.text);
        iconImageView = findViewById(R.id.icon);

        buttonTextView.setText(buttonText);
        iconImageView.setImageDrawable(iconDrawable);

    }
}
