/*
 * First sign-up page: collects email and password and copies every keystroke into the shared
 * SignUpPOJO. On Next or the keyboard action it validates the input and asks SignUpActivity to
 * move to the role page. Fields are refilled from the POJO when the view is created, so returning
 * to this page shows earlier entries. An eye button toggles the password between masked and plain
 * text.
 */
package co.zalvovia.buzzworker.signup.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.signup.model.POJOs.SignUpPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.squareup.picasso.Picasso;

public class SignupEmailFragment extends Fragment {

    @BindView(R.id.signup1Root)
    ScrollView root;
    @BindView(R.id.signup1Next)
    Button next;
    @BindView(R.id.signup1Logo)
    ImageView topLogo;
    @BindView(R.id.signup1Email)
    EditText email;
    @BindView(R.id.signup1Password)
    EditText password;
    @BindView(R.id.signup1PasswordEyeIcon)
    ImageButton passwordEye;

    View v;
    ShortCuts shortCuts;
    SignUpPOJO signUpPOJO;
    /**
     * Starts false; each eye tap flips it after swapping the icon and transformation.
     */
    boolean isPasswordShowing;

    /**
     * Fragments need a public no-argument constructor, because the framework recreates them with
     * it.
     */
    public SignupEmailFragment() {
        this.shortCuts = new ShortCuts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_signup_1, container, false);
       ButterKnife.bind(this, v);

        Picasso.get().load(R.drawable.zalvovia_logo_blue).into(topLogo);
        signUpPOJO= SignUpPOJO.getInstance();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveOn();
            }
        });

        // Refilled before the watchers are attached, so these setText calls do not write back into
        // the POJO.
        email.setText(signUpPOJO.getEmail());
        password.setText(signUpPOJO.getPassword());

        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Stored on every change, so the POJO keeps the text even if Next is never pressed
                // and unlocks page 2 once both fields are non-empty.
                signUpPOJO.setEmail(charSequence + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                signUpPOJO.setPassword(charSequence + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Every editor action, whatever its id, hides the keyboard and runs the same checks as
        // Next; returning true consumes the event.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
                moveOn();
                return true;
            }
        });

        passwordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isPasswordShowing){
                    passwordEye.setImageResource(R.drawable.ic_eye_blue_password_off);
                    password.setTransformationMethod(null);
                    // Moves the cursor to the end after swapping the transformation method, so
                    // typing continues after the last character.
                    password.setSelection(password.length());
                }else{
                    passwordEye.setImageResource(R.drawable.ic_eye_blue_password);
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    password.setSelection(password.length());
                }
                isPasswordShowing = !isPasswordShowing;
            }
        });

        return v;
    }

    private void moveOn() {
        // Checks run in order and stop at the first failure, so only one message shows. For
        // example, a well-formed email with password "abc" reaches the last check and gets the
        // 6-character message.
        if (email.getText().toString().length() == 0 && password.getText().toString().length() == 0) {
            shortCuts.showSnackbar(root, "Please fill in both fields");
            return;
        }
        if (email.getText().toString().length() == 0) {
            shortCuts.showSnackbar(root, "Please fill in the email");
            return;
        }
        if (password.getText().toString().length() == 0) {
            shortCuts.showSnackbar(root, "Please fill in the password");
            return;
        }
        if (!shortCuts.isEmailValid(email.getText().toString())) {
            shortCuts.showSnackbar(root, "Email not in valid format");
            return;
        }
        if(password.getText().toString().length() < 6){
            shortCuts.showSnackbar(root, "Password must have 6 characters");
            return;
        }
        ((SignUpActivity) getActivity()).scrollToScreen(SignUpActivity.Pages.PAGE_2_ROLE.ordinal());
        // Hides the keyboard only when some view has focus, because getCurrentFocus can return
        // null.
        if(getActivity().getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

}
