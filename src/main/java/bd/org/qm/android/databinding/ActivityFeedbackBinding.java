/*
 * Binds activity_feedback, which has a RelativeLayout root, to a holder of seven views: four
 * TextInputLayout fields (email, msg, name and phone), two LinearLayouts (feedback_form and
 * success_ui) and a progress bar. bind looks the views up in the order its code lists them, and
 * the first missing one stops the lookups and produces an exception naming its resource. The
 * private constructor runs only once all seven are found.
 */
package bd.org.qm.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bd.org.qm.android.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final LinearLayout feedbackForm;

  @NonNull
  public final TextInputLayout msg;

  @NonNull
  public final TextInputLayout name;

  @NonNull
  public final TextInputLayout phone;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout successUi;

  /**
   * Every argument has already passed a null check in bind, which is the only caller.
   */
  private ActivityFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputLayout email, @NonNull LinearLayout feedbackForm,
      @NonNull TextInputLayout msg, @NonNull TextInputLayout name, @NonNull TextInputLayout phone,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout successUi) {
    this.rootView = rootView;
    this.email = email;
    this.feedbackForm = feedbackForm;
    this.msg = msg;
    this.name = name;
    this.phone = phone;
    this.progressBar = progressBar;
    this.successUi = successUi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. The addView below runs only
    // when attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before searching, so a break leaves the failing id for the message
    // after the block. For example, a layout without msg reports msg even if phone is also
    // missing.
    missingId: {
      id = R.id.email;
      TextInputLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.feedback_form;
      LinearLayout feedbackForm = ViewBindings.findChildViewById(rootView, id);
      if (feedbackForm == null) {
        break missingId;
      }

      id = R.id.msg;
      TextInputLayout msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.success_ui;
      LinearLayout successUi = ViewBindings.findChildViewById(rootView, id);
      if (successUi == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout, matching the type getRoot returns.
      return new ActivityFeedbackBinding((RelativeLayout) rootView, email, feedbackForm, msg, name,
          phone, progressBar, successUi);
    }
    // The resource name, not the raw integer, goes into the message so the missing view is
    // readable in the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
