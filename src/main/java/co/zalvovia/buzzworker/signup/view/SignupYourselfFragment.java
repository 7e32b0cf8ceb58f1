/*
 * Third signup screen, collecting first name, last name and post code. Each field's text watcher
 * copies the text into the shared SignUpPOJO singleton on every change, so the singleton keeps
 * what is on screen. Next checks the three fields in order, reports only the first empty one, and
 * otherwise asks SignUpActivity to show the final page. restoreFields runs after the watchers are
 * attached, so writing stored values into the fields also stores the same strings again.
 */
package co.zalvovia.buzzworker.signup.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.signup.model.POJOs.SignUpPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;

import java.util.Calendar;

public class SignupYourselfFragment extends Fragment {

    SignUpPOJO signUpPOJO;
    Calendar dobCalendar;
    ShortCuts shortCuts = new ShortCuts();

    @BindView(R.id.signupYourselfRoot)
    ScrollView root;
    @BindView(R.id.signupYourselfFirstName)
    EditText firstName;
    @BindView(R.id.signupYourselfLastName)
    EditText lastName;
    @BindView(R.id.signupYourselfPostCode)
    EditText postCode;
    @BindView(R.id.signupYourselfNext)
    Button next;

    View rootView;

    public SignupYourselfFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_signup_yourself, container, false);
        ButterKnife.bind(this, rootView);

        signUpPOJO = SignUpPOJO.getInstance();

        firstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Appending an empty string turns the live text into a String; this runs on each
                // change, so the stored name is current before Next is pressed.
                signUpPOJO.setFirstName(charSequence + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        lastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                signUpPOJO.setLastName(charSequence + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Any editor action on the last name, such as Done, only hides the keyboard; returning
        // true consumes it so the default action does not also run.
        lastName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(lastName.getWindowToken(), 0);
                return true;
            }
        });

        postCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // String.valueOf gives the same String conversion as the concatenation used for
                // the names.
                signUpPOJO.setPostCode(String.valueOf(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Order decides which message appears when several fields are empty; length() == 0
                // on the post code is the same test as isEmpty().
                if (firstName.getText().toString().isEmpty()) {
                    shortCuts.showSnackbar(root, "Please fill in your first name");
                } else if (lastName.getText().toString().isEmpty()) {
                    shortCuts.showSnackbar(root, "Please fill in your last name");
                } else if (postCode.getText().toString().length() == 0) {
                    shortCuts.showSnackbar(root, "Please fill in your post code");
                } else {
                    ((SignUpActivity) getActivity()).scrollToScreen(SignUpActivity.Pages.PAGE_4_FINAL.ordinal());
                    // The focused view can be null, so its window token is read only when one
                    // exists.
                    if (getActivity().getCurrentFocus() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                }

            }
        });

        restoreFields();

        return rootView;

    }

    /**
     * Fills the fields from the singleton so the page shows values kept from an earlier visit.
     */
    private void restoreFields() {
        firstName.setText(signUpPOJO.getFirstName());
        lastName.setText(signUpPOJO.getLastName());
        postCode.setText(signUpPOJO.getPostCode());
    }

}
