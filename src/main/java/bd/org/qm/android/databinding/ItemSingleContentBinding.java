package bd.org.qm.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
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
public final class ItemSingleContentBinding implements ViewBinding {
  /**
   * layoutHolder refers to this same object, so the two fields always match.
   */
  private final LinearLayout rootView;

  public final TextView itemContentDate;

  public final TextView itemContentTitle;

  public final TextView itemContentTotalView;

  public final AppCompatImageView itemPreivewImageView;

  public final CardView itemVideoCardView;

  /**
   * This is the root itself, not a child found by id, because the lookups search only below the
   * root.
   */
  public final LinearLayout layoutHolder;

  public final LinearLayout layoutTotalViewHolder;

  private ItemSingleContentBinding(LinearLayout rootView, TextView itemContentDate,
      TextView itemContentTitle, TextView itemContentTotalView,
      AppCompatImageView itemPreivewImageView, CardView itemVideoCardView, LinearLayout layoutHolder,
      LinearLayout layoutTotalViewHolder) {
    this.rootView = rootView;
    this.itemContentDate = itemContentDate;
    this.itemContentTitle = itemContentTitle;
    this.itemContentTotalView = itemContentTotalView;
    this.itemPreivewImageView = itemPreivewImageView;
    this.itemVideoCardView = itemVideoCardView;
    this.layoutHolder = layoutHolder;
    this.layoutTotalViewHolder = layoutTotalViewHolder;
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
  public static ItemSingleContentBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ItemSingleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so bind gets the inflated root and not the parent.
    View root = inflater.inflate(R.layout.item_single_content, parent, false);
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
  public static ItemSingleContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so a layout missing several views reports only the first missing
    // one.
    missingId: {
      id = R.id.item_content_date;
      TextView itemContentDate = ViewBindings.findChildViewById(rootView, id);
      if (itemContentDate == null) {
        break missingId;
      }

      id = R.id.item_content_title;
      TextView itemContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemContentTitle == null) {
        break missingId;
      }

      id = R.id.item_content_totalView;
      TextView itemContentTotalView = ViewBindings.findChildViewById(rootView, id);
      if (itemContentTotalView == null) {
        break missingId;
      }

      id = R.id.item_preivew_imageView;
      AppCompatImageView itemPreivewImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemPreivewImageView == null) {
        break missingId;
      }

      id = R.id.item_video_card_view;
      CardView itemVideoCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemVideoCardView == null) {
        break missingId;
      }

      // The root view itself is the layout holder.
      LinearLayout layoutHolder = (LinearLayout) rootView;

      // id is set again before the next break can happen, so a missing layoutTotalViewHolder is
      // reported under its own name and not the card view's.
      id = R.id.layoutTotalViewHolder;
      LinearLayout layoutTotalViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalViewHolder == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as layoutHolder. Both casts require it to be a
      // LinearLayout.
      return new ItemSingleContentBinding((LinearLayout) rootView, itemContentDate,
          itemContentTitle, itemContentTotalView, itemPreivewImageView, itemVideoCardView,
          layoutHolder, layoutTotalViewHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
