/*
 * Lists referred people in a RecyclerView, showing each name, progress toward three completed jobs
 * and a completed marker. Each row binds straight from the list passed to the constructor, looked
 * up by position.
 */
package co.zalvovia.buzzworker.home.dashboard.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.ReferralPOJO;

import java.util.ArrayList;

public class ReferralsRecyclerAdapter extends RecyclerView.Adapter<ReferralsRecyclerAdapter.ViewHolder> {

    ArrayList<ReferralPOJO.Content> list;

    public ReferralsRecyclerAdapter(ArrayList<ReferralPOJO.Content> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_referrals_details, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReferralPOJO.Content content = list.get(position);

        holder.name.setText(content.getFirstName() + " " + content.getLastName());
        // Progress is always shown out of 3 and exactly 1 gives singular text; counts above 3
        // still print as is, e.g. 5 gives "5/3 completed jobs".
        holder.jobs.setText(content.getCompletedJobs() == 1 ? "1/3 completed job" : content.getCompletedJobs() + "/3 completed jobs");
        // Visible at 3 or more and GONE otherwise; both cases set visibility, so a recycled row
        // never keeps a stale marker.
        holder.completed.setVisibility(content.getCompletedJobs() >= 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, jobs, completed;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.referralsItemName);
            jobs = itemView.findViewById(R.id.referralsItemJobsText);
            completed = itemView.findViewById(R.id.referralItemCompleted);
        }
    }

}
