/*
 * Shows one freelancer's profile, passed in as a JSON argument, and lets the signed-in user add or
 * remove that freelancer from their network or open a chat with them. onCreateView binds the views
 * and then calls init first, because the header, card, recent-jobs and button setters all read the
 * parsed profile and the isConnection flag it sets. Network changes go through CommunityModel. The
 * matching event handlers flip isConnection and rerun setButtons and setHeaderData, so the
 * buttons, the name and the division block follow the new state. The message button reuses a
 * cached conversation with this freelancer when one exists.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.chat.model.ChatModel;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO;
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity;
import co.zalvovia.buzzworker.home.community.model.CommunityModel;
import co.zalvovia.buzzworker.home.community.model.events.EventOnConnectionAdded;
import co.zalvovia.buzzworker.home.community.model.events.EventOnConnectionRemoved;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

public class FreelancerProfileFragment extends EventBusFragment {
    @BindView(R.id.fragmentFreelancerProfileBackArrow)
    ImageButton backArrow;
    @BindView(R.id.fragmentFreelancerProfilePicture)
    CircleImageView freelancerProfilePictureImageView;
    @BindView(R.id.fragmentFreelancerProfileName)
    TextView freelancerNameTextView;
    @BindView(R.id.fragmentFreelancerProfileDivisionName)
    TextView freelancerDivisionNameTextView;
    @BindView(R.id.fragmentFreelancerProfileDivisionContainer)
    LinearLayout freelancerDivisionContainer;
    @BindView(R.id.fragmentFreelancerProfileDivisionIcon)
    CircleImageView freelancerDivisionIconImageView;
    @BindView(R.id.fragmentFreelancerProfilePoints)
    BuzzPointView freelancerPointsView;

    @BindView(R.id.fragmentFreelancerProfileRatingValue) TextView freelancerRatingTextView;
    @BindView(R.id.fragmentFreelancerProfileIndustryValue) TextView freelancerIndustryTextView;
    @BindView(R.id.fragmentFreelancerProfileCompletedJobsValue) TextView freelancerCompletedJobsTextView;

    @BindView(R.id.fragmentFreelancerProfileIsInYourNetworkText) TextView isInYourNetworkTextView;

    @BindView(R.id.fragmentFreelancerProfileRecentJobsDividerText) TextView recentJobsDividerText;
    @BindView(R.id.fragmentFreelancerProfileRecentJobsContainer) LinearLayout recentJobsContainer;

    @BindView(R.id.fragmentFreelancerProfileAddToNetworkButton)
    Button addToNetworkButton;
    @BindView(R.id.fragmentFreelancerProfileSendMessageButton)
    Button sendMessageButton;
    @BindView(R.id.fragmentFreelancerProfileRemoveFromMyNetwork)
    Button removeFromMyNetworkButton;

    /**
     * Supplies the signed-in freelancer's id, shared preferences and the division icon for a
     * points total.
     */
    private ShortCuts shortCuts = new ShortCuts();
    /**
     * The profile being shown; a successful add replaces it with the profile carried by the event.
     */
    private FreelancerPOJO.Content freelancerPOJO;
    private CommunityModel communityModel;
    /**
     * Decides which name, division block and buttons are visible; setHeaderData and setButtons
     * read it on every call.
     */
    private boolean isConnection;
    /**
     * Optional arguments passed on to addConnection; each is null when the caller did not supply
     * it.
     */
    private String jobId, mobile, email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_freelancer_profile_view, container, false);
        ButterKnife.bind(this, view);
        init();
        setHeaderData();
        setCardData();
        setRecentJobsData();
        setButtons();
        return view;
    }

    private void init(){
        String freelancerPOJOJsonString = getArguments().getString("freelancerPOJO");
        // Expects a "freelancerPOJO" string argument; Gson maps that JSON onto the profile content
        // class.
        freelancerPOJO = new Gson().fromJson(freelancerPOJOJsonString, FreelancerPOJO.Content.class);

        // The flag comes back as a boxed value that can be null, and unboxing null would throw, so
        // a missing value is treated as not connected.
        if (freelancerPOJO.isConnection() != null) {
            isConnection = freelancerPOJO.isConnection();
        }
        else {
            isConnection = false;
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        communityModel = new CommunityModel(getActivity());
        // The two-argument getString returns the given default, here null, when the key is absent.
        jobId = getArguments().getString("jobId", null);
        mobile = getArguments().getString("mobile", null);
        email = getArguments().getString("email", null);
    }

    private void setHeaderData(){
        // The photo URL can arrive as the literal text "null" as well as a real null; either case
        // shows the placeholder.
        if (freelancerPOJO.getPhotoThumbnailMedium() != null && !freelancerPOJO.getPhotoThumbnailMedium().equals("null")) {
            Picasso.get().load(freelancerPOJO.getPhotoThumbnailMedium()).into(freelancerProfilePictureImageView);
            // Padding is removed only when a real photo is loaded, so the placeholder keeps the
            // layout's inset.
            freelancerProfilePictureImageView.setPadding(0, 0, 0, 0);
        } else {
            freelancerProfilePictureImageView.setImageResource(R.drawable.ic_placeholder_profile);
        }

        // People outside the network see only the first name; the full name appears once they are
        // a connection.
        if (isConnection) {
            freelancerNameTextView.setText(freelancerPOJO.getFullName());
        } else {
            freelancerNameTextView.setText(freelancerPOJO.getFirstName());
        }

        if (isConnection) {
            freelancerDivisionContainer.setVisibility(View.VISIBLE);
            // The level text gets a " division" suffix, ShortCuts picks the icon from the points
            // total, and the same total feeds the points view.
            freelancerDivisionNameTextView.setText(freelancerPOJO.getLevel() + " division");
            freelancerDivisionIconImageView.setImageResource(shortCuts.getDivisionIconRes(getActivity(), freelancerPOJO.getTotalPoints()));
            freelancerPointsView.setPointsAmount(freelancerPOJO.getTotalPoints());
        } else {
            // GONE rather than INVISIBLE, so the hidden block takes no space in the header.
            freelancerDivisionContainer.setVisibility(View.GONE);
        }
    }

    private void setCardData(){
        // When the score is absent or the text "null", the rating view keeps whatever the layout
        // shows by default.
        if (freelancerPOJO.getAverageScore() != null && !freelancerPOJO.getAverageScore().equals("null")) {
            freelancerRatingTextView.setText("" + freelancerPOJO.getAverageScore());
        }

        // Concatenating with an empty string turns the count into text before it reaches setText.
        freelancerCompletedJobsTextView.setText("" + freelancerPOJO.getCompletedJobs());
    }

    private void setRecentJobsData(){
        // Runs only from onCreateView and not from the event handlers, so the rows are never added
        // twice to the same container.
        if (freelancerPOJO.getTopClients() != null && !freelancerPOJO.getTopClients().isEmpty()) {
            for (FreelancerPOJO.TopClientPOJO client : freelancerPOJO.getTopClients()) {
                RecentJobView recentJobView = new RecentJobView(getActivity());
                recentJobView.setCompanyLogo(client.getCompanyLogo());
                recentJobView.setCompanyName(client.getCompanyName());
                // For example, a client with 3 jobs gets the line "3 jobs".
                recentJobView.setDescription(client.getJobsCount() + " jobs");
                recentJobsContainer.addView(recentJobView);
            }
        } else {
            // With no clients, the container and its divider heading are both hidden, so no empty
            // section shows.
            recentJobsContainer.setVisibility(View.GONE);
            recentJobsDividerText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at creation and again after each successful connection event. Each call sets the
     * visibility of every button and replaces the listeners of the visible ones, so the screen
     * matches isConnection whatever state it was in before.
     */
    private void setButtons(){
        if (!isConnection) {
            addToNetworkButton.setVisibility(View.VISIBLE);
            isInYourNetworkTextView.setVisibility(View.GONE);
            sendMessageButton.setVisibility(View.GONE);
            removeFromMyNetworkButton.setVisibility(View.GONE);
            addToNetworkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the signed-in user's id, the shown freelancer's id and the optional
                    // job id, email and mobile; onConnectionAdded handles the outcome.
                    communityModel.addConnection(
                            shortCuts.getFreelancerId(getActivity()),
                            freelancerPOJO.getId(),
                            jobId, email, mobile);
                }
            });
        } else {
            addToNetworkButton.setVisibility(View.GONE);
            isInYourNetworkTextView.setVisibility(View.VISIBLE);
            // The text is the freelancer's first name followed by " is in your Network".
            isInYourNetworkTextView.setText(freelancerPOJO.getFirstName() + " is in your Network");
            removeFromMyNetworkButton.setVisibility(View.VISIBLE);
            sendMessageButton.setVisibility(View.VISIBLE);

            removeFromMyNetworkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the signed-in user's id and the shown freelancer's id;
                    // onConnectionRemoved handles the outcome.
                    communityModel.removeConnection(
                            shortCuts.getFreelancerId(getActivity()),
                            freelancerPOJO.getId());
                }
            });

            sendMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ConversationActivity.class);
                    // Looked up at click time, so the most recently cached conversations are
                    // searched.
                    ConversationPOJO conversationPOJO = getConversation();
                    if (conversationPOJO != null) {
                        intent.putExtra("type", conversationPOJO.getType());
                        intent.putExtra("personName", conversationPOJO.getFirstName() + " " + conversationPOJO.getLastName());
                        intent.putExtra("companyName", conversationPOJO.getCompanyName());
                        intent.putExtra("clientLogo", conversationPOJO.getImage());
                        intent.putExtra("channelID", conversationPOJO.getMessagingChannel().getChannel());
                        // An existing conversation is always opened with index 0 alongside its own
                        // id and channel.
                        intent.putExtra("conversationIndex", 0);
                        intent.putExtra("conversationID", conversationPOJO.getId());
                    }
                    else {
                        // With no cached conversation, the extras describe a new freelancer chat:
                        // a create flag and the target's user id take the place of a channel and
                        // conversation id.
                        intent.putExtra("type", ChatModel.TYPES.FREELANCERS.value);
                        intent.putExtra("personName", freelancerPOJO.getFullName());
                        intent.putExtra("clientLogo", freelancerPOJO.getPhotoThumbnailMedium());
                        intent.putExtra("create", true);
                        intent.putExtra("userID", freelancerPOJO.getId());
                    }
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * Parses the cached freelancer conversations JSON from shared preferences and returns the
     * first one whose freelancer detail id equals this profile's id, or null. When nothing is
     * stored, the empty default makes Gson return null, and the null check covers that.
     */
    private ConversationPOJO getConversation() {
        ConversationsPOJO conversationsPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity())
                .getString(getString(R.string.conversations_freelancers_pojo), ""), ConversationsPOJO.class);
        if (conversationsPOJO != null && conversationsPOJO.getContent() != null) {
            for (ConversationPOJO conversationPOJO : conversationsPOJO.getContent()) {
                if (conversationPOJO.getFreelancerDetail().getId().equals(freelancerPOJO.getId())) {
                    return conversationPOJO;
                }
            }
        }
        return null;
    }

    /**
     * Called for each EventOnConnectionAdded delivered to this fragment. isConnection must be set
     * before setButtons and setHeaderData run, since both branch on it, and the header is redrawn
     * from the profile the event carries.
     */
    @Subscribe
    public void onConnectionAdded(EventOnConnectionAdded event) {
        if (event.successful) {
            isConnection = true;
            freelancerPOJO = event.freelancerPOJO;
            setButtons();
            setHeaderData();
        } else {
            // On failure, no state changes; the user only sees the toast.
            Toast.makeText(getActivity(), "Couldn't add as connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onConnectionRemoved(EventOnConnectionRemoved event) {
        if (event.successful) {
            isConnection = false;
            setButtons();
            setHeaderData();
        } else {
            Toast.makeText(getActivity(), "Couldn't remove connection", Toast.LENGTH_SHORT).show();
        }
    }
}
