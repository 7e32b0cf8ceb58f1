/*
 * Shows a four-page explainer of the network feature in a swipeable pager with a dot indicator and
 * a back arrow. The adapter's getItem builds each page as a Page fragment and hands it the text
 * and image resource for its position through arguments. Each Page reads those arguments back in
 * its own onCreateView, so nothing is shared between the outer screen and the pages.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;

import me.relex.circleindicator.CircleIndicator;

public class HowItWorksFragment extends Fragment {
    @BindView(R.id.communityHowItWorksTitleBackArrow)   ImageButton backArrow;
    @BindView(R.id.communityHowItWorksViewPager)        ViewPager viewPager;
    @BindView(R.id.communityHowItWorksCircleIndicator)  CircleIndicator circleIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_how_it_works, container, false);
        ButterKnife.bind(this, view);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The pages are children of this fragment, so the child fragment manager owns them. The
        // state adapter may destroy off-screen pages and recreate them later with their saved
        // arguments.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Page page = new Page();

                Bundle args = new Bundle();

                // These defaults apply to any position outside 0 to 3: an empty message and image
                // resource 0.
                String message = "";
                int imageRes = 0;
                switch (position) {
                    case 0:
                        imageRes = R.drawable.network_how_it_works_1;
                        message = "Every BuzzWorker has their own Network. When you add a BuzzWorker to your Network it doesn't automatically add yourself into their Network.";
                        break;
                    case 1:
                        imageRes = R.drawable.network_how_it_works_2;
                        message = "You can add BuzzWorkers who you've worked with before (from this job's details page), or if you know their email or phone number.";
                        break;
                    case 2:
                        imageRes = R.drawable.network_how_it_works_3;
                        message = "You can chat with the BuzzWorkers in your Network under the \"Chat\" section.";
                        break;
                    case 3:
                        imageRes = R.drawable.network_how_it_works_4;
                        message = "If you can't make it to a shift you can ask the BuzzWorkers in your Network to replace you so you don't have to cancel and risk getting strikes.";
                        break;
                }
                // Putting the content in arguments rather than fields lets a recreated Page find
                // it again.
                args.putString("message", message);
                args.putInt("imageRes", imageRes);

                page.setArguments(args);

                return page;
            }

            @Override
            public int getCount() {
                return 4;
            }
        });

        // Set after the adapter, so the indicator can take its page count from the pager.
        circleIndicator.setViewPager(viewPager);

        return view;
    }

    /**
     * Stays public and static so the framework can recreate it through its no-argument
     * constructor.
     */
    public static class Page extends Fragment {
        @BindView(R.id.communityHowItWorksPageText) TextView textView;
        @BindView(R.id.communityHowItWorksPageImage) ImageView imageView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_community_how_it_works_page, container, false);
            ButterKnife.bind(this, view);

            // Relies on getItem having set both keys; getInt returns 0 for a missing key.
            String message = getArguments().getString("message");
            textView.setText(message);

            int imageRes = getArguments().getInt("imageRes");
            imageView.setImageResource(imageRes);

            return view;
        }
    }
}
