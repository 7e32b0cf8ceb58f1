/*
 * Top-level chat screen. init reads the stored freelancer. When the communities feature is
 * enabled, it shows tabs backed by ChatPagerAdapter in the ViewPager. Otherwise it titles the
 * screen Chat and places a single companies-type ChatPagerFragment in the frame container. Each
 * onResume requests a Twilio token and the conversations of all three types through ChatModel. The
 * floating button opens ChatCreateFragment over the home root with slide animations.
 */
package co.zalvovia.buzzworker.home.chat.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.chat.model.ChatModel;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO;
import co.zalvovia.buzzworker.home.chat.presenter.ChatPagerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ChatFragment extends Fragment {

    @BindView(R.id.chatFragmentTitle)
    TextView title;
    @BindView(R.id.chatFragmentFrameLayout)
    FrameLayout frameContainer;
    @BindView(R.id.chatFragmentTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.chatFragmentViewPager)
    ViewPager viewPager;
    @BindView(R.id.chatCreateFab)
    FloatingActionButton addFab;

    private ChatPagerAdapter pagerAdapter;

    private ArrayList<ConversationPOJO> conversationsList;

    private ChatModel chatModel;

    private ShortCuts shortCuts = new ShortCuts();

    private View rootView;

    public ChatFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);

        // Views are bound before init, which sets the title and configures either the pager or the
        // frame.
        ButterKnife.bind(this, rootView);
        ((ArchActivity) getActivity()).setBottomItemSelected(2);

        Tracking.INSTANCE.trackScreen(getActivity(),"chat_list", this.getClass().getSimpleName());

        init();

        addFab.setOnClickListener(view -> {
            ((ArchActivity) getActivity()).inflateFragmentAnimation(
                    new ChatCreateFragment(),
                    R.id.ActivityHomeRoot,
                    "chatCreate",
                    R.animator.slide_in_left,
                    R.animator.slide_in_right,
                    R.animator.slide_out_left,
                    R.animator.slide_out_right);
        });

        return rootView;
    }

    private void init() {
        chatModel = new ChatModel(getActivity());

        conversationsList = new ArrayList<>();

        // The freelancer is read from shared preferences as JSON; its enabled features decide
        // which of the two layouts is used.
        FreelancerPOJO freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);
        ArrayList<String> features = shortCuts.getEnabledFeatures(freelancerPOJO);
        if(shortCuts.isFeatureEnabled(ShortCuts.AgencyFeatures.COMMUNITIES.value, features)) {
            title.setText("");
            // Uses the child fragment manager because the pages are nested inside this fragment.
            pagerAdapter = new ChatPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            viewPager.setPageMarginDrawable(R.color.backgroundLight);
            // Converts 50 dp to pixels; the int cast drops any fraction.
            viewPager.setPageMargin((int) shortCuts.getDP(50, getActivity()));
            tabLayout.setupWithViewPager(viewPager);
        } else {
            title.setText("Chat");
            ChatPagerFragment chatPagerFragment = new ChatPagerFragment();
            Bundle bundle = new Bundle();
            // ChatPagerFragment reads this type argument in its init; any value other than the
            // companies ordinal would make it a freelancers page.
            bundle.putInt("type", ChatPagerAdapter.PageType.COMPANIES.ordinal());
            chatPagerFragment.setArguments(bundle);
            String tag="companiesChatFragment";
            ((BaseActivity)getActivity()).inflateFragment(chatPagerFragment,frameContainer.getId(),tag);
        }



    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from ChatCreateFragment fetches the conversations
        // again. chatModel is set in init, which onCreateView runs before any resume.
        chatModel.getTwilioToken();
        chatModel.getConversations(ChatModel.TYPES.AGENCIES.value);
        chatModel.getConversations(ChatModel.TYPES.CLIENTS.value);
        chatModel.getConversations(ChatModel.TYPES.FREELANCERS.value);
    }
}
