/*
 * This is the final signup page: the user picks a referral source and may enter a friend's code,
 * then tapping Sign up starts a chain of asynchronous Retrofit calls. Each callback starts the
 * next step: email check, post code check, account creation, login for a token, then fetching the
 * freelancer profile, after which the session is stored and the app moves on. The inner Model
 * sends the requests, and the fragment's on... methods react to the results. Failures show a
 * snackbar, and email or post code problems also scroll the pager back to the page holding that
 * value.
 */
package co.zalvovia.buzzworker.signup.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.data.endpoints.AccountEndpoints;
import co.zalvovia.buzzworker.home.arch.model.IFreelancer;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerOptionsPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.login.model.ILogIn;
import co.zalvovia.buzzworker.login.model.POJOs.LogInPOJO;
import co.zalvovia.buzzworker.services.SendFirebaseTokenToZalvoviaAndTwilio;
import co.zalvovia.buzzworker.signup.model.POJOs.SignUpPOJO;
import co.zalvovia.buzzworker.signup.presenter.SignupFormatter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.GenericUtils;
import co.zalvovia.utils.Tracking;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupReferralFragment extends Fragment {

    @BindView(R.id.signup6Root)
    ScrollView root;
    @BindView(R.id.signup6ReferralLabelText)
    TextView referralLabelText;
    @BindView(R.id.signup6referalSource)
    HorizontalOptionsView referralOptions;
    @BindView(R.id.signup6FriendCode)
    EditText friendsCode;
    @BindView(R.id.signup6CodeLabel)
    TextView friendsCodeLabel;
    @BindView(R.id.signup6Signup)
    Button signup;
    @BindView(R.id.signup6Progressbar)
    ProgressBar progressbar;

    View rootView;

    /**
     * This helper sends every network request in the chain, and its callbacks report back through
     * this fragment's on... methods.
     */
    Model signupModel;
    SignupFormatter formatter;
    /**
     * Obtained from SignUpPOJO.getInstance(); every request field is read from it, and the
     * referral source and code chosen here are written into it.
     */
    SignUpPOJO signUpPOJO;
    FreelancerOptionsPOJO freelancerOptionsPOJO;

    ShortCuts shortCuts = new ShortCuts();
    AccountEndpoints accountEndpoints;
    IFreelancer iFreelancer;

    public SignupReferralFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_signup_6, container, false);
        ButterKnife.bind(this, rootView);
        signupModel = new Model();
        formatter = new SignupFormatter();
        // Retrofit's create builds implementations of the two endpoint interfaces used by Model.
        accountEndpoints = shortCuts.getRetrofit(getActivity()).create(AccountEndpoints.class);
        iFreelancer = shortCuts.getRetrofit(getActivity()).create(IFreelancer.class);

        signUpPOJO = SignUpPOJO.getInstance();

        String optionsString = shortCuts.getPrefs(getActivity()).getString(getString(R.string.freelancer_signup_options), null);
        // Gson.fromJson returns null for a null string, so a missing preference leads to the else
        // branch, which hides the referral section.
        freelancerOptionsPOJO = new Gson().fromJson(optionsString, FreelancerOptionsPOJO.class);
        if (freelancerOptionsPOJO != null) {
            // Each choice adds its display name as one option; the matching value is looked up
            // again when an option is clicked.
            for (FreelancerOptionsPOJO.Content.Choice choice : freelancerOptionsPOJO.getContent().getPayload().getPOST().getReferralSource().getChoices()) {
                referralOptions.addOption(choice.getDisplayName());
            }
        } else {
            referralLabelText.setVisibility(View.GONE);
            referralOptions.setVisibility(View.GONE);
            friendsCode.setVisibility(View.GONE);
        }

        // Starts the request chain; see tryToSignup.
        signup.setOnClickListener(v -> tryToSignup());

        for (TextView option : referralOptions.getTextViews()) {
            // A click marks the option selected, hides the code field and derives the referral
            // source again.
            option.setOnClickListener(v -> {
                referralOptions.onItemSelected(option);
                friendsCode.setVisibility(View.GONE);
                friendsCodeLabel.setVisibility(View.GONE);

                // Maps the shown text back to the choice's value, so the value, not the label, is
                // stored as the referral source; the loop does not stop early, so with duplicate
                // display names the last match wins.
                for (FreelancerOptionsPOJO.Content.Choice choice : freelancerOptionsPOJO.getContent().getPayload().getPOST().getReferralSource().getChoices()) {
                    if (referralOptions.getSelectedOption().equals(choice.getDisplayName()))
                        signUpPOJO.setReferralSource(choice.getValue());


                }
                // Only an option whose text contains "been referred" reveals the friend's code
                // input and its label; any other choice keeps the input hidden.
                if (referralOptions.getSelectedOption().contains("been referred")) {
                    friendsCode.setVisibility(View.VISIBLE);
                    friendsCodeLabel.setVisibility(View.VISIBLE);
                } else {
                    friendsCode.setVisibility(View.GONE);
                }
            });
        }
        return rootView;
    }


    /**
     * Reached only after both the email check and the post code check succeed; it passes every
     * stored form value to Model.signUp.
     */
    private void signUp() {
        signupModel.signUp(
                signUpPOJO.getService(),
                signUpPOJO.getVehicle(),
                signUpPOJO.getBoxType(),
                signUpPOJO.getRole(),
                signUpPOJO.getEmail(),
                signUpPOJO.getPassword(),
                signUpPOJO.getFirstName(),
                signUpPOJO.getLastName(),
                signUpPOJO.getPostCode(),
                signUpPOJO.getExperience(),
                signUpPOJO.getReferralSource(),
                signUpPOJO.getReferralCode()
        );
    }

    /**
     * The flag is true only when the email lookup returned HTTP 200. Any other status, for example
     * 409, is reported as an already registered email, and the pager returns to the email page.
     */
    public void onCheckEmailResponse(boolean isEmailValid) {
        GenericUtils.INSTANCE.log("on email response");
        if (isEmailValid) signupModel.checkPostCode(signUpPOJO.getPostCode());
        else {
            showLoading(false);
            shortCuts.showSnackbar(
                    root,
                    "This email is already registered"
            );
            ((SignUpActivity) getActivity()).scrollToScreen(SignUpActivity.Pages.PAGE_1_EMAIL.ordinal());
        }
    }

    /**
     * A 200 from the post code lookup starts account creation; otherwise loading ends and the
     * pager goes back to the page holding the post code.
     */
    public void onCheckPostCodeValid(boolean isPostCodeValid) {
        GenericUtils.INSTANCE.log("on post code response");
        if (isPostCodeValid) signUp();
        else {
            showLoading(false);
            shortCuts.showSnackbar(
                    root,
                    "Check your post code, the one you inserted is not valid"
            );
            ((SignUpActivity) getActivity()).scrollToScreen(SignUpActivity.Pages.PAGE_3_YOURSELF.ordinal());
        }
    }

    // Result codes: 0 success, 1 error, 2 mobile number already registered, 3 network failure
    public void onSignUpResponse(int result) {
        GenericUtils.INSTANCE.log("result " + result);
        // Any value outside 0 to 3 matches no case and takes no action.
        switch (result) {
            case 1:
                showLoading(false);
                shortCuts.showSnackbar(
                        root,
                        "Make sure you filled in every field please, " +
                                "if you have then some unexpected error occured on our side"
                );
                break;
            // Success keeps the spinner on, because getFreelancer continues the chain and clears
            // it only on failure.
            case 0:
                signupModel.getFreelancer();
                break;
            case 2:
                showLoading(false);
                shortCuts.showSnackbar(
                        root,
                        "This mobile number has already been registered"
                );
                break;
            case 3:
                showLoading(false);
                shortCuts.showSnackbar(
                        root,
                        "You're not connected to the internet or something went wrong on our side"
                );
                break;
        }
    }


    /**
     * Logs in with the newly registered email and password to get a token; this runs after account
     * creation returns 201.
     */
    private void callLogIn() {
        shortCuts.getRetrofit(getActivity()).create(ILogIn.class).postLogIn(
                signUpPOJO.getEmail(),
                signUpPOJO.getPassword()
        ).enqueue(new Callback<LogInPOJO>() {
            @Override
            public void onResponse(Call<LogInPOJO> call, Response<LogInPOJO> response) {
                GenericUtils.INSTANCE.log("signup response " + response.code());
                if (getActivity() == null) return;
                // The token is saved with commit(), which writes synchronously, so it is already
                // stored when onSignUpResponse(0) starts getFreelancer.
                if (response.body() != null) {
                    shortCuts.getPrefs(getActivity()).edit().putString(
                            getString(R.string.token),
                            response.body().content.token
                    ).commit();
                } else if (response.errorBody() == null) {
                    onSignUpResponse(response.code() == 200 ? 0 : 1);
                }
                // An error body always maps to result 1 after its text is logged; string()
                // consumes the body, so it is read only once here.
                if (response.errorBody() != null) {
                    try {
                        GenericUtils.INSTANCE.log("failed getting freelancer " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    onSignUpResponse(1);
                } else if (response.body() != null)
                    onSignUpResponse(response.code() == 200 ? 0 : 1);
            }

            @Override
            public void onFailure(Call<LogInPOJO> call, Throwable t) {
                // A transport failure ends loading and shows a generic message.
                showLoading(false);
                t.printStackTrace();
                shortCuts.showSnackbar(
                        root,
                        "An unexpected error has occured"
                );
            }
        });

    }


    /**
     * Copies the friend's code from the input, even when the input is hidden or empty, before
     * starting the email check. Loading stays on until a step fails or the app moves on.
     */
    private void tryToSignup() {
        showLoading(true);
        signUpPOJO.setReferralCode(friendsCode.getText().toString());
        signupModel.checkEmail(signUpPOJO.getEmail());
    }


    /**
     * While loading, the button text is emptied and the progress bar shown; "Sign up" is restored
     * afterwards.
     */
    public void showLoading(boolean loading) {
        if (loading) {
            progressbar.setVisibility(View.VISIBLE);
            signup.setText("");
        } else {
            progressbar.setVisibility(View.GONE);
            signup.setText("Sign up");
        }
    }


    class Model {

        /**
         * Success is judged by status 200 alone. The fragment's handler is skipped when the
         * fragment is detached, but the logging below still runs.
         */
        public void checkEmail(String email) {
            accountEndpoints.checkIfEmailExists(email).enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    if (getActivity() != null) {
                        onCheckEmailResponse(response.code() == 200);
                    }

                    GenericUtils.INSTANCE.log(response.code() + " email " + response.body());
                    if (response.errorBody() != null)
                        GenericUtils.INSTANCE.log("email error " + response.errorBody());
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                    // A network failure here only ends loading; no message is shown.
                    showLoading(false);
                    GenericUtils.INSTANCE.log("email bad " + t.getMessage());
                }
            });
        }

        public void checkPostCode(String postCode) {
            // The base URL comes from preferences with a built-in default and must end with a
            // slash; for example, post code AB12CD gives base + "postcodes/AB12CD/".
            String postcodesUrl = shortCuts.getPrefs(getActivity()).getString(getString(R.string.postcodes_url), "https://api.postcodes.io/");
            accountEndpoints.checkIfPostCodeIsValid(postcodesUrl + "postcodes/" + postCode + "/").enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    if (getActivity() != null) {
                        onCheckPostCodeValid(response.code() == 200);
                    }
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                    showLoading(false);
                    GenericUtils.INSTANCE.log("post code bad " + t.getMessage());
                }
            });
        }

        /**
         * Sends the account creation request; numeric fields become strings by concatenation, so a
         * vehicleId of 3 is sent as "3".
         */
        public void signUp(String verticalId,
                           int vehicleId,
                           int boxType,
                           String role,
                           String email,
                           String password,
                           String firstName,
                           String lastName,
                           String postCode,
                           int experience,
                           String referral,
                           String referalCode) {
            accountEndpoints.signUp(
                    verticalId,
                    vehicleId + "",
                    boxType + "",
                    role,
                    email,
                    password,
                    firstName,
                    lastName,
                    postCode,
                    experience + "",
                    referral,
                    referalCode,
                    "AN"
            ).enqueue(new Callback<FreelancerPOJO>() {
                @Override
                public void onResponse(Call<FreelancerPOJO> call, Response<FreelancerPOJO> response) {
                    GenericUtils.INSTANCE.log(call.request().url() + "  " + call.request().body());
                    GenericUtils.INSTANCE.log(getActivity() + "  " + response.code());

                    // Error text containing the duplicate mobile message maps to result 2; any
                    // other error body, or one that cannot be read, maps to 1.
                    if (response.errorBody() != null) {
                        try {
                            if (response.errorBody().string().contains("This mobile number has already been registered"))
                                onSignUpResponse(2);
                            else
                                onSignUpResponse(1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onSignUpResponse(1);
                        }
                    } else if (getActivity() != null && response.code() == 201)
                        callLogIn();
                }

                @Override
                public void onFailure(Call<FreelancerPOJO> call, Throwable t) {
                    // A transport failure maps to result 3 while the fragment is still attached.
                    if (getActivity() != null) onSignUpResponse(3);
                }
            });

        }

        /**
         * The last step fetches the new freelancer's profile with the stored auth. On 200 it
         * records the session and leaves signup.
         */
        public void getFreelancer() {
            iFreelancer.getFreelancer(
                    shortCuts.getAuth(getActivity())
            ).enqueue(new Callback<FreelancerPOJO>() {
                @Override
                public void onResponse(Call<FreelancerPOJO> call, Response<FreelancerPOJO> response) {
                    if (getActivity() == null) return;
                    if (response.code() == 200) {
                        // Saves the logged-in flag, the profile as JSON and the password length,
                        // for example 8 for an eight-character password. The JSON is committed
                        // synchronously; the other two are applied in the background.
                        shortCuts.getPrefs(getActivity()).edit().putBoolean(getString(R.string.is_logged_in), true).apply();
                        shortCuts.getPrefs(getActivity()).edit().putString(getString(R.string.freelancer_pojo), new Gson().toJson(response.body())).commit();
                        shortCuts.getPrefs(getActivity()).edit().putInt(getString(R.string.password_length), signUpPOJO.getPassword().length()).apply();
                        // The profile id becomes the freelancer_id user property in Firebase
                        // Analytics.
                        FirebaseAnalytics.getInstance(getActivity()).setUserProperty("freelancer_id", response.body().getContent().getId().toString());
                        Tracking.INSTANCE.trackEvent(getActivity(), "tap_signup_finish", null);
                        // Starts a background service, then passes the ArchActivity class to
                        // SignUpActivity to open.
                        getActivity().startService(new Intent(getActivity(), SendFirebaseTokenToZalvoviaAndTwilio.class));
                        ((SignUpActivity) getActivity()).startActivityNoBackStack(ArchActivity.class);
                    } else {
                        showLoading(false);
                        shortCuts.showSnackbar(
                                root,
                                "An unexpected error has occurred, please try again later"
                        );
                    }
                }

                @Override
                public void onFailure(Call<FreelancerPOJO> call, Throwable t) {
                    // A transport failure reuses the network error message through result 3.
                    if (getActivity() != null) onSignUpResponse(3);
                }
            });
        }
    }
}
