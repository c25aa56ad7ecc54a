/*
 * Binds the views of the activity_profile_editor layout to typed final fields, so callers reach
 * each view without their own id lookups. Both inflate methods end in bind, and callers that
 * already hold an inflated root can call bind directly. bind looks up 29 ids in a fixed order and
 * calls the private constructor only after every lookup has returned a view, so a built binding
 * never holds a null field. The first id that finds nothing stops the lookups and is reported in a
 * NullPointerException that names that resource.
 */
package bd.org.qm.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bd.org.qm.android.R;
import bd.org.qm.android.ui.CardImageView;
import bd.org.qm.android.ui.SimpleDateBox;
import bd.org.qm.android.ui.SimpleDropDownBox;
import bd.org.qm.android.ui.SimpleEditBox;

public final class ActivityProfileEditorBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is RelativeLayout because bind casts
   * the root it receives to that class, so a root of any other class fails with a
   * ClassCastException before any binding is built.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is final and is assigned once, in the constructor, from a lookup that
   * bind has already checked for null, so callers can use these fields without null checks.
   */
  @NonNull
  public final TextView callHint;

  @NonNull
  public final CardImageView profileCover;

  @NonNull
  public final CardImageView profileImage;

  @NonNull
  public final LinearLayout progressHolder;

  /**
   * The declared types, not the name prefixes, tell which widget each field holds: the sdd fields
   * and seBranch are SimpleDropDownBox, seBday and seMday are SimpleDateBox, and the other se
   * fields are SimpleEditBox.
   */
  @NonNull
  public final SimpleDropDownBox sddBloodGroup;

  @NonNull
  public final SimpleDropDownBox sddGender;

  @NonNull
  public final SimpleDropDownBox sddReligion;

  @NonNull
  public final SimpleEditBox seAbout;

  @NonNull
  public final SimpleDateBox seBday;

  @NonNull
  public final SimpleEditBox seBloodLld;

  @NonNull
  public final SimpleEditBox seBnName;

  @NonNull
  public final SimpleDropDownBox seBranch;

  @NonNull
  public final SimpleEditBox seCurAddress;

  @NonNull
  public final SimpleEditBox seEdu;

  @NonNull
  public final SimpleEditBox seFtName;

  @NonNull
  public final SimpleEditBox seFullName;

  @NonNull
  public final SimpleEditBox seInterest;

  @NonNull
  public final SimpleEditBox seLocation;

  @NonNull
  public final SimpleDateBox seMday;

  @NonNull
  public final SimpleEditBox seMtName;

  @NonNull
  public final SimpleEditBox seNid;

  @NonNull
  public final SimpleEditBox seOccu;

  @NonNull
  public final SimpleEditBox seOccuDetails;

  @NonNull
  public final SimpleEditBox seOccuInst;

  @NonNull
  public final SimpleEditBox seOccuLocation;

  @NonNull
  public final SimpleEditBox seOrg;

  @NonNull
  public final SimpleEditBox sePermAddress;

  @NonNull
  public final SimpleEditBox seSpName;

  @NonNull
  public final ScrollView sv;

  /**
   * Only bind calls this constructor, and it passes the views in parameter order. Many parameters
   * share the type SimpleEditBox, so two swapped arguments would still compile but would wire
   * fields to the wrong views. When adding a view, keep the field, the parameter, the assignment
   * and the bind argument in the same position.
   */
  private ActivityProfileEditorBinding(@NonNull RelativeLayout rootView, @NonNull TextView callHint,
      @NonNull CardImageView profileCover, @NonNull CardImageView profileImage,
      @NonNull LinearLayout progressHolder, @NonNull SimpleDropDownBox sddBloodGroup,
      @NonNull SimpleDropDownBox sddGender, @NonNull SimpleDropDownBox sddReligion,
      @NonNull SimpleEditBox seAbout, @NonNull SimpleDateBox seBday,
      @NonNull SimpleEditBox seBloodLld, @NonNull SimpleEditBox seBnName,
      @NonNull SimpleDropDownBox seBranch, @NonNull SimpleEditBox seCurAddress,
      @NonNull SimpleEditBox seEdu, @NonNull SimpleEditBox seFtName,
      @NonNull SimpleEditBox seFullName, @NonNull SimpleEditBox seInterest,
      @NonNull SimpleEditBox seLocation, @NonNull SimpleDateBox seMday,
      @NonNull SimpleEditBox seMtName, @NonNull SimpleEditBox seNid, @NonNull SimpleEditBox seOccu,
      @NonNull SimpleEditBox seOccuDetails, @NonNull SimpleEditBox seOccuInst,
      @NonNull SimpleEditBox seOccuLocation, @NonNull SimpleEditBox seOrg,
      @NonNull SimpleEditBox sePermAddress, @NonNull SimpleEditBox seSpName, @NonNull ScrollView sv) {
    // No checks are made here because bind has already rejected every null view.
    this.rootView = rootView;
    this.callHint = callHint;
    this.profileCover = profileCover;
    this.profileImage = profileImage;
    this.progressHolder = progressHolder;
    this.sddBloodGroup = sddBloodGroup;
    this.sddGender = sddGender;
    this.sddReligion = sddReligion;
    this.seAbout = seAbout;
    this.seBday = seBday;
    this.seBloodLld = seBloodLld;
    this.seBnName = seBnName;
    this.seBranch = seBranch;
    this.seCurAddress = seCurAddress;
    this.seEdu = seEdu;
    this.seFtName = seFtName;
    this.seFullName = seFullName;
    this.seInterest = seInterest;
    this.seLocation = seLocation;
    this.seMday = seMday;
    this.seMtName = seMtName;
    this.seNid = seNid;
    this.seOccu = seOccu;
    this.seOccuDetails = seOccuDetails;
    this.seOccuInst = seOccuInst;
    this.seOccuLocation = seOccuLocation;
    this.seOrg = seOrg;
    this.sePermAddress = sePermAddress;
    this.seSpName = seSpName;
    this.sv = sv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root has no container to resolve its layout parameters
    // against, so layout attributes on the root element have no parent-based parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the inflater can build layout parameters suited to it, but
    // false keeps the inflater from attaching the root. Attachment happens below, and only on
    // request.
    View root = inflater.inflate(R.layout.activity_profile_editor, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after any attach, so it searches the same view tree whether or not the root was
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityProfileEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was not
    // found. The normal path leaves the block only through the return at its end.
    missingId: {
      id = R.id.call_hint;
      // The generic lookup result is assigned to the declared type without a check. A view that
      // has the right id but a different class therefore fails here with a ClassCastException
      // instead of reaching the missing-id report.
      TextView callHint = ViewBindings.findChildViewById(rootView, id);
      if (callHint == null) {
        break missingId;
      }

      id = R.id.profile_cover;
      CardImageView profileCover = ViewBindings.findChildViewById(rootView, id);
      if (profileCover == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CardImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.progressHolder;
      LinearLayout progressHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressHolder == null) {
        break missingId;
      }

      id = R.id.sdd_blood_group;
      SimpleDropDownBox sddBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (sddBloodGroup == null) {
        break missingId;
      }

      id = R.id.sdd_gender;
      SimpleDropDownBox sddGender = ViewBindings.findChildViewById(rootView, id);
      if (sddGender == null) {
        break missingId;
      }

      id = R.id.sdd_religion;
      SimpleDropDownBox sddReligion = ViewBindings.findChildViewById(rootView, id);
      if (sddReligion == null) {
        break missingId;
      }

      id = R.id.se_about;
      SimpleEditBox seAbout = ViewBindings.findChildViewById(rootView, id);
      if (seAbout == null) {
        break missingId;
      }

      id = R.id.se_bday;
      SimpleDateBox seBday = ViewBindings.findChildViewById(rootView, id);
      if (seBday == null) {
        break missingId;
      }

      id = R.id.se_blood_lld;
      SimpleEditBox seBloodLld = ViewBindings.findChildViewById(rootView, id);
      if (seBloodLld == null) {
        break missingId;
      }

      id = R.id.se_bn_name;
      SimpleEditBox seBnName = ViewBindings.findChildViewById(rootView, id);
      if (seBnName == null) {
        break missingId;
      }

      id = R.id.se_branch;
      SimpleDropDownBox seBranch = ViewBindings.findChildViewById(rootView, id);
      if (seBranch == null) {
        break missingId;
      }

      id = R.id.se_cur_address;
      SimpleEditBox seCurAddress = ViewBindings.findChildViewById(rootView, id);
      if (seCurAddress == null) {
        break missingId;
      }

      id = R.id.se_edu;
      SimpleEditBox seEdu = ViewBindings.findChildViewById(rootView, id);
      if (seEdu == null) {
        break missingId;
      }

      id = R.id.se_ft_name;
      SimpleEditBox seFtName = ViewBindings.findChildViewById(rootView, id);
      if (seFtName == null) {
        break missingId;
      }

      id = R.id.se_full_name;
      SimpleEditBox seFullName = ViewBindings.findChildViewById(rootView, id);
      if (seFullName == null) {
        break missingId;
      }

      id = R.id.se_interest;
      SimpleEditBox seInterest = ViewBindings.findChildViewById(rootView, id);
      if (seInterest == null) {
        break missingId;
      }

      id = R.id.se_location;
      SimpleEditBox seLocation = ViewBindings.findChildViewById(rootView, id);
      if (seLocation == null) {
        break missingId;
      }

      id = R.id.se_mday;
      SimpleDateBox seMday = ViewBindings.findChildViewById(rootView, id);
      if (seMday == null) {
        break missingId;
      }

      id = R.id.se_mt_name;
      SimpleEditBox seMtName = ViewBindings.findChildViewById(rootView, id);
      if (seMtName == null) {
        break missingId;
      }

      id = R.id.se_nid;
      SimpleEditBox seNid = ViewBindings.findChildViewById(rootView, id);
      if (seNid == null) {
        break missingId;
      }

      id = R.id.se_occu;
      SimpleEditBox seOccu = ViewBindings.findChildViewById(rootView, id);
      if (seOccu == null) {
        break missingId;
      }

      id = R.id.se_occu_details;
      SimpleEditBox seOccuDetails = ViewBindings.findChildViewById(rootView, id);
      if (seOccuDetails == null) {
        break missingId;
      }

      id = R.id.se_occu_inst;
      SimpleEditBox seOccuInst = ViewBindings.findChildViewById(rootView, id);
      if (seOccuInst == null) {
        break missingId;
      }

      id = R.id.se_occu_location;
      SimpleEditBox seOccuLocation = ViewBindings.findChildViewById(rootView, id);
      if (seOccuLocation == null) {
        break missingId;
      }

      id = R.id.se_org;
      SimpleEditBox seOrg = ViewBindings.findChildViewById(rootView, id);
      if (seOrg == null) {
        break missingId;
      }

      id = R.id.se_perm_address;
      SimpleEditBox sePermAddress = ViewBindings.findChildViewById(rootView, id);
      if (sePermAddress == null) {
        break missingId;
      }

      id = R.id.se_sp_name;
      SimpleEditBox seSpName = ViewBindings.findChildViewById(rootView, id);
      if (seSpName == null) {
        break missingId;
      }

      id = R.id.sv;
      // The scroll view is looked up last, so it is only reached after all 28 earlier lookups
      // succeeded.
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after every child has been found, so a missing
      // child is reported before a root of the wrong class is.
      return new ActivityProfileEditorBinding((RelativeLayout) rootView, callHint, profileCover,
          profileImage, progressHolder, sddBloodGroup, sddGender, sddReligion, seAbout, seBday,
          seBloodLld, seBnName, seBranch, seCurAddress, seEdu, seFtName, seFullName, seInterest,
          seLocation, seMday, seMtName, seNid, seOccu, seOccuDetails, seOccuInst, seOccuLocation,
          seOrg, sePermAddress, seSpName, sv);
    }
    // Reached only through a break, so id holds the first id that found nothing, and later views
    // are never looked up. For example, if every view up to se_bday is found and se_bday is
    // absent, getResourceName returns a name of the form package:id/se_bday, and that name follows
    // "Missing required view with ID: " in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
