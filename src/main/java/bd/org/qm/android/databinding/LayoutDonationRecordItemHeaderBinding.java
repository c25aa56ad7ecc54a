package bd.org.qm.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
public final class LayoutDonationRecordItemHeaderBinding implements ViewBinding {
  /**
   * This root is a RelativeLayout, not a LinearLayout. bind casts to it, so the layout root must
   * be one.
   */
  private final RelativeLayout rootView;

  public final TextView headline;

  private LayoutDonationRecordItemHeaderBinding(RelativeLayout rootView, TextView headline) {
    this.rootView = rootView;
    this.headline = headline;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified layout resource.
   *
   * @param inflater The LayoutInflater used to inflate the binding view layout.
   * @return The newly created view binding object.
   */
  @NonNull
  public static LayoutDonationRecordItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static LayoutDonationRecordItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent sets only the LayoutParams type. bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.layout_donation_record_item_header, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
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
  public static LayoutDonationRecordItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    // headline is the only required view. If it is missing, its resource name goes into the
    // exception.
    missingId: {
      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this throws ClassCastException even though headline
      // was found.
      return new LayoutDonationRecordItemHeaderBinding((RelativeLayout) rootView, headline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
