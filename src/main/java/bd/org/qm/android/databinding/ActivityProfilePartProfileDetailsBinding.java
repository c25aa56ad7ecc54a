/*
 * Binds the views of the activity_profile_part_profile_details layout: a LinearLayout root holding
 * 25 UserDataFieldView children, each exposed as a final field. inflate builds the view tree and
 * passes it to bind. bind checks every id in field order and creates the binding through the
 * private constructor only if all of them resolve. The first id that finds nothing ends the
 * search, and its resource name is thrown in a NullPointerException.
 */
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
import bd.org.qm.android.ui.UserDataFieldView;

public final class ActivityProfilePartProfileDetailsBinding implements ViewBinding {
  /**
   * Available to callers only through getRoot. bind casts its argument to LinearLayout, so a root
   * of another class cannot become a binding of this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All public fields share one type, UserDataFieldView, and each is set exactly once from a view
   * that bind confirmed to be present, so none of them is null in a constructed binding.
   */
  @NonNull
  public final UserDataFieldView usrAbout;

  @NonNull
  public final UserDataFieldView usrBirthDay;

  @NonNull
  public final UserDataFieldView usrBloodGroup;

  @NonNull
  public final UserDataFieldView usrBloodLldId;

  @NonNull
  public final UserDataFieldView usrBranchName;

  @NonNull
  public final UserDataFieldView usrCurrAddress;

  @NonNull
  public final UserDataFieldView usrDesignation;

  @NonNull
  public final UserDataFieldView usrEduQua;

  @NonNull
  public final UserDataFieldView usrFather;

  @NonNull
  public final UserDataFieldView usrGender;

  @NonNull
  public final UserDataFieldView usrInterest;

  @NonNull
  public final UserDataFieldView usrJoiningDate;

  @NonNull
  public final UserDataFieldView usrLocation;

  @NonNull
  public final UserDataFieldView usrMarriageDay;

  @NonNull
  public final UserDataFieldView usrMother;

  @NonNull
  public final UserDataFieldView usrNid;

  @NonNull
  public final UserDataFieldView usrOccDetails;

  @NonNull
  public final UserDataFieldView usrOccInstitute;

  @NonNull
  public final UserDataFieldView usrOccLocation;

  @NonNull
  public final UserDataFieldView usrOccOrganization;

  @NonNull
  public final UserDataFieldView usrPermAddress;

  @NonNull
  public final UserDataFieldView usrQuantumId;

  @NonNull
  public final UserDataFieldView usrReferencedBy;

  @NonNull
  public final UserDataFieldView usrReligion;

  @NonNull
  public final UserDataFieldView usrSpouce;

  /**
   * Private, so bind is the only way to build an instance. Because all 25 view parameters have the
   * same type, the compiler cannot catch an argument placed in the wrong slot. The order in bind's
   * constructor call must match this parameter list exactly.
   */
  private ActivityProfilePartProfileDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull UserDataFieldView usrAbout, @NonNull UserDataFieldView usrBirthDay,
      @NonNull UserDataFieldView usrBloodGroup, @NonNull UserDataFieldView usrBloodLldId,
      @NonNull UserDataFieldView usrBranchName, @NonNull UserDataFieldView usrCurrAddress,
      @NonNull UserDataFieldView usrDesignation, @NonNull UserDataFieldView usrEduQua,
      @NonNull UserDataFieldView usrFather, @NonNull UserDataFieldView usrGender,
      @NonNull UserDataFieldView usrInterest, @NonNull UserDataFieldView usrJoiningDate,
      @NonNull UserDataFieldView usrLocation, @NonNull UserDataFieldView usrMarriageDay,
      @NonNull UserDataFieldView usrMother, @NonNull UserDataFieldView usrNid,
      @NonNull UserDataFieldView usrOccDetails, @NonNull UserDataFieldView usrOccInstitute,
      @NonNull UserDataFieldView usrOccLocation, @NonNull UserDataFieldView usrOccOrganization,
      @NonNull UserDataFieldView usrPermAddress, @NonNull UserDataFieldView usrQuantumId,
      @NonNull UserDataFieldView usrReferencedBy, @NonNull UserDataFieldView usrReligion,
      @NonNull UserDataFieldView usrSpouce) {
    // Plain assignments; every argument has already been checked for null by bind.
    this.rootView = rootView;
    this.usrAbout = usrAbout;
    this.usrBirthDay = usrBirthDay;
    this.usrBloodGroup = usrBloodGroup;
    this.usrBloodLldId = usrBloodLldId;
    this.usrBranchName = usrBranchName;
    this.usrCurrAddress = usrCurrAddress;
    this.usrDesignation = usrDesignation;
    this.usrEduQua = usrEduQua;
    this.usrFather = usrFather;
    this.usrGender = usrGender;
    this.usrInterest = usrInterest;
    this.usrJoiningDate = usrJoiningDate;
    this.usrLocation = usrLocation;
    this.usrMarriageDay = usrMarriageDay;
    this.usrMother = usrMother;
    this.usrNid = usrNid;
    this.usrOccDetails = usrOccDetails;
    this.usrOccInstitute = usrOccInstitute;
    this.usrOccLocation = usrOccLocation;
    this.usrOccOrganization = usrOccOrganization;
    this.usrPermAddress = usrPermAddress;
    this.usrQuantumId = usrQuantumId;
    this.usrReferencedBy = usrReferencedBy;
    this.usrReligion = usrReligion;
    this.usrSpouce = usrSpouce;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfilePartProfileDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters built for a container, which
    // suits a root that the caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfilePartProfileDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only guides how the root's layout parameters are built. false stops
    // the inflater from attaching, so the choice to attach rests with attachToParent alone.
    View root = inflater.inflate(R.layout.activity_profile_part_profile_details, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on parent without
      // a check.
      parent.addView(root);
    }
    // The lookups run on the inflated root whether or not it was attached, so the result is the
    // same in both cases.
    return bind(root);
  }

  @NonNull
  public static ActivityProfilePartProfileDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // id is set before each lookup and left unchanged by a break, so the code after the block can
    // tell which lookup failed. A fully successful run returns from inside the block and never
    // reaches that code.
    missingId: {
      id = R.id.usr_about;
      // A view found under this id is cast to UserDataFieldView at this assignment. If its class
      // differs, a ClassCastException is thrown instead of the missing-view report.
      UserDataFieldView usrAbout = ViewBindings.findChildViewById(rootView, id);
      if (usrAbout == null) {
        break missingId;
      }

      id = R.id.usr_birth_day;
      UserDataFieldView usrBirthDay = ViewBindings.findChildViewById(rootView, id);
      if (usrBirthDay == null) {
        break missingId;
      }

      id = R.id.usr_blood_group;
      UserDataFieldView usrBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (usrBloodGroup == null) {
        break missingId;
      }

      id = R.id.usr_blood_lld_id;
      UserDataFieldView usrBloodLldId = ViewBindings.findChildViewById(rootView, id);
      if (usrBloodLldId == null) {
        break missingId;
      }

      id = R.id.usr_branch_name;
      UserDataFieldView usrBranchName = ViewBindings.findChildViewById(rootView, id);
      if (usrBranchName == null) {
        break missingId;
      }

      id = R.id.usr_curr_address;
      UserDataFieldView usrCurrAddress = ViewBindings.findChildViewById(rootView, id);
      if (usrCurrAddress == null) {
        break missingId;
      }

      id = R.id.usr_designation;
      UserDataFieldView usrDesignation = ViewBindings.findChildViewById(rootView, id);
      if (usrDesignation == null) {
        break missingId;
      }

      id = R.id.usr_edu_qua;
      UserDataFieldView usrEduQua = ViewBindings.findChildViewById(rootView, id);
      if (usrEduQua == null) {
        break missingId;
      }

      id = R.id.usr_father;
      UserDataFieldView usrFather = ViewBindings.findChildViewById(rootView, id);
      if (usrFather == null) {
        break missingId;
      }

      id = R.id.usr_gender;
      UserDataFieldView usrGender = ViewBindings.findChildViewById(rootView, id);
      if (usrGender == null) {
        break missingId;
      }

      id = R.id.usr_interest;
      UserDataFieldView usrInterest = ViewBindings.findChildViewById(rootView, id);
      if (usrInterest == null) {
        break missingId;
      }

      id = R.id.usr_joining_date;
      UserDataFieldView usrJoiningDate = ViewBindings.findChildViewById(rootView, id);
      if (usrJoiningDate == null) {
        break missingId;
      }

      id = R.id.usr_location;
      UserDataFieldView usrLocation = ViewBindings.findChildViewById(rootView, id);
      if (usrLocation == null) {
        break missingId;
      }

      id = R.id.usr_marriage_day;
      UserDataFieldView usrMarriageDay = ViewBindings.findChildViewById(rootView, id);
      if (usrMarriageDay == null) {
        break missingId;
      }

      id = R.id.usr_mother;
      UserDataFieldView usrMother = ViewBindings.findChildViewById(rootView, id);
      if (usrMother == null) {
        break missingId;
      }

      id = R.id.usr_nid;
      UserDataFieldView usrNid = ViewBindings.findChildViewById(rootView, id);
      if (usrNid == null) {
        break missingId;
      }

      id = R.id.usr_occ_details;
      UserDataFieldView usrOccDetails = ViewBindings.findChildViewById(rootView, id);
      if (usrOccDetails == null) {
        break missingId;
      }

      id = R.id.usr_occ_institute;
      UserDataFieldView usrOccInstitute = ViewBindings.findChildViewById(rootView, id);
      if (usrOccInstitute == null) {
        break missingId;
      }

      id = R.id.usr_occ_location;
      UserDataFieldView usrOccLocation = ViewBindings.findChildViewById(rootView, id);
      if (usrOccLocation == null) {
        break missingId;
      }

      id = R.id.usr_occ_organization;
      UserDataFieldView usrOccOrganization = ViewBindings.findChildViewById(rootView, id);
      if (usrOccOrganization == null) {
        break missingId;
      }

      id = R.id.usr_perm_address;
      UserDataFieldView usrPermAddress = ViewBindings.findChildViewById(rootView, id);
      if (usrPermAddress == null) {
        break missingId;
      }

      id = R.id.usr_quantum_id;
      UserDataFieldView usrQuantumId = ViewBindings.findChildViewById(rootView, id);
      if (usrQuantumId == null) {
        break missingId;
      }

      id = R.id.usr_referenced_by;
      UserDataFieldView usrReferencedBy = ViewBindings.findChildViewById(rootView, id);
      if (usrReferencedBy == null) {
        break missingId;
      }

      id = R.id.usr_religion;
      UserDataFieldView usrReligion = ViewBindings.findChildViewById(rootView, id);
      if (usrReligion == null) {
        break missingId;
      }

      id = R.id.usr_spouce;
      UserDataFieldView usrSpouce = ViewBindings.findChildViewById(rootView, id);
      if (usrSpouce == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all 25 lookups, so when a child is also missing, the
      // missing-view error wins over a wrong root class.
      return new ActivityProfilePartProfileDetailsBinding((LinearLayout) rootView, usrAbout,
          usrBirthDay, usrBloodGroup, usrBloodLldId, usrBranchName, usrCurrAddress, usrDesignation,
          usrEduQua, usrFather, usrGender, usrInterest, usrJoiningDate, usrLocation, usrMarriageDay,
          usrMother, usrNid, usrOccDetails, usrOccInstitute, usrOccLocation, usrOccOrganization,
          usrPermAddress, usrQuantumId, usrReferencedBy, usrReligion, usrSpouce);
    }
    // Only one missing view is named per call, because the lookups stop at the first failure. For
    // example, if usr_about and usr_birth_day resolve but usr_blood_group does not, id still holds
    // R.id.usr_blood_group, and the message carries its full resource name, of the form
    // package:id/usr_blood_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
