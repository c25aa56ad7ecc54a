/*
 * Compound card view that inflates its own layout of a title, an image and a button, fills the
 * title and image from XML attributes, and hands the image and button to callers through getters,
 * while setTitle replaces the title text later.
 */
package bd.org.qm.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bd.org.qm.android.R;

public class CardImageView extends RelativeLayout {

    private TextView text;
    private ImageView img;
    private Button btn;

    public CardImageView(final Context context) {
        super(context, null);

    }

    public CardImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardImageView, 0, 0);
        // index 1 holds the title text, index 0 the image
        String _text = typedArray.getString(1);
        Drawable _image = typedArray.getDrawable(0);

        //got our values lets recycle
        typedArray.recycle();

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // inflate our layout
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as root with attachToRoot true adds the inflated children directly to this
        // RelativeLayout, which is why findViewById on this finds them next.
        layoutInflater.inflate(R.layout.layout_card_image, this, true);

        // grab our control's child view references
        text = findViewById(R.id.text);
        img = findViewById(R.id.image);
        btn = findViewById(R.id.btn);

        img.setImageDrawable(_image);
        text.setText(_text);
    }

    public ImageView getImg() {
        return img;
    }

    public Button getBtn() {
        return btn;
    }

    public void setTitle(String title){
        text.setText(title);
    }
}
