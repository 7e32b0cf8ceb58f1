/*
 * Runs the sign-in screen. The login button or the password field's editor action sends the email
 * and password through a Retrofit call. A 200 response stores the token, a logged-in flag and the
 * password length in shared preferences, then asks ArchModel for the freelancer profile. That
 * profile comes back as an EventBus event: the activity saves it as JSON, starts the token-sending
 * service and moves on to ArchActivity. Separately, typing a well-formed email starts a lookup by
 * email, and a user without a password gets NoPasswordDialog branded with the agency logo. Both
 * event handlers receive events only while the activity is registered, between onResume and
 * onPause.
 */
package co.zalvovia.buzzworker.login.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.ArchModel;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.login.model.ILogIn;
import co.zalvovia.buzzworker.login.model.LogInModel;
import co.zalvovia.buzzworker.login.model.POJOs.LogInPOJO;
import co.zalvovia.buzzworker.login.model.events.EventOnUserRetrievedByEmail;
import co.zalvovia.buzzworker.services.SendFirebaseTokenToZalvoviaAndTwilio;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogInActivity extends BaseActivity {

    /**
     * View fields stay null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * earlier.
     */
    @BindView(R.id.LogInRoot) ScrollView root;
    @BindView(R.id.loginEmail) EditText emailText;
    @BindView(R.id.loginPassword) EditText passwordText;
    @BindView(R.id.loginButton) Button loginButton;
    @BindView(R.id.login_reset_password) TextView forgotPasswordText;
    @BindView(R.id.login_progress_bar) ProgressBar progressBar;
    @BindView(R.id.logInTopLogo) ImageView topLogo;
    @BindView(R.id.internetStatusLayoutLogin) RelativeLayout internetStatusLayout;
    @BindView(R.id.internetStatusTextLogin) TextView internetStatusText;
    @BindView(R.id.logInInputsLayout) LinearLayout inputsLayout;
    @BindView(R.id.logInTopLayout) LinearLayout topLayout;
    @BindView(R.id.logInCreateNewAccount) Button createAccount;

    /**
     * Stores the session state (token, login flag, password length, freelancer JSON, published
     * flag) under keys taken from string resources, so other screens must read with the same
     * resource keys.
     */
    SharedPreferences prefs;
    /**
     * Starts email lookups and password resets; its results come back as EventBus events, not as
     * return values.
     */
    LogInModel logInModel;

    ShortCuts shortCuts = new ShortCuts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On KitKat and later the status bar is made translucent, so the layout is drawn
        // underneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_log_in);
        // Binding has to follow setContentView, because the views are looked up in the layout
        // inflated there.
        ButterKnife.bind(this);
        // Raises the connection banner above its siblings so it is not hidden behind the login
        // inputs.
        internetStatusLayout.bringToFront();
        prefs = shortCuts.getPrefs(LogInActivity.this);

        logInModel = new LogInModel(LogInActivity.this);

        emailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (shortCuts.isEmailValid(s.toString())) {
                    logInModel.getUserByEmail(s.toString());
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when some view has focus, because the window token
                // is taken from that view.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                performLogin();
            }
        });

        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action on the password field, including Enter, hides the keyboard and
                // logs in; returning true consumes the action.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordText.getWindowToken(), 0);
                performLogin();
                return true;
            }
        });

        // A long press on the logo opens DebugDialog; returning false leaves the long click
        // unconsumed.
        topLogo.setOnLongClickListener(view -> {
            debugDialog();
            return false;
        });

        // reset password
        forgotPasswordText.setOnClickListener(view -> resetPassword());

        // The create-account button is hidden, but its listener is still wired to IntroActivity.
        createAccount.setVisibility(View.GONE);
        createAccount.setOnClickListener(view1 -> startActivity(new Intent(LogInActivity.this, IntroActivity.class)));

    }

    /**
     * Both fields must be non-empty; nothing is trimmed, so a single space counts as filled in.
     */
    private void performLogin() {
        final String email = emailText.getText().toString();
        final String password = passwordText.getText().toString();

        if (!email.isEmpty() && !password.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);

            // Create retrofit to log in
            ILogIn iLogIn = shortCuts.getRetrofit(LogInActivity.this).create(ILogIn.class);

            iLogIn.postLogIn(email, password).enqueue(new Callback<LogInPOJO>() {
                @Override
                public void onResponse(Call<LogInPOJO> call, Response<LogInPOJO> response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Only 200 counts as success; any other code, even 201, goes to showError and
                    // gets the generic message.
                    if (response.code() == 200) {
                        prefs.edit().putString(getString(R.string.token), response.body().content.token).apply();
                        prefs.edit().putBoolean(getString(R.string.is_logged_in), true).apply();
                        // The length is read from the password field when the response arrives,
                        // not from the captured password value.
                        prefs.edit().putInt(getString(R.string.password_length), passwordText.getText().toString().length()).apply();

                        // Get freelancer
                        progressBar.setVisibility(View.VISIBLE);
                        ArchModel archModel = new ArchModel(LogInActivity.this);
                        // The result arrives on the bus as EventOnFreelancerResponse, which
                        // onFreelancerResponse handles.
                        archModel.requestFreelancer();
                    }
                    else {
                        showError(response.code());
                    }
                }

                @Override
                public void onFailure(Call<LogInPOJO> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    t.printStackTrace();
                    // -1 is the code that showError maps to the connectivity message.
                    showError(-1);
                }
            });
        }
        else {
            shortCuts.showSnackbar(root, "Please fill in both fields");
        }
    }

    /**
     * Event Bus
     */
    @SuppressWarnings("Unused")
    @Subscribe
    public void onFreelancerResponse(EventOnFreelancerResponse e) {
        // A null profile leaves this screen as it is; only a present profile moves on.
        if (e.freelancerPOJO != null) {
            progressBar.setVisibility(View.INVISIBLE);
            // commit writes synchronously, so the profile JSON is saved before the next screen
            // starts; the published flag uses apply and is written asynchronously.
            prefs.edit().putString(getString(R.string.freelancer_pojo), new Gson().toJson(e.freelancerPOJO)).commit();
            prefs.edit().putBoolean(getString(R.string.is_published), e.freelancerPOJO.getContent().getPublished()).apply();

            // Start service to send token
            Intent getTokenService = new Intent(LogInActivity.this, SendFirebaseTokenToZalvoviaAndTwilio.class);
            startService(getTokenService);

            // Hands over to ArchActivity through BaseActivity's no-back-stack helper.
            startActivityNoBackStack(ArchActivity.class);
        }
    }

    @SuppressWarnings("Unused")
    @Subscribe
    public void onUserRetrievedByEmail(EventOnUserRetrievedByEmail e) {

        // Handles the reply to the email lookup started by the email field's watcher.
        if (e.userPOJO != null) {
            // Get agency logo URL
            final String logoUrl = e.userPOJO.getContent().getAgency().getLogo();

            // The logo download inside showNoPasswordDialog is network I/O, so it runs on a new
            // thread rather than the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The dialog appears only for users whose content says they have no
                        // password.
                        if (!e.userPOJO.getContent().getHasPassword()) {
                            showNoPasswordDialog(logoUrl, e.userPOJO.getContent().getAgency().getCompanyName(), e.userPOJO.getContent().getEmail());
                        }
                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

            thread.start();
        }
    }

    /**
     * Called on the worker thread: it downloads the logo, builds the arguments, and then posts the
     * show to the main looper, which fragment transactions require.
     */
    private void showNoPasswordDialog(String logoUrl, String companyName, String userEmail) {

        Bitmap companyLogo = null;
        try (InputStream logoStream = new URL(logoUrl).openConnection().getInputStream()) {
            companyLogo = BitmapFactory.decodeStream(logoStream);
        } catch (IOException e) {
            // On a failed download companyLogo stays null and is passed on as null.
            e.printStackTrace();
        }

        Palette palette = shortCuts.getPaletteFromLogo(companyLogo);
        // Uses the vibrant swatch's RGB when there is one, otherwise the dominant color with
        // colorPrimary as its default.
        int vibrantColor = (palette.getVibrantSwatch() != null ? palette.getVibrantSwatch().getRgb() : palette.getDominantColor(ContextCompat.getColor(LogInActivity.this, R.color.colorPrimary)));
        shortCuts.getGradientFromColors(vibrantColor, palette.getLightMutedColor(vibrantColor));

        final NoPasswordDialog noPasswordDialog = new NoPasswordDialog();
        Bundle bundle = new Bundle();
        // These keys must match the ones NoPasswordDialog reads in onCreateView.
        bundle.putParcelable("logo", companyLogo);
        bundle.putString("companyName", companyName);
        bundle.putString("userEmail", userEmail);
        noPasswordDialog.setArguments(bundle);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // NoPasswordDialog is a framework DialogFragment, so it uses getFragmentManager;
                // DebugDialog uses the support manager.
                noPasswordDialog.show(getFragmentManager(), "noPasswordDialog");
            }
        });
    }

    /**
     * Maps a code to a message: -1 gives the connectivity message, 400 gives the credentials
     * message, and anything else (for example 401 or 500) gives the generic message.
     */
    private void showError(int errorCode) {
        String message = "An internal error occurred, please try later";
        switch (errorCode) {
            case -1:
                message = "Please check your internet connection";
                break;
            case 400:
                message = "Incorrect email or password";
                break;
        }
        shortCuts.showSnackbar(root, message);
    }

    // Show a dialog asking for the email to send the password reset to
    private void resetPassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LogInActivity.this );
        final View dialogView = getLayoutInflater().inflate(R.layout.forgot_password_dialog, null);
        builder.setView(dialogView);
        builder.setTitle("Reset password");
        builder.setPositiveButton("Reset password", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                EditText email = dialogView.findViewById(R.id.password_email);

                // The email's validity is checked on its trimmed text.
                if (shortCuts.isEmailValid(email.getText().toString().trim())) {
                    logInModel.resetPassword(email.getText().toString());
                    dialog.dismiss();//Dismiss once everything is OK.
                }
                else {
                    // An invalid email still closes the dialog and shows a toast, so the user has
                    // to open the dialog again.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(),
                            "Please insert valid email", Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void debugDialog() {
        DebugDialog debugDialog = new DebugDialog();
        debugDialog.show(getSupportFragmentManager(), "");
    }


    @Override
    protected void onNetworkStateChanged(boolean isInternetConnected) {
        // When offline, the banner is shown through BaseActivity's showConnectionText; when back
        // online it is hidden.
        if (!isInternetConnected) {
            showConnectionText(false, 4000, internetStatusText, internetStatusLayout);
        }
        else {
            internetStatusLayout.setVisibility(View.GONE);
        }
    }


    // Event Bus
    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(LogInActivity.this, "login", getClass().getSimpleName());
        // Registers with the bus on each resume; the unregister in onPause keeps registrations
        // paired, so the activity is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isRegistered check keeps unregister from being called on a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(LogInActivity.this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
