/*
 * Adapter that renders leaderboard entries with two layouts. Position 0 always uses the my-rank
 * layout, and every other position uses the freelancer layout. Both layouts bind the photo, first
 * name, "#rank" and points the same way. Only the my-rank row opens FreelancerProfileFragment on
 * tap, which casts the context to ArchActivity. The list is held by reference and read live by
 * getItemCount.
 */
package co.zalvovia.buzzworker.home.community.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.community.view.BuzzPointView;
import co.zalvovia.buzzworker.home.community.view.FreelancerProfileFragment;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LeaderboardsListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<FreelancerPOJO.Content> list;
    private Context context;

    /**
     * View type ints are the ordinals of these constants. getItemViewType and onCreateViewHolder
     * both use ordinals, so reordering the constants keeps them consistent.
     */
    enum ViewTypes {
        FREELANCER, MY_RANK
    }

    public LeaderboardsListRecyclerAdapter(Context context, ArrayList<FreelancerPOJO.Content> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Any view type other than the FREELANCER ordinal gets the my-rank layout and holder.
        if (viewType == LeaderboardsListRecyclerAdapter.ViewTypes.FREELANCER.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leadeboards_freelancer, parent, false);
            return new LeaderboardsListRecyclerAdapter.FreelancerViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leadeboards_my_rank, parent, false);
            return new LeaderboardsListRecyclerAdapter.MyRankViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The item is read before the type branch. With an empty list getItemCount is 0, so bind
        // is never called.
        final FreelancerPOJO.Content item = list.get(position);

        if (holder.getItemViewType() == LeaderboardsListRecyclerAdapter.ViewTypes.FREELANCER.ordinal()) {

            final LeaderboardsListRecyclerAdapter.FreelancerViewHolder freelancerViewHolder = (LeaderboardsListRecyclerAdapter.FreelancerViewHolder) holder;

            // This photo logic matches the contacts adapter: a null or "null" URL falls back to
            // the placeholder and cancels any stale Picasso request for the recycled view.
            if (item.getPhotoThumbnailMedium() != null && !item.getPhotoThumbnailMedium().equals("null")) {
                Picasso.get().load(item.getPhotoThumbnailMedium()).into(freelancerViewHolder.profileImage);
                freelancerViewHolder.profileImage.setPadding(0, 0, 0, 0);
            } else {
                Picasso.get().cancelRequest(freelancerViewHolder.profileImage);
                freelancerViewHolder.profileImage.setImageResource(R.drawable.ic_placeholder_profile);
                freelancerViewHolder.profileImage.setPadding(8, 8, 8, 8);
            }

            freelancerViewHolder.name.setText(item.getFirstName());
            // The rank is appended to "#", so a rank of 3 displays "#3".
            freelancerViewHolder.rank.setText("#" + item.getRank());
            // Points are set unconditionally here. Unlike the contacts adapter, the badge is never
            // hidden.
            freelancerViewHolder.buzzPointView.setPointsAmount(item.getTotalPoints());

        } else if (holder.getItemViewType() == LeaderboardsListRecyclerAdapter.ViewTypes.MY_RANK.ordinal()) {

            // Reaching this cast needs the holder to be a MyRankViewHolder, which
            // onCreateViewHolder guarantees for the MY_RANK ordinal.
            final LeaderboardsListRecyclerAdapter.MyRankViewHolder myRankViewHolder = (LeaderboardsListRecyclerAdapter.MyRankViewHolder) holder;

            if (item.getPhotoThumbnailMedium() != null && !item.getPhotoThumbnailMedium().equals("null")) {
                Picasso.get().load(item.getPhotoThumbnailMedium()).into(myRankViewHolder.profileImage);
                myRankViewHolder.profileImage.setPadding(0, 0, 0, 0);
            } else {
                Picasso.get().cancelRequest(myRankViewHolder.profileImage);
                myRankViewHolder.profileImage.setImageResource(R.drawable.ic_placeholder_profile);
                myRankViewHolder.profileImage.setPadding(8, 8, 8, 8);
            }

            myRankViewHolder.name.setText(item.getFirstName());
            myRankViewHolder.rank.setText("#" + item.getRank());
            myRankViewHolder.buzzPointView.setPointsAmount(item.getTotalPoints());

            // Holders are pooled by view type, so this listener is only ever found on my-rank rows
            // and never leaks onto freelancer rows.
            myRankViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final FreelancerProfileFragment fragment = new FreelancerProfileFragment();

                    final Bundle bundle = new Bundle();
                    // Only the JSON is put in the bundle here; no separate mobile or email keys
                    // are added, unlike the contacts adapter.
                    final String json = new Gson().toJson(item);
                    bundle.putString("freelancerPOJO", json);
                    fragment.setArguments(bundle);

                    ((ArchActivity) context).inflateFragment(fragment, R.id.ActivityHomeRoot, "freelancerProfile");
                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {

        final LeaderboardsListRecyclerAdapter.ViewTypes viewTypes;
        // The type depends on position alone. For a five-item list, position 0 is MY_RANK and
        // positions 1 to 4 are FREELANCER, whatever the items contain.
        if (position == 0) viewTypes = LeaderboardsListRecyclerAdapter.ViewTypes.MY_RANK;
        else viewTypes = LeaderboardsListRecyclerAdapter.ViewTypes.FREELANCER;

        return viewTypes.ordinal();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both holder classes look up the same view IDs, so item_leadeboards_freelancer and
     * item_leadeboards_my_rank must each define all of them.
     */
    class FreelancerViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public TextView name;
        public CircleImageView profileImage;
        public BuzzPointView buzzPointView;
        public TextView rank;

        private FreelancerViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.itemLeaderboardsRoot);
            name = itemView.findViewById(R.id.itemLeaderboardsName);
            profileImage = itemView.findViewById(R.id.itemLeaderboardsImage);
            buzzPointView = itemView.findViewById(R.id.itemLeaderboardsPointsView);
            rank = itemView.findViewById(R.id.itemLeaderboardsRank);

        }
    }

    /**
     * This has the same fields and lookups as FreelancerViewHolder. A separate class keeps the
     * cast in onBindViewHolder tied to the view type.
     */
    class MyRankViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public TextView name;
        public CircleImageView profileImage;
        public BuzzPointView buzzPointView;
        public TextView rank;

        private MyRankViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.itemLeaderboardsRoot);
            name = itemView.findViewById(R.id.itemLeaderboardsName);
            profileImage = itemView.findViewById(R.id.itemLeaderboardsImage);
            buzzPointView = itemView.findViewById(R.id.itemLeaderboardsPointsView);
            rank = itemView.findViewById(R.id.itemLeaderboardsRank);

        }
    }

}
