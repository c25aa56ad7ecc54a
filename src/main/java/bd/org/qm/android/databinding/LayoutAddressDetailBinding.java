package bd.org.qm.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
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
public final class LayoutAddressDetailBinding implements ViewBinding {
  /**
   * This is the object passed to bind, cast to LinearLayout. All fifteen public views are looked
   * up beneath it.
   */
  private final LinearLayout rootView;

  public final TextView expItemTextViewDes;

  public final CardView itemCardViewEmail;

  public final CardView itemCardViewGeoLoc;

  public final LinearLayout itemCardViewLayoutDes;

  public final CardView itemCardViewPhone;

  public final AppCompatCheckBox itemCheckBoxDes;

  public final AppCompatCheckBox itemCheckBoxEmail;

  public final AppCompatCheckBox itemCheckBoxLocation;

  /**
   * Only the ListView itself is bound. Its rows are not checked or bound here.
   */
  public final ListView itemListViewPhones;

  public final TextView itemTextViewEmail;

  public final TextView itemTextViewGeoLoc;

  /**
   * The open and close controls are separate views, and bind requires both of them, not just
   * whichever one is shown.
   */
  public final ImageButton layoutExpItemImageButtonShareClose;

  public final ImageButton layoutExpItemImageButtonShareOpen;

  public final RelativeLayout layoutExpItemLayoutShareClose;

  public final RelativeLayout layoutExpItemLayoutShareOpen;

  /**
   * The constructor is private and bind calls it only after every lookup succeeds, so no field is
   * ever null.
   */
  private LayoutAddressDetailBinding(LinearLayout rootView, TextView expItemTextViewDes,
      CardView itemCardViewEmail, CardView itemCardViewGeoLoc, LinearLayout itemCardViewLayoutDes,
      CardView itemCardViewPhone, AppCompatCheckBox itemCheckBoxDes,
      AppCompatCheckBox itemCheckBoxEmail, AppCompatCheckBox itemCheckBoxLocation,
      ListView itemListViewPhones, TextView itemTextViewEmail, TextView itemTextViewGeoLoc,
      ImageButton layoutExpItemImageButtonShareClose,
      ImageButton layoutExpItemImageButtonShareOpen,
      RelativeLayout layoutExpItemLayoutShareClose, RelativeLayout layoutExpItemLayoutShareOpen) {
    this.rootView = rootView;
    this.expItemTextViewDes = expItemTextViewDes;
    this.itemCardViewEmail = itemCardViewEmail;
    this.itemCardViewGeoLoc = itemCardViewGeoLoc;
    this.itemCardViewLayoutDes = itemCardViewLayoutDes;
    this.itemCardViewPhone = itemCardViewPhone;
    this.itemCheckBoxDes = itemCheckBoxDes;
    this.itemCheckBoxEmail = itemCheckBoxEmail;
    this.itemCheckBoxLocation = itemCheckBoxLocation;
    this.itemListViewPhones = itemListViewPhones;
    this.itemTextViewEmail = itemTextViewEmail;
    this.itemTextViewGeoLoc = itemTextViewGeoLoc;
    this.layoutExpItemImageButtonShareClose = layoutExpItemImageButtonShareClose;
    this.layoutExpItemImageButtonShareOpen = layoutExpItemImageButtonShareOpen;
    this.layoutExpItemLayoutShareClose = layoutExpItemLayoutShareClose;
    this.layoutExpItemLayoutShareOpen = layoutExpItemLayoutShareOpen;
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
  public static LayoutAddressDetailBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static LayoutAddressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call, so the view returned is the layout root that
    // bind expects.
    View root = inflater.inflate(R.layout.layout_address_detail, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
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
  public static LayoutAddressDetailBinding bind(@NonNull View rootView) {
    int id;
    // The fifteen lookups run in the same order as the fields. When several views are missing,
    // only the first is named in the exception.
    missingId: {
      id = R.id.exp_item_textView_des;
      TextView expItemTextViewDes = ViewBindings.findChildViewById(rootView, id);
      if (expItemTextViewDes == null) {
        break missingId;
      }

      id = R.id.item_card_view_email;
      CardView itemCardViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (itemCardViewEmail == null) {
        break missingId;
      }

      id = R.id.item_card_view_geo_loc;
      CardView itemCardViewGeoLoc = ViewBindings.findChildViewById(rootView, id);
      if (itemCardViewGeoLoc == null) {
        break missingId;
      }

      id = R.id.item_card_view_layout_des;
      LinearLayout itemCardViewLayoutDes = ViewBindings.findChildViewById(rootView, id);
      if (itemCardViewLayoutDes == null) {
        break missingId;
      }

      id = R.id.item_card_view_phone;
      CardView itemCardViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemCardViewPhone == null) {
        break missingId;
      }

      id = R.id.item_checkBox_des;
      // The result is assigned to an AppCompatCheckBox variable. A view with this id but another
      // type fails with ClassCastException, not with the missing-view error.
      AppCompatCheckBox itemCheckBoxDes = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckBoxDes == null) {
        break missingId;
      }

      id = R.id.item_checkBox_email;
      AppCompatCheckBox itemCheckBoxEmail = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckBoxEmail == null) {
        break missingId;
      }

      id = R.id.item_checkBox_location;
      AppCompatCheckBox itemCheckBoxLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckBoxLocation == null) {
        break missingId;
      }

      id = R.id.item_listView_phones;
      ListView itemListViewPhones = ViewBindings.findChildViewById(rootView, id);
      if (itemListViewPhones == null) {
        break missingId;
      }

      id = R.id.item_textView_email;
      TextView itemTextViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (itemTextViewEmail == null) {
        break missingId;
      }

      id = R.id.item_textView_geo_loc;
      TextView itemTextViewGeoLoc = ViewBindings.findChildViewById(rootView, id);
      if (itemTextViewGeoLoc == null) {
        break missingId;
      }

      id = R.id.layout_exp_item_imageButton_share_close;
      ImageButton layoutExpItemImageButtonShareClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpItemImageButtonShareClose == null) {
        break missingId;
      }

      id = R.id.layout_exp_item_imageButton_share_open;
      ImageButton layoutExpItemImageButtonShareOpen = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpItemImageButtonShareOpen == null) {
        break missingId;
      }

      id = R.id.layout_exp_item_layout_share_close;
      RelativeLayout layoutExpItemLayoutShareClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpItemLayoutShareClose == null) {
        break missingId;
      }

      id = R.id.layout_exp_item_layout_share_open;
      RelativeLayout layoutExpItemLayoutShareOpen = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpItemLayoutShareOpen == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is detected only after
      // every child is found.
      return new LayoutAddressDetailBinding((LinearLayout) rootView, expItemTextViewDes,
          itemCardViewEmail, itemCardViewGeoLoc, itemCardViewLayoutDes, itemCardViewPhone,
          itemCheckBoxDes, itemCheckBoxEmail, itemCheckBoxLocation, itemListViewPhones,
          itemTextViewEmail, itemTextViewGeoLoc, layoutExpItemImageButtonShareClose,
          layoutExpItemImageButtonShareOpen, layoutExpItemLayoutShareClose,
          layoutExpItemLayoutShareOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
