package bd.org.qm.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bd.org.qm.android.R;

/**
 * A view binding combined with the root view for a layout.
 * <p>
 * Holds strongly typed references to the views of the layout, avoiding direct
 * usage of the {@link android.view.View#findViewById} method. Instances are
 * created through {@link #inflate(LayoutInflater)},
 * {@link #bind(View)}, or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
 */
public final class ItemStaticAppBinding implements ViewBinding {
  /**
   * bind casts the passed view, so this root must be a LinearLayout.
   */
  private final LinearLayout rootView;

  public final CardView card;

  public final ImageView image;

  public final TextView name;

  private ItemStaticAppBinding(LinearLayout rootView, CardView card, ImageView image, TextView name) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.name = name;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified layout resource.
   *
   * @param inflater The LayoutInflater used to inflate the binding view layout.
   * @return The newly created view binding object.
   */
  @NonNull
  public static ItemStaticAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified layout resource.
   *
   * @param inflater The LayoutInflater used to inflate the binding view layout.
   * @param parent The optional parent to be used for the inflated view hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be attached to the
   *     parent parameter. If false, parent is only used to create the correct
   *     subclass of LayoutParams for the root view in the XML.
   * @return The newly created view binding object.
   */
  @NonNull
  public static ItemStaticAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own view. parent still decides the
    // LayoutParams type.
    View root = inflater.inflate(R.layout.item_static_app, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view hierarchy to the corresponding Java view binding class.
   *
   * @param rootView The root view corresponding to the view binding class.
   * @return The corresponding view binding object.
   * @throws NullPointerException if a required view is missing.
   */
  @NonNull
  public static ItemStaticAppBinding bind(@NonNull View rootView) {
    int id;
    // Every view is required. The first lookup that returns null leaves its id in id, and that id
    // is used for the error message.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The views are assigned once here. If the hierarchy changes later, these fields are not
      // updated.
      return new ItemStaticAppBinding((LinearLayout) rootView, card, image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
