/*
 * Runs a step-by-step account verification flow on one screen. It first asks the server for the
 * current verification status, then shows one of the nested fragments: welcome, phone entry, phone
 * confirmation, OTP entry, registration number entry or loading. The fragments never call the
 * activity; they post event objects on the default EventBus, and the activity's @Subscribe
 * handlers either pick the next fragment or start a network call. Each network step gets an access
 * token from ProfileApi.getToken, sends a bearer-authorized request through ProfileApi.getPipe(),
 * and then moves on or shows a non-cancelable dialog that closes the activity.
 */
package bd.org.qm.android.ui.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import bd.org.qm.android.App;
import bd.org.qm.android.R;
import bd.org.qm.android.api.ProfileApi;
import bd.org.qm.android.api.dto.OtpConfirmRequest;
import bd.org.qm.android.api.dto.OtpConfirmResponse;
import bd.org.qm.android.api.dto.PhoneUpdateRequest;
import bd.org.qm.android.api.dto.PhoneUpdateResponse;
import bd.org.qm.android.api.dto.ProfileVerificationRequest;
import bd.org.qm.android.api.dto.ProfileVerificationResponse;
import bd.org.qm.android.api.dto.QuantumProfile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileVerificationActivity extends AppCompatActivity {

    private static final String GENERAL_ERROR = "Unable to verify account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_verification);
        App.getCurrentProfile();
        // init is asynchronous, so no fragment is set until its callback decides the starting
        // step.
        init();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events from the fragments reach the activity only between onResume and onPause, and the
        // isRegistered check keeps EventBus from being asked to register the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After onPause, events posted by a fragment are not delivered here, so a button tap
        // handled while paused starts no step.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Chooses the starting step from the server status. NOT_FOUND and REJECTED both start the flow
     * from the cached profile: no phone goes to welcome, an unverified phone goes to the confirm
     * screen filled with that number, and a verified phone goes straight to registration entry.
     * APPROVED closes the screen with a toast.
     */
    private void init() {
        ProfileApi.getVerificationResult((result, error) -> {
            if (error != null) {
                showErrorAndExit(error);
                return;
            }
            if (result.getType() == ProfileApi.VERIFICATION_TYPE.NOT_FOUND || result.getType() == ProfileApi.VERIFICATION_TYPE.REJECTED) {
                QuantumProfile profile = App.getCurrentProfile();
                if (profile != null) {
                    if (TextUtils.isEmpty(profile.getPhoneNumber())) {
                        setFragment(new FragmentWelcome());
                    } else {
                        if(!profile.getPhoneVerified()){
                            setFragment(create(FragmentConfirmPhoneNumber.class, "phone", profile.getPhoneNumber()));
                        } else {
                            setFragment(new FragmentEnterQuantumReg());
                        }
                    }
                } else {
                    Toast.makeText(this,
                            "Cached profile not found", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (result.getType() == ProfileApi.VERIFICATION_TYPE.APPROVED) {
                Toast.makeText(this,
                        "Account Already Verified", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Every other status type ends here, and the dialog shows the reason carried in
                // the verification status.
                showErrorAndExit(new Throwable(result.getProfileVerificationStatus().getReason()));
            }
        });
    }

    /**
     * Registers the phone number with the server. A 200 with a body leads to OTP entry when the
     * server asks for it, or otherwise to registration entry. A 400 is parsed for the server's
     * error text. Any other code, a token failure or a transport failure ends in the exit dialog.
     */
    public void verifyPhone(String phone) {
        ProfileApi.getToken((tokenResponse, error) -> {
            if (error != null) {
                showErrorAndExit(error);
                return;
            }
            // The access token is sent as "Bearer <token>" in the request's authorization
            // argument; verifyOtp and verifyAccount build it the same way.
            String bearer = String.format("Bearer %s", tokenResponse.accessToken);
            PhoneUpdateRequest request = new PhoneUpdateRequest();
            request.setPhoneNumber(phone);

            ProfileApi.getPipe()
                    .updatePhoneNumber(bearer, request)
                    .enqueue(new Callback<PhoneUpdateResponse>() {
                        @Override
                        public void onResponse(Call<PhoneUpdateResponse> call, Response<PhoneUpdateResponse> response) {
                            if (response.code() == 200 && response.body() != null) {
                                if (response.body().isOtpVerificationRequired()) {
                                    //if we get OTP to confirm phone number
                                    setFragment(create(FragmentPhoneOtp.class, "phone", phone));
                                } else {
                                    //otherwise phone is already verified. Go for QM Reg.
                                    setFragment(new FragmentEnterQuantumReg());
                                }
                            } else if (response.code() == 400) {
                                //parse error message from server
                                Gson gson = new GsonBuilder().create();
                                try {
                                    // A null error body, or a body that Gson turns into null, or a
                                    // missing error field all surface as the NullPointerException
                                    // caught below, together with read failures.
                                    PhoneUpdateResponse errorResponse = gson.fromJson(response.errorBody().string(), PhoneUpdateResponse.class);
                                    // This is a substring match, so any server error text
                                    // containing "up-to-date" counts as success and moves on to
                                    // registration entry.
                                    if (errorResponse.getError().contains("up-to-date")) {
                                        //if the phone number is already up to date, go for qm reg anyway
                                        setFragment(new FragmentEnterQuantumReg());
                                    } else {
                                        showErrorAndExit(new Throwable(errorResponse.getError()));
                                    }
                                } catch (IOException | NullPointerException ex) {
                                    showErrorAndExit(new Throwable("Unable to parse response from server."));
                                }
                            } else {
                                showErrorAndExit(new Throwable("The server sent an invalid response"));
                            }
                        }

                        @Override
                        public void onFailure(Call<PhoneUpdateResponse> call, Throwable t) {
                            showErrorAndExit(t);
                        }
                    });
        });
    }

    /**
     * Works like verifyPhone, but every failure path, including a token error, goes through
     * showOtpConfirmFailed, so the dialog always starts with "Failed to confirm OTP". For example,
     * a 200 whose body reports isSuccess false fails the first test, is not 400, and so shows the
     * generic parse message.
     */
    public void verifyOtp(String otp) {
        ProfileApi.getToken((tokenResponse, error) -> {
            if (error != null) {
                showOtpConfirmFailed(error.getMessage());
                return;
            }
            String bearer = String.format("Bearer %s", tokenResponse.accessToken);
            OtpConfirmRequest request = new OtpConfirmRequest();
            request.setOtp(otp);
            ProfileApi.getPipe()
                    .confirmOtp(bearer, request)
                    .enqueue(new Callback<OtpConfirmResponse>() {
                        @Override
                        public void onResponse(Call<OtpConfirmResponse> call, Response<OtpConfirmResponse> response) {
                            if (response.code() == 200 && response.body() != null && response.body().isSuccess()) {
                                setFragment(new FragmentEnterQuantumReg());
                            } else if (response.code() == 400) {
                                Gson gson = new GsonBuilder().create();
                                try {
                                    // If the error field in the 400 body is missing, the reason
                                    // shown is the text "null", because String.format prints a
                                    // null argument that way.
                                    OtpConfirmResponse confirmResponse = gson.fromJson(response.errorBody().string(), OtpConfirmResponse.class);
                                    showOtpConfirmFailed(confirmResponse.getError());
                                } catch (IOException | NullPointerException ex) {
                                    ex.printStackTrace();
                                    showOtpConfirmFailed("Unable to parse response From Server.");
                                }
                            } else {
                                showOtpConfirmFailed("Unable to parse response From Server.");
                            }
                        }

                        @Override
                        public void onFailure(Call<OtpConfirmResponse> call, Throwable t) {
                            showOtpConfirmFailed(t.getMessage());
                        }
                    });
        });
    }

    /**
     * Places the verification request for the entered registration number. Success is only a 200
     * whose body reports isSuccess, and every outcome ends in a dialog that closes the activity.
     * Token and transport errors get an "ERROR: " prefix before their message.
     */
    private void verifyAccount(String quantumId) {
        ProfileApi.getToken((tokenResponse, error) -> {
            if (error != null) {
                showVerificationFailed("ERROR: " + error.getMessage());
                return;
            }
            String bearer = String.format("Bearer %s", tokenResponse.accessToken);
            ProfileVerificationRequest request = new ProfileVerificationRequest();
            request.setQuantumId(quantumId);

            ProfileApi.getPipe()
                    .placeVerificationRequest(bearer, request)
                    .enqueue(new Callback<ProfileVerificationResponse>() {
                        @Override
                        public void onResponse(Call<ProfileVerificationResponse> call, Response<ProfileVerificationResponse> response) {
                            if (response.code() == 200 && response.body() != null && response.body().isSuccess()) {
                                showVerificationSuccessful();
                            } else if (response.code() == 400) {
                                try {
                                    Gson gson = new Gson();
                                    // The same null cases as in verifyPhone are caught together
                                    // with read failures, and they show the fixed parse message.
                                    ProfileVerificationResponse res = gson.fromJson(response.errorBody().string(), ProfileVerificationResponse.class);
                                    showVerificationFailed(res.getError());
                                } catch (IOException | NullPointerException ex) {
                                    showVerificationFailed("Unable to parse response from server");
                                }
                            } else {
                                showVerificationFailed("Invalid Response From Server");
                            }
                        }

                        @Override
                        public void onFailure(Call<ProfileVerificationResponse> call, Throwable t) {
                            showVerificationFailed("ERROR: " + t.getMessage());
                        }
                    });
        });
    }

    /**
     * Both buttons only close the dialog, since AlertDialog dismisses itself after a button
     * listener runs, so the current fragment stays in place.
     */
    private void retryOtpAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Wrong OTP")
                .setMessage("The OTP didn't match. Do you want to try again?")
                .setPositiveButton("Yes", (di, i) -> {
                })
                .setNegativeButton("Cancel", (di, i) -> {
                })
                .show();
    }

    /**
     * Welcome leads to an empty phone entry screen.
     */
    @Subscribe
    public void onNextFromWelcome(Events.OnNextFromWelcome next) {
        setFragment(new FragmentEditPhoneNumber());
    }

    /**
     * The typed number goes to the confirm screen as its "phone" argument.
     */
    @Subscribe
    public void onNextFromPhoneEdit(Events.OnNextFromPhoneEdit next) {
        setFragment(create(FragmentConfirmPhoneNumber.class, "phone", next.phone));
    }

    /**
     * Edit goes back to phone entry filled with the number shown on the confirm screen.
     */
    @Subscribe
    public void onEditFromPhoneConfirm(Events.OnEditFromPhoneConfirm edit) {
        setFragment(create(FragmentEditPhoneNumber.class, "phone", edit.phone));
    }

    /**
     * The loading fragment replaces the confirm screen before the call starts, so its buttons are
     * gone until the reply sets the next fragment or shows the exit dialog.
     */
    @Subscribe
    public void onConfirmFromPhoneConfirm(Events.OnConfirmFromPhoneConfirm confirm) {
        setFragment(new FragmentLoading());
        verifyPhone(confirm.phone);
    }

    @Subscribe
    public void onUserEnteredOtp(Events.OnUserEnteredOtp otp) {
        // The OTP entry screen is replaced in the same way, so the code cannot be sent twice while
        // the request runs.
        setFragment(new FragmentLoading());
        verifyOtp(otp.otp);
    }

    @Subscribe
    public void onQuantumRegSubmitted(Events.OnQuantumRegSubmitted sub) {
        setFragment(new FragmentLoading());
        verifyAccount(sub.qmReg);
    }

    /**
     * Builds the fragment through its public no-argument constructor, which is why the nested
     * fragments are public static classes, and hands over one string under the given key. On a
     * reflection failure it returns a FragmentWelcome instead. The unchecked cast is not checked
     * at runtime, and callers pass the result straight to setFragment, which only needs a
     * Fragment.
     */
    private <T extends Fragment> T create(Class<T> clazz, String key, String value) {
        try {
            Fragment instance = clazz.getConstructor().newInstance();
            Bundle b = new Bundle();
            b.putString(key, value);
            instance.setArguments(b);
            return (T) instance;
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            return (T) new FragmentWelcome();
        }
    }

    private void setFragment(Fragment fragment) {
        // A reply that comes after the screen was closed has nothing left to show.
        if (isFinishing() || isDestroyed()) return;
        // replace swaps out whatever fragment is in frameLayout. commitAllowingStateLoss lets a
        // network callback commit after onSaveInstanceState without throwing, and in that case the
        // change may be lost when the state is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The server or exception text is placed after a fixed "Failed to confirm OTP" lead line.
     */
    private void showOtpConfirmFailed(String reason) {
        showMsgAndExit("Failed", String.format("Failed to confirm OTP.\n\nReason: %s", reason));
    }

    private void showVerificationFailed(String msg) {
        showMsgAndExit("Failed", msg);
    }

    private void showVerificationSuccessful() {
        showMsgAndExit("Success", "Verification request placed successfully. Our moderators may contact you if any further information required.");
    }

    /**
     * Only the throwable's message is shown; a throwable created without a message shows "Error:
     * null".
     */
    private void showErrorAndExit(Throwable t) {
        showMsgAndExit("Alert", String.format("There was an error. Please try again later.\n\nError: %s", t.getMessage()));
    }

    /**
     * Every ending of the flow passes through here. The guard avoids opening a dialog on an
     * activity that is closing, and setCancelable(false) blocks back presses and outside taps, so
     * Ok, which always finishes the activity, is the only way out.
     */
    private void showMsgAndExit(String title, String message) {
        if (isFinishing() || isDestroyed()) return;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("Ok", (di, i) -> {
                    di.dismiss();
                    finish();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Holds the screen while a network call runs; it has no controls and posts no events.
     */
    public static class FragmentLoading extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
            return inflater.inflate(R.layout.frag_loading, null);
        }
    }

    /**
     * Next does nothing unless more than three characters were entered: "123" is ignored without
     * any message, while "1234" is posted as the registration number.
     */
    public static class FragmentEnterQuantumReg extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
            View v = inflater.inflate(R.layout.frag_vrf_enter_quantum_reg, null);
            EditText qmReg = v.findViewById(R.id.quantum_reg);
            View next = v.findViewById(R.id.next);
            next.setOnClickListener(view -> {
                if (TextUtils.isEmpty(qmReg.getText()) || qmReg.getText().length() <= 3) {
                    return;
                }
                EventBus.getDefault().post(new Events.OnQuantumRegSubmitted(qmReg.getText().toString()));
            });
            return v;
        }
    }

    /**
     * Any non-empty code is posted. The phone label is only filled when a non-empty "phone"
     * argument was passed.
     */
    public static class FragmentPhoneOtp extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
            View v = inflater.inflate(R.layout.frag_vrf_phone_otp, null);
            EditText otp = v.findViewById(R.id.otp);
            TextView phone = v.findViewById(R.id.phone);
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("phone"))) {
                phone.setText(getArguments().getString("phone"));
            }
            View confirm = v.findViewById(R.id.confirm);
            confirm.setOnClickListener(view -> {
                if (TextUtils.isEmpty(otp.getText())) {
                    return;
                }
                EventBus.getDefault().post(new Events.OnUserEnteredOtp(otp.getText().toString()));
            });
            return v;
        }
    }

    /**
     * Both buttons post the text the label holds at that moment, which is the "phone" argument
     * when one was given.
     */
    public static class FragmentConfirmPhoneNumber extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
            View v = inflater.inflate(R.layout.frag_vrf_confirm_phone, null);
            TextView phone = v.findViewById(R.id.phone);
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("phone", null))) {
                phone.setText(getArguments().getString("phone"));
            }
            View edit = v.findViewById(R.id.edit);
            edit.setOnClickListener(view -> {
                EventBus.getDefault().post(new Events.OnEditFromPhoneConfirm(phone.getText().toString()));
            });
            View confirm = v.findViewById(R.id.confirm);
            confirm.setOnClickListener(view -> {
                EventBus.getDefault().post(new Events.OnConfirmFromPhoneConfirm(phone.getText().toString()));
            });
            return v;
        }
    }

    /**
     * Has no input; its only button moves the flow on to phone entry.
     */
    public static class FragmentWelcome extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
            View v = inflater.inflate(R.layout.frag_vrf_welcome, null);
            View start = v.findViewById(R.id.next);
            start.setOnClickListener(view -> EventBus.getDefault().post(new Events.OnNextFromWelcome()));
            return v;
        }
    }

    /**
     * Only a number longer than five characters is posted: "12345" shows the error text and
     * "123456" moves on. The optional "phone" argument fills the field when the user comes back
     * from the confirm screen.
     */
    public static class FragmentEditPhoneNumber extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
            View v = inflater.inflate(R.layout.frag_vrf_enter_phone, null);
            TextView errorView = v.findViewById(R.id.error);
            EditText phone = v.findViewById(R.id.phone);
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("phone", null))) {
                phone.setText(getArguments().getString("phone"));
            }

            View next = v.findViewById(R.id.next);
            next.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(phone.getText()) && phone.getText().length() > 5) {
                    EventBus.getDefault().post(new Events.OnNextFromPhoneEdit(phone.getText().toString()));
                } else {
                    errorView.setText("Invalid Phone Number");
                }
            });
            return v;
        }
    }

    /**
     * EventBus delivers by event class, so each step has its own class and matching handler. The
     * carriers hold a single final value, or none for OnNextFromWelcome.
     */
    public static class Events {
        public static class OnNextFromWelcome {
        }

        public static class OnNextFromPhoneEdit {
            public final String phone;

            public OnNextFromPhoneEdit(String phone) {
                this.phone = phone;
            }
        }

        public static class OnEditFromPhoneConfirm {
            public final String phone;

            public OnEditFromPhoneConfirm(String phone) {
                this.phone = phone;
            }
        }

        public static class OnConfirmFromPhoneConfirm {
            public final String phone;

            public OnConfirmFromPhoneConfirm(String phone) {
                this.phone = phone;
            }
        }

        public static class OnUserEnteredOtp {
            public final String otp;

            public OnUserEnteredOtp(String otp) {
                this.otp = otp;
            }
        }

        public static class OnQuantumRegSubmitted {
            public final String qmReg;

            public OnQuantumRegSubmitted(String qmReg) {
                this.qmReg = qmReg;
            }
        }
    }

}
