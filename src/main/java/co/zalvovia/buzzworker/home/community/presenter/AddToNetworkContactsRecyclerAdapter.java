/*
 * RecyclerView adapter that shows freelancer contents as network list rows, each with a photo,
 * first name and points badge. Tapping a row opens FreelancerProfileFragment; the freelancer is
 * passed as Gson JSON along with its mobile and email. The context must be an ArchActivity,
 * because the click handler casts it before inflating the fragment. The list is held by reference,
 * so whoever changes it must notify the adapter.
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
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AddToNetworkContactsRecyclerAdapter extends RecyclerView.Adapter<AddToNetworkContactsRecyclerAdapter.ViewHolder> {

    /**
     * getItemCount reads the live size of this list, so changes to it show up only after a notify
     * call.
     */
    private ArrayList<FreelancerPOJO.Content> list;
    private Context context;
    private ShortCuts shortCuts = new ShortCuts();

    public AddToNetworkContactsRecyclerAdapter(Context context, ArrayList<FreelancerPOJO.Content> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params; the
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        //<editor-fold desc="Setting content">
        final FreelancerPOJO.Content item = list.get(position);

        // A literal "null" string is treated as a missing photo, just like a real null. Both
        // branches set the image and padding because holders are recycled and would otherwise keep
        // another row's state.
        if (item.getPhotoThumbnailMedium() != null && !item.getPhotoThumbnailMedium().equals("null")) {
            Picasso.get().load(item.getPhotoThumbnailMedium()).into(holder.profileImage);
            holder.profileImage.setPadding(0, 0, 0, 0);
        } else {
            // Cancelling the pending Picasso load stops an earlier row's photo from landing in
            // this recycled view after the placeholder has been set.
            Picasso.get().cancelRequest(holder.profileImage);
            holder.profileImage.setImageResource(R.drawable.ic_placeholder_profile);
            // The 8 px inset applies only to the placeholder; the loaded photo branch resets the
            // padding to 0.
            holder.profileImage.setPadding(8, 8, 8, 8);
        }
        holder.name.setText(item.getFirstName());

        // The badge is shown only when points exist. Both branches set visibility, so a recycled
        // row never keeps a stale badge.
        if (item.getTotalPoints() != null) {
            holder.buzzPointView.setPointsAmount(item.getTotalPoints());
            holder.buzzPointView.setVisibility(View.VISIBLE);
        } else {
            holder.buzzPointView.setVisibility(View.GONE);
        }
        //</editor-fold>

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //<editor-fold desc="User profile">
                final FreelancerProfileFragment fragment = new FreelancerProfileFragment();

                final Bundle bundle = new Bundle();
                // The whole item is serialized under "freelancerPOJO". Mobile and email are also
                // stored as separate string keys for the profile fragment.
                final String json = new Gson().toJson(item);
                bundle.putString("freelancerPOJO", json);
                bundle.putString("mobile", item.getMobile());
                bundle.putString("email", item.getEmail());
                fragment.setArguments(bundle);

                ((ArchActivity) context).inflateFragment(fragment, R.id.ActivityHomeRoot, "freelancerProfile");
                //</editor-fold>
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public TextView name;
        public TextView roles;
        public BuzzPointView buzzPointView;
        public CircleImageView profileImage;

        /**
         * All lookups use IDs from item_network_list, so that layout must define each of them.
         */
        private ViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.itemConnectionsRoot);
            name = itemView.findViewById(R.id.itemConnectionsName);
            roles = itemView.findViewById(R.id.itemConnectionsRoles);
            buzzPointView = itemView.findViewById(R.id.itemConnectionsPointsView);
            profileImage = itemView.findViewById(R.id.itemConnectionsImage);
        }
    }
}
