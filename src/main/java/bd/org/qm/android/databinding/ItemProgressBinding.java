package bd.org.qm.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bd.org.qm.android.R;

import org.ornoma.gui.ProgressView;

/**
 * A view binding combined with the root view for a layout.
 * <p>
 * Holds strongly typed references to the views of the layout, avoiding direct
 * usage of the {@link android.view.View#findViewById} method. Instances are
 * created through {@link #inflate(LayoutInflater)},
 * {@link #bind(View)}, or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
 */
public final class ItemProgressBinding implements ViewBinding {
  /**
   * getRoot returns this same instance. bind casts to LinearLayout, so the layout root must be
   * one.
   */
  private final LinearLayout rootView;

  public final ProgressView pv;

  private ItemProgressBinding(LinearLayout rootView, ProgressView pv) {
    this.rootView = rootView;
    this.pv = pv;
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
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the returned view is the layout's own root. Passing parent still
    // chooses matching LayoutParams.
    View root = inflater.inflate(R.layout.item_progress, parent, false);
    if (attachToParent) {
      // A null parent fails here with NullPointerException when attaching is requested.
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
  public static ItemProgressBinding bind(@NonNull View rootView) {
    int id;
    // pv is the only required view. If it is absent, id still holds R.id.pv, and its resource name
    // goes into the exception message.
    missingId: {
      id = R.id.pv;
      ProgressView pv = ViewBindings.findChildViewById(rootView, id);
      if (pv == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is any other type than LinearLayout.
      return new ItemProgressBinding((LinearLayout) rootView, pv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
