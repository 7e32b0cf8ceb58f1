/*
 * Lets a user who arrives through a link set a password. The token from the link's path is sent
 * through LogInModel to look up the user, and that user's email then fills the email field. Each
 * valid email that is typed starts a lookup by email, whose result restyles the screen with that
 * agency's logo and colours or falls back to the default branding. Pressing the button submits the
 * email, password and token. A successful answer stores the session, starts the push-token service
 * and requests the freelancer profile, which is saved before the main screen opens. All answers
 * come back as EventBus events, so the handlers only receive them while the activity is
 * registered, between onResume and onPause.
 */
package co.zalvovia.buzzworker.login.view;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.ArchModel;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.login.model.LogInModel;
import co.zalvovia.buzzworker.login.model.events.EventOnSetPasswordSubmit;
import co.zalvovia.buzzworker.login.model.events.EventOnUserRetrievedByEmail;
import co.zalvovia.buzzworker.login.model.events.EventOnUserRetrievedByToken;
import co.zalvovia.buzzworker.services.SendFirebaseTokenToZalvoviaAndTwilio;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetPasswordActivity extends BaseActivity {

    /**
     * Filled from ShortCuts in onCreate; the submit and freelancer handlers write the session
     * token, login and publish flags, password length and serialized freelancer into it.
     */
    SharedPreferences prefs;
    ShortCuts shortCuts = new ShortCuts();

    @BindView(R.id.setPasswordRoot)
    FrameLayout root;
    @BindView(R.id.setPasswordBackArrow)
    ImageButton backArrow;
    @BindView(R.id.setPasswordCompanyCard)
    CardView companyCardView;
    @BindView(R.id.setPasswordCompanyContainer)
    LinearLayout companyContainer;
    @BindView(R.id.setPasswordCompanyLogo)
    ImageView companyLogoImage;
    @BindView(R.id.setPasswordCompanyName)
    TextView companyNameTextView;
    @BindView(R.id.setPasswordPasswordEditText)
    EditText passwordEditText;
    @BindView(R.id.setPasswordPasswordEye)
    ImageButton passwordEyeButton;
    @BindView(R.id.setPasswordEmailEditText)
    EditText emailEditText;
    @BindView(R.id.setPasswordButton)
    Button setPasswordButton;
    @BindView(R.id.setPasswordProgressBar)
    ProgressBar progressBar;

    /**
     * False while the password is masked; each eye button press flips it, so the next press does
     * the opposite.
     */
    boolean isPasswordShowing;

    LogInModel logInModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Binding must follow setContentView because it looks the views up in the inflated layout,
        // and every listener set below uses these fields.
        ButterKnife.bind(this);

        // The translucent status flag exists only from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        prefs = shortCuts.getPrefs(this);
        logInModel = new LogInModel(this);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetPasswordActivity.this, LogInActivity.class);
                // NO_HISTORY keeps the login screen out of the back stack once the user leaves it.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        });

        // Makes the card animate size changes of its children, such as a longer company name; the
        // CHANGING type needs API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            companyCardView.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that forms a valid address sends a new request, so typing can trigger
                // several lookups. An invalid address reverts to the default branding unless that
                // name is already shown, which stops the fade from replaying on each keystroke.
                if (shortCuts.isEmailValid(s.toString()))
                    logInModel.getUserByEmail(s.toString());
                else if (!companyNameTextView.getText().toString().equals("JobNest"))
                    changeBackgroundToZalvoVia();
            }
        });
        passwordEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPasswordShowing) {
                    passwordEyeButton.setImageResource(R.drawable.ic_eye_blue_password_off);
                    passwordEditText.setTransformationMethod(null);
                    // Puts the cursor after the last character, so typing continues at the end in
                    // either mode.
                    passwordEditText.setSelection(passwordEditText.length());
                } else {
                    passwordEyeButton.setImageResource(R.drawable.ic_eye_grey_password);
                    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    passwordEditText.setSelection(passwordEditText.length());
                }
                isPasswordShowing = !isPasswordShowing;
            }
        });

        // Runs once per creation; if the link has no usable token, the request is sent with an
        // empty string.
        logInModel.getUserByToken(getTokenFromUrl());

        setPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays visible through the submit and the freelancer request. It is
                // hidden on a failed submit or on a freelancer response that carries data.
                progressBar.setVisibility(View.VISIBLE);
                logInModel.resetPasswordDone(emailEditText.getText().toString(), passwordEditText.getText().toString(), getTokenFromUrl());
            }
        });
    }

    /**
     * Reads the token from the fifth path segment (index 4) of the deep link, e.g.
     * /a/b/c/d/<token>. Without intent data or a fifth segment it returns an empty string.
     */
    private String getTokenFromUrl() {
        String pathSegment = "";
        Uri intentData = getIntent().getData();
        if (null != intentData && intentData.isHierarchical() && intentData.getPathSegments() != null
                && intentData.getPathSegments().size() > 4)
            pathSegment = intentData.getPathSegments().get(4);
        return pathSegment;
    }

    @Subscribe
    public void onUserRetrievedByEmail(final EventOnUserRetrievedByEmail event) {
        if (event.userPOJO != null) {
            final String logoUrl = event.userPOJO.getContent().getAgency().getLogo();
            // The logo download does blocking network I/O, so changeBackground runs on a new
            // thread and posts its view changes back to the main looper.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        changeBackground(logoUrl, event.userPOJO.getContent().getAgency().getCompanyName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The thread starts only when the agency name differs from the one shown, so repeated
            // lookups for the same agency neither download nor animate again.
            if (!event.userPOJO.getContent().getAgency().getCompanyName().equals(companyNameTextView.getText().toString()))
                t.start();
        } else if (!companyNameTextView.getText().toString().equals("JobNest"))
            changeBackgroundToZalvoVia();
    }

    @Subscribe
    public void onUserRetrievedByToken(EventOnUserRetrievedByToken event) {
        if (event.userPOJO != null) {
            // setText fires the email watcher, so a valid address here also starts the by-email
            // lookup and the restyling.
            String userEmail = event.userPOJO.getContent().getEmail();
            emailEditText.setText(userEmail);
        }
    }

    @Subscribe
    public void onPasswordSubmitResponse(EventOnSetPasswordSubmit event) {
        if (event.setPasswordPOJO != null) {
            // Each value goes through its own editor and apply, so each write is queued
            // separately.
            prefs.edit().putString(getString(R.string.token), event.setPasswordPOJO.getContent().getToken()).apply();
            prefs.edit().putBoolean(getString(R.string.is_logged_in), true).apply();
            // Only the length of the password is stored, not its text.
            prefs.edit().putInt(getString(R.string.password_length), passwordEditText.getText().toString().length()).apply();

            startService(new Intent(this, SendFirebaseTokenToZalvoviaAndTwilio.class));

            // The flow continues in onFreelancerResponse once ArchModel posts its event.
            new ArchModel(this).requestFreelancer();
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onFreelancerResponse(EventOnFreelancerResponse event) {
        if (event.freelancerPOJO != null) {
            progressBar.setVisibility(View.INVISIBLE);
            // commit writes synchronously, so the serialized freelancer is stored before the next
            // activity starts.
            prefs.edit().putString(getString(R.string.freelancer_pojo), new Gson().toJson(event.freelancerPOJO)).commit();
            prefs.edit().putBoolean(getString(R.string.is_published), event.freelancerPOJO.getContent().getPublished()).apply();
            startActivityNoBackStack(ArchActivity.class);
        } else if (event.message != null) {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "An error has occured, please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the worker thread: it downloads and decodes the logo, takes colours from it, then
     * posts the view changes to the main thread.
     */
    private void changeBackground(final String logoUrl, final String companyName) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(logoUrl);
            URLConnection connection = url
                    .openConnection();

            try (InputStream inputstream = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(inputstream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Drawable[] backgrounds = new Drawable[2];
        getResources();

        final Palette palette = shortCuts.getPaletteFromLogo(bitmap);
        // The current background becomes the start layer, so the cross-fade begins from whatever
        // is showing, including the result of an earlier transition.
        backgrounds[0] = root.getBackground();
        // Uses the vibrant swatch when Palette finds one, and otherwise the dominant colour with
        // colorPrimary as the default. The gradient then runs from this colour to the light muted
        // colour, which also defaults to it.
        int finalMainColor = (palette.getVibrantSwatch() != null) ?
                palette.getVibrantSwatch().getRgb() :
                palette.getDominantColor(ContextCompat.getColor(this, R.color.colorPrimary));
        backgrounds[1] = shortCuts.getGradientFromColors(finalMainColor,
                palette.getLightMutedColor(finalMainColor));

        Handler mainHandler = new Handler(Looper.getMainLooper());


        // A final copy lets the anonymous runnables capture the colour.
        final int finalMainColor1 = finalMainColor;
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                final TransitionDrawable transitionDrawable = new TransitionDrawable(backgrounds);
                root.setBackground(transitionDrawable);
                transitionDrawable.startTransition(2000);
                // The background cross-fades over 2000 ms while the company block fades out over
                // 500 ms. The delayed runnable swaps the logo, colours and name and then fades the
                // block back in, so the swap happens while the block is invisible.
                companyContainer.animate().setDuration(500).alpha(0f).start();
                // This runs inside a runnable posted to the main looper, so the new Handler is
                // bound to the main thread and the delayed block also runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Picasso.get().load(logoUrl).into(companyLogoImage);
                        companyNameTextView.setTextColor(finalMainColor1);
                        setPasswordButton.setTextColor(finalMainColor1);
                        companyNameTextView.setText(companyName);
                        companyContainer.animate().setDuration(500).alpha(1f).start();
                    }
                }, 500);
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Same two-step animation as changeBackground, but with the bundled blue gradient and logo and
     * colorPrimary text. It touches views directly on the calling thread, so callers must be on
     * the main thread.
     */
    private void changeBackgroundToZalvoVia() {
        Drawable[] backgrounds = new Drawable[2];
        getResources();

        backgrounds[0] = root.getBackground();
        backgrounds[1] = ContextCompat.getDrawable(this, R.drawable.gradient_blue_light);
        final TransitionDrawable transitionDrawable = new TransitionDrawable(backgrounds);
        root.setBackground(transitionDrawable);
        transitionDrawable.startTransition(2000);

        companyContainer.animate().setDuration(500).alpha(0f).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Picasso.get().load(R.drawable.zalvovia_logo_blue).into(companyLogoImage);
                companyNameTextView.setTextColor(ContextCompat.getColor(SetPasswordActivity.this, R.color.colorPrimary));
                setPasswordButton.setTextColor(ContextCompat.getColor(SetPasswordActivity.this, R.color.colorPrimary));
                // The watcher and the email handler compare against this name to skip a repeated
                // reset.
                companyNameTextView.setText("JobNest");
                companyContainer.animate().setDuration(500).alpha(1f).start();
            }
        }, 500);
    }

    @Override
    protected void onNetworkStateChanged(boolean isNetworkAvailable) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking is sent on every resume, not only the first time the screen is shown.
        Tracking.INSTANCE.trackScreen(this, "set_password", getClass().getSimpleName());
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events that arrive while the activity is paused, such as a slow submit answer, are not
        // delivered to this screen.
        EventBus.getDefault().unregister(this);
    }
}
