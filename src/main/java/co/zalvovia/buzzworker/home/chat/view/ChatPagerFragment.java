/*
 * One page of the chat list: the type argument makes it either a companies page, fed by agency and
 * client conversations, or a freelancers page. setChatItems takes EventOnSetChatItems, whether
 * delivered as an EventBus subscriber or built in onResume from conversations cached as JSON in
 * shared preferences. It drops events of the wrong type and hands the rest to populateList.
 * populateList keeps the latest payload per type in conversationsByType and rebuilds the list
 * shown by ChatRecyclerAdapter from all stored payloads. Pulling down refetches every type, and
 * onPause stops the refresh animation.
 */
package co.zalvovia.buzzworker.home.chat.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.chat.model.ChatModel;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO;
import co.zalvovia.buzzworker.home.chat.model.events.EventOnSetChatItems;
import co.zalvovia.buzzworker.home.chat.presenter.ChatPagerAdapter;
import co.zalvovia.buzzworker.home.chat.presenter.ChatRecyclerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ChatPagerFragment extends EventBusFragment {

    @BindView(R.id.chatFragmentSwipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.chatFragmentProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.chatNoConversationsLayout)
    LinearLayout noConversationsLayout;
    @BindView(R.id.chatFragmentRecyclerView)
    RecyclerView recyclerView;

    private ChatRecyclerAdapter chatRecyclerAdapter;

    /**
     * Passed to the adapter in init, then cleared and refilled in place on each accepted payload,
     * never reassigned.
     */
    private ArrayList<ConversationPOJO> conversationsList;

    /**
     * Holds the latest payload per type key. LinkedHashMap keeps first-insertion order, and
     * putting an existing key again keeps its place. So on a companies page that received agencies
     * first, agencies stay ahead of clients and win any company name both share.
     */
    private Map<String, ConversationsPOJO> conversationsByType;

    private ConversationsPOJO conversationsAgenciesPOJO;
    private ConversationsPOJO conversationsClientsPOJO;
    private ConversationsPOJO conversationsFreelancersPOJO;

    /**
     * Ordinal of ChatPagerAdapter.PageType, fixed in init from the arguments.
     */
    private int type;

    private ShortCuts shortCuts = new ShortCuts();

    private View rootView;

    public ChatPagerFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_chat_pager, container, false);
        ButterKnife.bind(this, rootView);
        ((ArchActivity) getActivity()).setBottomItemSelected(2);

        init();

        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing fetches the conversations again; each page keeps the types it
                // handles. The spinner is forced off after 1000 ms even if no event arrives.
                for (ChatModel.TYPES chatType : ChatModel.TYPES.values()) new ChatModel(getActivity()).getConversations(chatType.value);
                new Handler().postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  swipeRefreshLayout.setRefreshing(false);
                                              }
                                          },
                        1000);
            }
        });

        return rootView;
    }

    private void init() {
        // Any type argument other than the companies ordinal yields a BUZZWORKERS page; arguments
        // must be set before the view is created.
        type = getArguments().getInt("type") == ChatPagerAdapter.PageType.COMPANIES.ordinal() ? ChatPagerAdapter.PageType.COMPANIES.ordinal() : ChatPagerAdapter.PageType.BUZZWORKERS.ordinal();
        conversationsList = new ArrayList<>();
        conversationsByType = new LinkedHashMap<>();
        // The adapter, list and layout manager are set once here; populateList only changes the
        // list contents.
        chatRecyclerAdapter = new ChatRecyclerAdapter(getActivity(), conversationsList);
        recyclerView.setAdapter(chatRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Subscribe
    public void setChatItems(EventOnSetChatItems event) {
        // Companies pages accept agency and client events, other pages only freelancer events;
        // events meant for the other kind of page are ignored.
        if (type == ChatPagerAdapter.PageType.COMPANIES.ordinal()) {
            if(event.type.equals(ChatModel.TYPES.CLIENTS.value) || event.type.equals(ChatModel.TYPES.AGENCIES.value)) {
                populateList(event);
            }
        } else {
            if(event.type.equals(ChatModel.TYPES.FREELANCERS.value)) {
                populateList(event);
            }
        }
    }

    /**
     * The latest payload of each type replaces that type's earlier one, and the list is rebuilt,
     * skipping company names already added by an earlier type. Names are gathered before each
     * type's loop, so a name repeated within one payload is added each time. The empty layout
     * reflects the whole list, not just this payload.
     */
    private void populateList(EventOnSetChatItems event) {
        // The spinner and refresh indicator stop on every accepted event, even one with a null
        // payload.
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        if (event.conversationsPOJO != null) {
            // Replacing the type's entry means a repeated fetch of one type never duplicates its
            // rows.
            conversationsByType.put(event.type, event.conversationsPOJO);
            conversationsList.clear();
            // Example: agencies holding Acme and clients holding Acme and Beta give Acme from
            // agencies, then Beta.
            for (ConversationsPOJO typeConversations : conversationsByType.values()) {
                ArrayList<String> names = new ArrayList<>();
                for(ConversationPOJO conversation: conversationsList) {
                    names.add(conversation.getCompanyName());
                }
                for (ConversationPOJO conversation: typeConversations.getContent()) {
                    if(!names.contains(conversation.getCompanyName())) {
                        conversationsList.add(conversation);
                    }
                }
            }
            chatRecyclerAdapter.notifyDataSetChanged();

            if (conversationsList.isEmpty()) {
                noConversationsLayout.setVisibility(View.VISIBLE);
            } else {
                noConversationsLayout.setVisibility(View.GONE);
            }

        } else {
            // A null payload leaves the current list and the stored payloads untouched and only
            // shows a toast.
            Toast.makeText(getActivity(), "Couldn't get some clients", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The bound view is checked for null before the refresh is stopped.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume replays the cached payloads of this page's types through setChatItems. Like
        // network payloads, each one replaces its type's entry, and a missing preference is
        // skipped.
        if (type == ChatPagerAdapter.PageType.COMPANIES.ordinal()) {
            conversationsAgenciesPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.conversations_agencies_pojo), null), ConversationsPOJO.class);
            conversationsClientsPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.conversations_clients_pojo), null), ConversationsPOJO.class);
            if (conversationsAgenciesPOJO != null) {
                setChatItems(new EventOnSetChatItems(conversationsAgenciesPOJO, ChatModel.TYPES.AGENCIES.value));
            }
            if (conversationsClientsPOJO != null) {
                setChatItems(new EventOnSetChatItems(conversationsClientsPOJO,  ChatModel.TYPES.CLIENTS.value));
            }
        } else {
            conversationsFreelancersPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.conversations_freelancers_pojo), null), ConversationsPOJO.class);
            if (conversationsFreelancersPOJO != null) {
                setChatItems(new EventOnSetChatItems(conversationsFreelancersPOJO,  ChatModel.TYPES.FREELANCERS.value));
            }
        }
    }
}
