/*
 * Lets a freelancer invite a friend, either by sharing their referral code through the system
 * share sheet or by sending an invitation built from an entered email and name. The freelancer
 * record is parsed from shared-preferences JSON when the view is created; the code text, share
 * button and info dialog depend on it. The invitation goes through DashboardModel, and its outcome
 * arrives later as an EventOnFriendInvited, which onFriendInvited shows as a snackbar. Bindings
 * are kept in unbinder and released in onDestroyView.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.DashboardModel;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFriendInvited;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;

import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

public class ReferralsInviteFriendScreen extends EventBusFragment {

    @BindView(R.id.referralsInviteRoot)
    LinearLayout root;
    @BindView(R.id.referralsInviteBackArrow)
    ImageButton backArrow;
    @BindView(R.id.referralsInviteInfoButton)
    ImageButton infoButton;
    @BindView(R.id.referralsInviteShareCode)
    Button shareCode;
    @BindView(R.id.referralsInviteCodeText)
    TextView codeText;
    @BindView(R.id.referralsInviteEmail)
    EditText email;
    @BindView(R.id.referralsInviteFirstName)
    EditText firstName;
    @BindView(R.id.referralsInviteLastName)
    EditText lastName;
    @BindView(R.id.referralsSendEmailButton)
    Button inviteButton;

    FreelancerPOJO freelancerPOJO;
    /**
     * Kept so onDestroyView can release the bound views.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_referrals_invite_friend, container, false);
        unbinder = ButterKnife.bind(this, view);

        // shortCuts is not declared in this class, so it comes from EventBusFragment; an empty
        // stored string makes Gson return null.
        String freelancerBundle = shortCuts.getPrefs(getActivity()).getString(getString(R.string.freelancer_pojo), "");
        freelancerPOJO = new Gson().fromJson(freelancerBundle, FreelancerPOJO.class);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a freelancer record the info button does nothing.
                if (freelancerPOJO == null) {
                    return;
                }
                // Shows the same text as ReferralsFragment's info dialog, but as an AlertDialog
                // with a single dismiss button.
                new AlertDialog.Builder(getActivity()).setTitle("Referral program")
                        .setMessage(ReferralsFragment.makeReferralText(freelancerPOJO.getContent()))
                        .setPositiveButton("Got it", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });

        // Without a freelancer record the code text keeps its layout value and the share button
        // gets no listener.
        if (freelancerPOJO != null) {
            codeText.setText(freelancerPOJO.getContent().getReferralCode());

            shareCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared message includes both the referral URL and the code, so a friend
                    // can use either.
                    String guide = "Join me working at ZalvoVia today. Great temp jobs in London on your terms. " + freelancerPOJO.getContent().getReferralProgramUrl() + " or insert my code when signing up - " + freelancerPOJO.getContent().getReferralCode();

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Zalvovia code");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, guide);
                    // createChooser makes the system offer a choice of apps on every share instead
                    // of using a remembered default.
                    startActivity(Intent.createChooser(shareIntent, "Share Zalvovia code"));
                }
            });
        }

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in the order email, first name, last name, and only the first
                // empty one is reported; a value of spaces counts as filled.
                if (email.getText().toString().isEmpty()) {
                    shortCuts.showSnackbar(root, "Fill in the email please");
                } else if (firstName.getText().toString().isEmpty()) {
                    shortCuts.showSnackbar(root, "Fill in the first name please");
                } else if (lastName.getText().toString().isEmpty()) {
                    shortCuts.showSnackbar(root, "Fill in the last name please");
                } else {
                    // A new model is created on each tap; the result is not returned here but
                    // handled by onFriendInvited.
                    DashboardModel dashboardModel = new DashboardModel(getActivity());
                    dashboardModel.inviteFriend(email.getText().toString(), firstName.getText().toString(), lastName.getText().toString());
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset make repeated onDestroyView calls harmless, since a second
        // unbind would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    @Subscribe
    public void onFriendInvited(EventOnFriendInvited event) {
        // root is null once the views are unbound, so an event that arrives after the view is
        // destroyed is ignored.
        if (root != null) {
            if (event.succeeded) {
                shortCuts.showSnackbar(root, "Friend invited!");
            } else {
                shortCuts.showSnackbar(root, "Some error occured, please try again later");
            }
        }
    }
}
