package bd.org.qm.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bd.org.qm.android.R;

import java.util.Objects;

/**
 * A view binding combined with the root view for a layout.
 * <p>
 * Holds strongly typed references to the views of the layout, avoiding direct
 * usage of the {@link android.view.View#findViewById} method. Instances are
 * created through {@link #inflate(LayoutInflater, ViewGroup)} or
 * {@link #bind(View)}.
 */
public final class LayoutCardImageBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever view bind receives. Through inflate, that is the
   * caller's parent, not a view from this layout.
   */
  private final View rootView;

  public final Button btn;

  public final ImageView image;

  public final TextView text;

  private LayoutCardImageBinding(View rootView, Button btn, ImageView image, TextView text) {
    this.rootView = rootView;
    this.btn = btn;
    this.image = image;
    this.text = text;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code parent} is null.
   *
   * @param inflater The LayoutInflater used to inflate the binding view layout.
   * @param parent The group the view will be attached to.
   * @return The newly created view binding object.
   */
  @NonNull
  public static LayoutCardImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the layout's views to parent. Calling it again on the
    // same parent adds a second copy, so the ids then occur twice.
    inflater.inflate(R.layout.layout_card_image, parent);
    // The binding root is the parent. getRoot therefore returns the caller's group, not a new
    // view.
    return bind(parent);
  }

  /**
   * Binds a view hierarchy to the corresponding Java view binding class.
   *
   * @param rootView The root view corresponding to the view binding class.
   * @return The corresponding view binding object.
   * @throws NullPointerException if a required view is missing.
   */
  @NonNull
  public static LayoutCardImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Unlike the other bindings, there is no cast, so any View that contains the three children
      // is accepted.
      return new LayoutCardImageBinding(rootView, btn, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
