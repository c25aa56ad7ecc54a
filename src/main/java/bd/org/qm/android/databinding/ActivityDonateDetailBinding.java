/*
 * Binds the activity_donate_detail layout, which has a ScrollView root, to a holder of nine
 * UserDataFieldView fields. bind finds each field by id in a fixed order and leaves the labeled
 * block at the first missing one, then throws an exception that names it. The private constructor
 * is called only when all nine are found. The two inflate overloads differ only in whether a
 * parent is given.
 */
package bd.org.qm.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bd.org.qm.android.R;
import bd.org.qm.android.ui.UserDataFieldView;

public final class ActivityDonateDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final UserDataFieldView dntAmount;

  @NonNull
  public final UserDataFieldView dntBranch;

  @NonNull
  public final UserDataFieldView dntChequeDraftTrxDate;

  @NonNull
  public final UserDataFieldView dntChequeDraftTrxNo;

  @NonNull
  public final UserDataFieldView dntDonorName;

  @NonNull
  public final UserDataFieldView dntFundName;

  @NonNull
  public final UserDataFieldView dntReceiptNo;

  @NonNull
  public final UserDataFieldView dntSubmitDate;

  @NonNull
  public final UserDataFieldView dntTrxMobile;

  private ActivityDonateDetailBinding(@NonNull ScrollView rootView,
      @NonNull UserDataFieldView dntAmount, @NonNull UserDataFieldView dntBranch,
      @NonNull UserDataFieldView dntChequeDraftTrxDate,
      @NonNull UserDataFieldView dntChequeDraftTrxNo, @NonNull UserDataFieldView dntDonorName,
      @NonNull UserDataFieldView dntFundName, @NonNull UserDataFieldView dntReceiptNo,
      @NonNull UserDataFieldView dntSubmitDate, @NonNull UserDataFieldView dntTrxMobile) {
    this.rootView = rootView;
    this.dntAmount = dntAmount;
    this.dntBranch = dntBranch;
    this.dntChequeDraftTrxDate = dntChequeDraftTrxDate;
    this.dntChequeDraftTrxNo = dntChequeDraftTrxNo;
    this.dntDonorName = dntDonorName;
    this.dntFundName = dntFundName;
    this.dntReceiptNo = dntReceiptNo;
    this.dntSubmitDate = dntSubmitDate;
    this.dntTrxMobile = dntTrxMobile;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDonateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDonateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards, so passing true for attachToParent with
    // a null parent fails at addView rather than inside the inflater.
    View root = inflater.inflate(R.layout.activity_donate_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDonateDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the view that was not found.
      // For example, with dnt_branch and dnt_trx_mobile both absent, the break happens at
      // dnt_branch and only that name goes into the message.
      id = R.id.dnt_amount;
      UserDataFieldView dntAmount = ViewBindings.findChildViewById(rootView, id);
      if (dntAmount == null) {
        break missingId;
      }

      id = R.id.dnt_branch;
      UserDataFieldView dntBranch = ViewBindings.findChildViewById(rootView, id);
      if (dntBranch == null) {
        break missingId;
      }

      id = R.id.dnt_cheque_draft_trx_date;
      UserDataFieldView dntChequeDraftTrxDate = ViewBindings.findChildViewById(rootView, id);
      if (dntChequeDraftTrxDate == null) {
        break missingId;
      }

      id = R.id.dnt_cheque_draft_trx_no;
      UserDataFieldView dntChequeDraftTrxNo = ViewBindings.findChildViewById(rootView, id);
      if (dntChequeDraftTrxNo == null) {
        break missingId;
      }

      id = R.id.dnt_donor_name;
      UserDataFieldView dntDonorName = ViewBindings.findChildViewById(rootView, id);
      if (dntDonorName == null) {
        break missingId;
      }

      id = R.id.dnt_fund_name;
      UserDataFieldView dntFundName = ViewBindings.findChildViewById(rootView, id);
      if (dntFundName == null) {
        break missingId;
      }

      id = R.id.dnt_receipt_no;
      UserDataFieldView dntReceiptNo = ViewBindings.findChildViewById(rootView, id);
      if (dntReceiptNo == null) {
        break missingId;
      }

      id = R.id.dnt_submit_date;
      UserDataFieldView dntSubmitDate = ViewBindings.findChildViewById(rootView, id);
      if (dntSubmitDate == null) {
        break missingId;
      }

      id = R.id.dnt_trx_mobile;
      UserDataFieldView dntTrxMobile = ViewBindings.findChildViewById(rootView, id);
      if (dntTrxMobile == null) {
        break missingId;
      }

      // The cast is unchecked and assumes the layout's root is a ScrollView, which getRoot's
      // return type requires.
      return new ActivityDonateDetailBinding((ScrollView) rootView, dntAmount, dntBranch,
          dntChequeDraftTrxDate, dntChequeDraftTrxNo, dntDonorName, dntFundName, dntReceiptNo,
          dntSubmitDate, dntTrxMobile);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
