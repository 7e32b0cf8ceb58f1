/*
 * Shows the people a user can start a conversation with, drawn from agencies, clients and
 * freelancers. Clients are left out when the stored config disables chat for them. onCreateView
 * binds the views, runs init and asks ChatModel for each recipient type. It then replays any
 * recipient lists cached as JSON in shared preferences through setRecipientsList, the same handler
 * that receives EventOnSetRecipientsList events. Every list is appended into one ArrayList shared
 * with ChatCreateRecyclerAdapter, skipping company names already present, so whichever source
 * lists a name first keeps it. Scrolling raises the app bar's elevation.
 */
package co.zalvovia.buzzworker.home.chat.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.chat.model.ChatModel;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO;
import co.zalvovia.buzzworker.home.chat.model.events.EventOnSetRecipientsList;
import co.zalvovia.buzzworker.home.chat.presenter.ChatCreateRecyclerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ChatCreateFragment extends EventBusFragment {

    @BindView(R.id.startConversationAppbarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.startConversationBackArrow)
    ImageButton backArrow;
    @BindView(R.id.startConversationRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.startConversationProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.startConversationEmptyText)
    TextView emptyText;

    View rootView;

    ChatModel chatModel;
    ChatCreateRecyclerAdapter adapter;
    /**
     * Passed to the adapter in init; it is only appended to, never cleared or reassigned, and each
     * change is followed by notifyDataSetChanged.
     */
    ArrayList<ConversationPOJO> recipientPOJOArrayList;

    /**
     * Recipient lists cached in shared preferences, one per type; each is null when its preference
     * is missing.
     */
    ConversationsPOJO recipientsAgenciesPOJO;
    ConversationsPOJO recipientsClientsPOJO;
    ConversationsPOJO recipientsFreelancersPOJO;
    /**
     * Read in init; when it is null, showClientChat keeps its default of true.
     */
    ConfigPOJO configPOJO;


    ShortCuts shortCuts = new ShortCuts();

    public ChatCreateFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_chat_create, container, false);
        ((ArchActivity) getActivity()).setBottomItemSelected(2);

        // Binding must come first, since init and the listeners below use the bound views.
        ButterKnife.bind(this, rootView);

        // init must also run before showClientChat, which reads the configPOJO that init loads.
        init();

        chatModel.getRecipients(ChatModel.TYPES.AGENCIES.value);
        // Clients are requested only when client chat is enabled, and the cached clients list
        // below is gated by the same check.
        if(showClientChat()) {
            chatModel.getRecipients(ChatModel.TYPES.CLIENTS.value);
        }
        chatModel.getRecipients(ChatModel.TYPES.FREELANCERS.value);

        // A missing pref gives a null string, and Gson returns null for it. A null POJO is
        // skipped, so the network results fill the list instead.
        recipientsAgenciesPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.recipients_agencies_pojo), null), ConversationsPOJO.class);
        recipientsClientsPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.recipients_clients_pojo), null), ConversationsPOJO.class);
        recipientsFreelancersPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.recipients_freelancers_pojo), null), ConversationsPOJO.class);

        if (recipientsAgenciesPOJO != null) {
            setRecipientsList(new EventOnSetRecipientsList(recipientsAgenciesPOJO));
        }
         if(showClientChat() && recipientsClientsPOJO != null) {
            setRecipientsList(new EventOnSetRecipientsList(recipientsClientsPOJO));
        }
        if (recipientsFreelancersPOJO != null) {
            setRecipientsList(new EventOnSetRecipientsList(recipientsFreelancersPOJO));
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Elevation follows a tenth of the scroll offset, capped at 8: an offset of 50
                // gives 5, while an offset of 200 gives 20 and is clamped to 8.
                int scrollOff = recyclerView.computeVerticalScrollOffset() / 10;
                if (ViewCompat.getElevation(appBarLayout) <= 8) {
                    if (scrollOff <= 8)
                        ViewCompat.setElevation(appBarLayout, scrollOff);
                    else
                        ViewCompat.setElevation(appBarLayout, 8);
                }
            }
        });

        return rootView;
    }


    /**
     * Loads the config and builds the model, the list and its adapter; the RecyclerView must
     * already be bound when this runs.
     */
    private void init() {
        configPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.config_pojo), ""), ConfigPOJO.class);
        chatModel = new ChatModel(getActivity());
        recipientPOJOArrayList = new ArrayList<>();
        adapter = new ChatCreateRecyclerAdapter(getActivity(), recipientPOJOArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Returns true unless a loaded config says chat is disabled for clients; with no config,
     * clients are shown.
     */
    private Boolean showClientChat() {

        Boolean showClientChat = true;
        if(configPOJO != null) {
            showClientChat = !configPOJO.getContent().isChatDisabledForClients();
        }
        return showClientChat;
    }

    /**
     * Called as an EventBus subscriber and directly with cached lists. Names are gathered once
     * before the loop, so a name repeated within one payload is added each time: with Acme already
     * listed, a payload of Acme, Beta, Beta adds Beta twice. A null payload shows a toast and adds
     * nothing.
     */
    @Subscribe
    public void setRecipientsList(EventOnSetRecipientsList event) {
        // The spinner is hidden on every event, including one with a null payload.
        progressBar.setVisibility(View.GONE);
        if (event.recipientsPOJO != null) {
            ArrayList<String> names = new ArrayList<>();
            for(ConversationPOJO recipient: recipientPOJOArrayList) {
                names.add(recipient.getCompanyName());
            }
            for (ConversationPOJO freeLancer: event.recipientsPOJO.getContent()) {
                if(!names.contains(freeLancer.getCompanyName())) {
                    recipientPOJOArrayList.add(freeLancer);
                }
            }
            adapter.notifyDataSetChanged();
            // The empty text is hidden once any payload has entries and is never shown again here.
            if(!event.recipientsPOJO.getContent().isEmpty()) {
                emptyText.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(getActivity(), "Couldn't get some clients", Toast.LENGTH_SHORT).show();
        }
    }
}
