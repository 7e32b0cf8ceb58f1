/*
 * Shows a list of network connections, one row each, with a profile photo or a placeholder, the
 * first name and a point total in a BuzzPointView. RecyclerView calls onCreateViewHolder to
 * inflate a row and then onBindViewHolder to fill it from the Content at that position.
 * getItemCount sets the range of those positions. Tapping a row serializes the connection to JSON
 * and opens a FreelancerProfileFragment through the hosting ArchActivity, so the context passed in
 * must be that activity.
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
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.community.model.POJOs.NetworkPOJO;
import co.zalvovia.buzzworker.home.community.view.BuzzPointView;
import co.zalvovia.buzzworker.home.community.view.FreelancerProfileFragment;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NetworkRecyclerAdapter extends RecyclerView.Adapter<NetworkRecyclerAdapter.ViewHolder> {

    /**
     * The list is stored as given, not copied. After changing it, the caller has to notify the
     * adapter so the rows and the count stay in step.
     */
    private ArrayList<NetworkPOJO.Content> list;
    private Context context;
    private ShortCuts shortCuts = new ShortCuts();

    /**
     * Looks up each row's child views once, when the row is inflated, so binding does not repeat
     * the findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public TextView name;
        public TextView roles;
        public BuzzPointView buzzPointView;
        public CircleImageView profileImage;

        private ViewHolder(View itemView) {

            super((itemView));
            root = (LinearLayout) itemView.findViewById(R.id.itemConnectionsRoot);
            name = (TextView) itemView.findViewById(R.id.itemConnectionsName);
            roles = (TextView) itemView.findViewById(R.id.itemConnectionsRoles);
            buzzPointView = (BuzzPointView) itemView.findViewById(R.id.itemConnectionsPointsView);
            profileImage = (CircleImageView) itemView.findViewById(R.id.itemConnectionsImage);

        }
    }

    public NetworkRecyclerAdapter(Context context, ArrayList<NetworkPOJO.Content> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View toReturn = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_network_list, parent, false);
        return new ViewHolder(toReturn);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final NetworkPOJO.Content item = list.get(position);

        //Setting item data
        if (item.getConnection().getPhotoThumbnailMedium() != null && !item.getConnection().getPhotoThumbnailMedium().equals("null")) {
            Picasso.get().load(item.getConnection().getPhotoThumbnailMedium()).into(holder.profileImage);
            holder.profileImage.setPadding(0, 0, 0, 0);
        } else {
            // Cancels any load still pending for this recycled image view, so a photo from an
            // earlier row cannot land on top of the placeholder.
            Picasso.get().cancelRequest(holder.profileImage);
            holder.profileImage.setImageResource(R.drawable.ic_placeholder_profile);
            // The raw pixel inset keeps the placeholder drawable smaller than the circle. A loaded
            // photo fills the circle because its padding is zero.
            holder.profileImage.setPadding(8, 8, 8, 8);
        }

        holder.name.setText(item.getConnection().getFirstName());
        holder.buzzPointView.setPointsAmount(item.getConnection().getTotalPoints());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole connection goes to the profile screen as JSON under "freelancerPOJO".
                // Email and mobile are also passed as separate strings.
                FreelancerProfileFragment frag = new FreelancerProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("freelancerPOJO", new Gson().toJson(item.getConnection()));
                bundle.putString("email", item.getConnection().getEmail());
                bundle.putString("mobile", item.getConnection().getMobile());
                frag.setArguments(bundle);
                ((ArchActivity) context).inflateFragment(frag, R.id.ActivityHomeRoot, "freelancerProfile");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
