package bd.org.qm.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
public final class LayoutAddressSummeryBinding implements ViewBinding {
  /**
   * bind casts to this type, so the layout root must be a LinearLayout. getRoot returns the same
   * object.
   */
  private final LinearLayout rootView;

  public final TextView expGroupTextViewMail;

  public final TextView expGroupTextViewPhone;

  public final TextView expGroupTextViewTitle;

  /**
   * Both the container and the TextView inside it are required for mail and for phone. bind fails
   * if either one is missing.
   */
  public final LinearLayout layoutExpGroupLinearLayoutMail;

  public final LinearLayout layoutExpGroupLinearLayoutPhone;

  private LayoutAddressSummeryBinding(LinearLayout rootView, TextView expGroupTextViewMail,
      TextView expGroupTextViewPhone, TextView expGroupTextViewTitle,
      LinearLayout layoutExpGroupLinearLayoutMail, LinearLayout layoutExpGroupLinearLayoutPhone) {
    this.rootView = rootView;
    this.expGroupTextViewMail = expGroupTextViewMail;
    this.expGroupTextViewPhone = expGroupTextViewPhone;
    this.expGroupTextViewTitle = expGroupTextViewTitle;
    this.layoutExpGroupLinearLayoutMail = layoutExpGroupLinearLayoutMail;
    this.layoutExpGroupLinearLayoutPhone = layoutExpGroupLinearLayoutPhone;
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
  public static LayoutAddressSummeryBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static LayoutAddressSummeryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets the LayoutParams type here. The view is attached separately below.
    View root = inflater.inflate(R.layout.layout_address_summery, parent, false);
    if (attachToParent) {
      // If parent is null, requesting attachment throws NullPointerException.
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
  public static LayoutAddressSummeryBinding bind(@NonNull View rootView) {
    int id;
    // Five required lookups, run in field order. The first null result ends the block, and its id
    // goes into the message.
    missingId: {
      id = R.id.exp_group_textView_mail;
      // A view with this id that is not a TextView fails with ClassCastException, not with the
      // missing-view error.
      TextView expGroupTextViewMail = ViewBindings.findChildViewById(rootView, id);
      if (expGroupTextViewMail == null) {
        break missingId;
      }

      id = R.id.exp_group_textView_phone;
      TextView expGroupTextViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (expGroupTextViewPhone == null) {
        break missingId;
      }

      id = R.id.exp_group_textView_title;
      TextView expGroupTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (expGroupTextViewTitle == null) {
        break missingId;
      }

      id = R.id.layout_exp_group_linear_layout_mail;
      LinearLayout layoutExpGroupLinearLayoutMail = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpGroupLinearLayoutMail == null) {
        break missingId;
      }

      id = R.id.layout_exp_group_linear_layout_phone;
      LinearLayout layoutExpGroupLinearLayoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpGroupLinearLayoutPhone == null) {
        break missingId;
      }

      // This is reached only when all five views exist. A root of another type fails with
      // ClassCastException.
      return new LayoutAddressSummeryBinding((LinearLayout) rootView, expGroupTextViewMail,
          expGroupTextViewPhone, expGroupTextViewTitle, layoutExpGroupLinearLayoutMail,
          layoutExpGroupLinearLayoutPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
