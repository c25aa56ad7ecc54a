/*
 * Collects a name, email, phone number and opinion, and posts them through QuantumApi's
 * sendFeedback. The opinion draft is saved in preferences under KEY_OPINION when sending, restored
 * on the next open, and removed only after an HTTP 200. Guests get editable contact fields. For
 * other users the form is shown only after a successful verification lookup, prefilled from the
 * current profile and locked when approved. Validation, network failures and non-200 responses
 * each end either in an error on the field or in onError, which closes the screen.
 */
package bd.org.qm.android.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import bd.org.qm.android.App;
import bd.org.qm.android.api.ProfileApi;
import bd.org.qm.android.api.QuantumApi;
import bd.org.qm.android.api.dto.QuantumProfile;
import bd.org.qm.android.databinding.ActivityFeedbackBinding;
import bd.org.qm.android.models.FeedbackRequest;
import bd.org.qm.android.models.FeedbackResponse;

import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * Preferences key for the unsent opinion text.
     */
    private static final String KEY_OPINION = "user_last_opinion";
    ActivityFeedbackBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Restores a draft left by an earlier send that did not get a 200, or leaves the field
        // empty when there is none.
        if (binding.msg.getEditText() != null)
            binding.msg.getEditText().setText(App.getPreferences().getString(KEY_OPINION, ""));

        if (App.getUserType() == App.UserType.GUEST) {
            binding.name.setEnabled(true);
            binding.email.setEnabled(true);
            binding.phone.setEnabled(true);
            binding.feedbackForm.setVisibility(View.VISIBLE);
        } else {
            // For signed-in users the form is made visible only when the lookup succeeds, and a
            // failed lookup closes the screen through onError.
            ProfileApi.getVerificationResult((result, err) -> {
                if (err == null) {
                    // Contact fields stay editable unless the user is APPROVED, in which case the
                    // profile values are sent as they are.
                    boolean enabled = result.getType() != ProfileApi.VERIFICATION_TYPE.APPROVED;
                    binding.name.setEnabled(enabled);
                    binding.email.setEnabled(enabled);
                    binding.phone.setEnabled(enabled);
                    binding.feedbackForm.setVisibility(View.VISIBLE);
                    // A NullPointerException from a missing profile or EditText is swallowed, and
                    // the fields keep whatever they held.
                    try {
                        QuantumProfile quantumProfile = App.getCurrentProfile();
                        binding.name.getEditText().setText(quantumProfile.getFullName());
                        binding.email.getEditText().setText(quantumProfile.getEmail());
                        binding.phone.getEditText().setText(quantumProfile.getPhoneNumber());
                    } catch (NullPointerException ignored) {
                    }
                } else {
                    onError("There was a problem getting verification status. Please try later");
                }
            });
        }
    }

    /**
     * Returns "" when there is no EditText or no text, so validation always sees non-null strings.
     */
    private String getText(TextInputLayout til) {
        if (til.getEditText() != null) {
            Editable editable = til.getEditText().getText();
            if (editable != null) return editable.toString();
        }
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears earlier errors, then checks in order: email present, email format, phone, name and
     * opinion. Only the first failure is marked, and the method returns true only when all five
     * checks pass.
     */
    public boolean isFeedbackValid(FeedbackRequest request) {
        binding.email.setError(null);
        binding.phone.setError(null);
        binding.name.setError(null);
        binding.msg.setError(null);

        if (TextUtils.isEmpty(request.getEmail())) {
            binding.email.setError("Please enter an email");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(request.getEmail()).matches()) {
            binding.email.setError("Please enter a valid email");
        } else if (TextUtils.isEmpty(request.getPhoneNumber())) {
            binding.phone.setError("Please enter an phone number");
        } else if (TextUtils.isEmpty(request.getName())) {
            binding.name.setError("Please enter your name");
        } else if (TextUtils.isEmpty(request.getFeedback())) {
            binding.msg.setError("Please enter your opinion");
        } else
            return true;

        return false; //if conditions not met
    }

    public void onActionSend(View v) {
        FeedbackRequest request = new FeedbackRequest();
        request.setEmail(getText(binding.email));
        request.setPhoneNumber(getText(binding.phone));
        request.setName(getText(binding.name));
        request.setFeedback(getText(binding.msg));

        if (!isFeedbackValid(request)) return;

        Call<FeedbackResponse> retrofitCall = QuantumApi.getPipe().sendFeedback(request);
        // The form is hidden as soon as the request is queued, so it cannot be submitted twice
        // while waiting.
        binding.feedbackForm.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        // The draft is saved before sending, so a failed send keeps it for the next time the
        // screen opens.
        App.getPreferences().edit().putString(KEY_OPINION, request.getFeedback()).apply();

        retrofitCall.enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                // Only status 200 counts as success. Any other status, including other 2xx codes,
                // goes to onError and keeps the draft.
                if (response.code() == 200) {
                    binding.progressBar.setVisibility(View.GONE);
                    binding.successUi.setVisibility(View.VISIBLE);
                    App.getPreferences().edit().remove(KEY_OPINION).apply();
                } else {

                    onError("Couldn't send your feedback this time. Please try again later.");
                }
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                onError("Couldn't send your feedback this time. Please try again later.");
            }
        });
    }

    /**
     * Shows the message, and its only button also finishes the activity.
     */
    void onError(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setNeutralButton("Ok", (d, _i) -> {
            d.dismiss();
            finish();
        }).show();

    }
}
