/*
 * Finds freelancers to add to the user's network, either among the phone's contacts or by a typed
 * email or mobile number. onCreateView sets up the screen in order: init creates the
 * CommunityModel and loads a cached contacts result from shared preferences, setSearchBar wires
 * the back arrow and the search box, and getPhoneContacts sends the device's numbers to the model
 * or asks for permission first. Results come back as EventBus events, and the @Subscribe methods
 * switch the screen between the contacts list, a single search result card and the empty texts.
 * contactsList is shared by those handlers and the search box, which uses it to decide whether the
 * contacts list may show.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.community.model.CommunityModel;
import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardPOJO;
import co.zalvovia.buzzworker.home.community.model.events.EventOnContactsPermissionGiven;
import co.zalvovia.buzzworker.home.community.model.events.EventOnSearchEmail;
import co.zalvovia.buzzworker.home.community.model.events.EventOnSearchMobile;
import co.zalvovia.buzzworker.home.community.model.events.EventOnSearchMobileContacts;
import co.zalvovia.buzzworker.home.community.presenter.AddToNetworkContactsRecyclerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.Tracking;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class NetworkAddFragment extends EventBusFragment {

    @BindView(R.id.networkAddFragmentBackArrow)
    ImageButton backArrow;
    @BindView(R.id.networkAddFragmentSearchEditText)
    EditText searchEditText;
    @BindView(R.id.networkAddFragmentYourContactsContainer)
    LinearLayout yourContactsContainer;
    @BindView(R.id.networkAddFragmentYourContactsRecyclerView)
    RecyclerView yourContactsRecyclerView;
    @BindView(R.id.networkAddFragmentYourContactsEmptyText)
    TextView yourContactsEmptyText;
    @BindView(R.id.networkAddFragmentYourSearchEmptyText)
    TextView searchEmptyText;
    @BindView(R.id.itemConnectionsRoot)
    LinearLayout freelancerResultRoot;
    @BindView(R.id.itemConnectionsName)
    TextView freelancerResultName;
    @BindView(R.id.itemConnectionsRoles)
    TextView freelancerResultRoles;
    @BindView(R.id.itemConnectionsPointsView)
    BuzzPointView freelancerResultsBuzzPointView;
    @BindView(R.id.itemConnectionsImage)
    ImageView freelancerResultProfileImageView;

    private CommunityModel communityModel;
    /**
     * Latest contacts result: it starts from the JSON cached in preferences under
     * contacts_on_zalvovia_list, is null when nothing is cached, and is replaced by each non-null
     * contacts response.
     */
    private LeaderboardPOJO contactsList;
    private ShortCuts shortCuts = new ShortCuts();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_network_add, container, false);
        ButterKnife.bind(this, v);
        Tracking.INSTANCE.trackScreen(getActivity(), "add_connection", NetworkAddFragment.this.getClass().getSimpleName());
        // init must run before setSearchBar and getPhoneContacts, because both use communityModel
        // and the search listener reads contactsList.
        init();
        setSearchBar();
        getPhoneContacts();

        // The cached list is drawn at once so the section has content before any contacts response
        // arrives; a later response redraws it with a new adapter.
        if (contactsList != null)
            setContactsListData(contactsList.getContent());
        return v;
    }

    private void init() {
        // The single result card starts hidden and appears only after a search returns a
        // freelancer.
        freelancerResultRoot.setVisibility(View.GONE);

        communityModel = new CommunityModel(getActivity());
        // Gson returns null for a null string, so a missing preference leaves contactsList null;
        // both places that read it check for null first.
        contactsList = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.contacts_on_zalvovia_list), null), LeaderboardPOJO.class);
    }

    private void setSearchBar() {
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The contacts list shows only while the box is empty and at least one contact is
                // known. For example, typing "a" hides it, and clearing back to "" shows it again
                // if contactsList has an entry.
                if (s.toString().isEmpty() && contactsList != null && !contactsList.getContent().isEmpty()) {
                    yourContactsContainer.setVisibility(View.VISIBLE);
                } else {
                    yourContactsContainer.setVisibility(View.GONE);
                }

                // Email is checked before phone, so text that passes both checks is searched by
                // email. Text that passes neither sends no request and only hides the no-results
                // text, leaving any earlier result card as it was.
                if (shortCuts.isEmailValid(s.toString())) {
                    communityModel.searchFreelancerByEmail(s.toString());
                } else if (shortCuts.isPhoneValid(s.toString())) {
                    communityModel.searchFreelancerByMobile(s.toString());
                } else {
                    searchEmptyText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getPhoneContacts() {
        // Without permission a request is made with code READ_CONTACTS_FOR_NETWORK.
        // onContactsPermissionResponse calls this method again once access is granted.
        if (shortCuts.hasPermission(Manifest.permission.READ_CONTACTS, getActivity())) {
            // Reads every phone-number row the provider returns, so a contact with several numbers
            // adds several entries, and duplicate numbers are kept.
            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            ArrayList<String> numbersList = new ArrayList<>();
            // A null cursor still leads to a request, with an empty number list.
            if (phones != null) {
                while (phones.moveToNext()) {
                    int phoneColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    numbersList.add(phones.getString(phoneColumn));
                }
                phones.close();
            }

            // The handler for the contacts result is onFreelancersFromContactsResponse.
            communityModel.requestFreelancersFromContactBook(numbersList);
        } else {
            shortCuts.requestPermission(getActivity(), Manifest.permission.READ_CONTACTS, ShortCuts.READ_CONTACTS_FOR_NETWORK);
        }
    }

    /**
     * Each call builds a fresh adapter for the given list rather than updating the old one. It
     * runs from onCreateView with cached data and again for each non-empty contacts response.
     */
    private void setContactsListData(ArrayList<FreelancerPOJO.Content> contactsList) {
        AddToNetworkContactsRecyclerAdapter adapter = new AddToNetworkContactsRecyclerAdapter(getActivity(), contactsList);
        yourContactsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        yourContactsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_horizontal));
        // The divider is added only when none exists, so repeated calls don't stack dividers
        // between rows.
        if (yourContactsRecyclerView.getItemDecorationCount() == 0) yourContactsRecyclerView.addItemDecoration(dividerItemDecoration);

        yourContactsRecyclerView.setAdapter(adapter);
    }

    /**
     * Any non-null result is stored in contactsList, so the search box sees it. An empty result
     * shows the empty text but keeps the adapter set earlier. A null result shows the empty text
     * and leaves contactsList unchanged.
     */
    @Subscribe
    public void onFreelancersFromContactsResponse(EventOnSearchMobileContacts event) {
        if (event.leaderboardPOJO != null) {
            contactsList = event.leaderboardPOJO;
            if (event.leaderboardPOJO.getContent().isEmpty()) {
                yourContactsEmptyText.setVisibility(View.VISIBLE);
            } else {
                yourContactsEmptyText.setVisibility(View.GONE);
                setContactsListData(event.leaderboardPOJO.getContent());
            }
        } else {
            yourContactsEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first freelancer in the result is shown. A null POJO or content list throws
     * NullPointerException and an empty list throws IndexOutOfBoundsException; both are caught and
     * turned into the no-results state.
     */
    @Subscribe
    public void onFreelancerSearchContactResponse(EventOnSearchMobile event) {
        try {
            setSearchedFreelancerData(event.leaderboardPOJO.getContent().get(0));
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            freelancerResultRoot.setVisibility(View.GONE);
            yourContactsContainer.setVisibility(View.GONE);
            searchEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handled the same way as the mobile search: the first match fills the card, and a null or
     * empty result shows the no-results text.
     */
    @Subscribe
    public void onFreelancerSearchEmailResponse(EventOnSearchEmail event) {
        try {
            setSearchedFreelancerData(event.leaderboardPOJO.getContent().get(0));
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            freelancerResultRoot.setVisibility(View.GONE);
            yourContactsContainer.setVisibility(View.GONE);
            searchEmptyText.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onContactsPermissionResponse(EventOnContactsPermissionGiven event) {
        // Only the first entry of resultCode is read. When it is granted, getPhoneContacts runs
        // again and now takes the query branch; otherwise the contacts section stays hidden.
        if (event.resultCode[0] == PackageManager.PERMISSION_GRANTED) {
            getPhoneContacts();
        } else {
            yourContactsContainer.setVisibility(View.GONE);
            //All your phone numbers will not be available to send to server.
        }
    }

    /**
     * Switches the screen to the single result card, hiding both the contacts list and the
     * no-results text.
     */
    private void setSearchedFreelancerData(final FreelancerPOJO.Content freelancer) {
        yourContactsContainer.setVisibility(View.GONE);
        searchEmptyText.setVisibility(View.GONE);
        freelancerResultRoot.setVisibility(View.VISIBLE);

        // The literal text "null" is treated as a missing photo too. The placeholder gets 8 pixels
        // of padding, while a loaded photo fills the view with none.
        if (freelancer.getPhotoThumbnailMedium() != null && !freelancer.getPhotoThumbnailMedium().equals("null")) {
            Picasso.get()
                    .load(freelancer.getPhotoThumbnailMedium())
                    .into(freelancerResultProfileImageView);
            freelancerResultProfileImageView.setPadding(0, 0, 0, 0);
        } else {
            freelancerResultProfileImageView.setImageResource(R.drawable.ic_placeholder_profile);
            freelancerResultProfileImageView.setPadding(8, 8, 8, 8);
        }

        freelancerResultName.setText(freelancer.getFirstName());

        // The points view is hidden when total points are absent, so a stale value from an earlier
        // result never stays visible.
        if (freelancer.getTotalPoints() != null) {
            freelancerResultsBuzzPointView.setVisibility(View.VISIBLE);
            freelancerResultsBuzzPointView.setPointsAmount(freelancer.getTotalPoints());
        } else {
            freelancerResultsBuzzPointView.setVisibility(View.GONE);
        }

        // The listener captures this freelancer, so each new result replaces the click target. The
        // profile screen gets the whole record as Gson JSON under freelancerPOJO, plus mobile and
        // email as separate strings, and opens in ActivityHomeRoot with tag freelancerProfile.
        freelancerResultRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreelancerProfileFragment freelancerProfileFragment = new FreelancerProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("freelancerPOJO", new Gson().toJson(freelancer));
                bundle.putString("mobile", freelancer.getMobile());
                bundle.putString("email", freelancer.getEmail());
                freelancerProfileFragment.setArguments(bundle);
                ((ArchActivity) getActivity()).inflateFragment(freelancerProfileFragment, R.id.ActivityHomeRoot, "freelancerProfile");
            }
        });
    }
}
