/*
 * Lists point-history entries, each showing an amount, a label and a short date, and highlights
 * the entries created after lastOpenedHistory. Binding parses each entry's created date through
 * DateUtils and compares it with lastOpenedHistory, which must be non-null. hasNewPoints runs the
 * same test over the whole list, so a caller can ask whether any entry is new. Tapping a row maps
 * its type to a title and description pair and shows them in a SimpleDialogFragment on the hosting
 * ArchActivity.
 */
package co.zalvovia.buzzworker.home.community.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.community.model.CommunityModel;
import co.zalvovia.buzzworker.home.community.model.POJOs.PointsPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment;
import co.zalvovia.utils.DateUtils;
import co.zalvovia.utils.GenericUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class PointsHistoryRecyclerAdapter extends RecyclerView.Adapter<PointsHistoryRecyclerAdapter.ViewHolder> {

    private ArrayList<PointsPOJO.Content> list;
    private Context context;
    /**
     * Public and read on every bind, so reassigning it changes which rows count as new the next
     * time they are bound.
     */
    public DateTime lastOpenedHistory;
    private ShortCuts shortCuts = new ShortCuts();

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        TextView amount;
        TextView label;
        TextView timestamp;

        private ViewHolder(View itemView) {

            super((itemView));
            root = (LinearLayout) itemView.findViewById(R.id.itemPointsHistoryRoot);
            amount = (TextView) itemView.findViewById(R.id.itemPointsHistoryAmount);
            label = (TextView) itemView.findViewById(R.id.itemPointsHistoryLabel);
            timestamp = (TextView) itemView.findViewById(R.id.itemPointsHistoryTimestamp);

        }
    }

    public PointsHistoryRecyclerAdapter(Context context, ArrayList<PointsPOJO.Content> list, DateTime lastOpenedHistory) {
        this.list = list;
        this.context = context;
        this.lastOpenedHistory = lastOpenedHistory;
        // Calls size() on the list, so a null list fails here rather than later.
        GenericUtils.INSTANCE.log(list.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View toReturn = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_point_history, parent, false);
        return new ViewHolder(toReturn);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final PointsPOJO.Content item = list.get(position);

        holder.amount.setText(item.getAmount() + "");
        holder.label.setText(item.getLabel());
        holder.timestamp.setText(getTimestamp(item.getCreated()));

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Entries with no type open no dialog at all.
                if (item.getType() == null) {
                    return;
                }

                String title = "";
                String description = "";

                // The three daily session types share one text. A type that matches none of the
                // branches still opens a dialog, with an empty title and message.
                if (item.getType().equals(CommunityModel.PointTypes.DAILY_SESSION_1.getVal()) ||
                        item.getType().equals(CommunityModel.PointTypes.DAILY_SESSION_2.getVal()) ||
                        item.getType().equals(CommunityModel.PointTypes.DAILY_SESSION_3.getVal())) {
                    title = context.getString(R.string.action_daily_session_title);
                    description = context.getString(R.string.action_daily_session_description);
                } else if (item.getType().equals(CommunityModel.PointTypes.JOB_COMPLETED.getVal())) {
                    title = context.getString(R.string.action_complete_shift_title);
                    description = context.getString(R.string.action_complete_shift_description);
                } else if (item.getType().equals(CommunityModel.PointTypes.CLOCK_IN_EARLY.getVal())) {
                    title = context.getString(R.string.action_clock_in_early_title);
                    description = context.getString(R.string.action_clock_in_early_description);
                } else if (item.getType().equals(CommunityModel.PointTypes.FIVE_STAR_FEEDBACK.getVal())) {
                    title = context.getString(R.string.action_five_star_feedback_title);
                    description = context.getString(R.string.action_five_star_feedback_description);
                }

                //BUILDING AND SHOWING DIALOG
                SimpleDialogFragment frag = new SimpleDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("message", description);
                frag.setArguments(bundle);
                // Casts the context to ArchActivity, so the adapter must be built with that
                // activity as its context.
                frag.show(((ArchActivity) context).getSupportFragmentManager(), "");
            }
        });

        // Runs on every bind, so a recycled row always gets its tag and colours reset for the
        // current entry.
        setItemNew(holder, isPointNew(item.getCreated()));
    }

    /**
     * True only when the created instant is strictly later than lastOpenedHistory. An entry at
     * exactly that instant counts as old.
     */
    private boolean isPointNew(String date) {
        return DateUtils.INSTANCE.getDateTimeObject(date).isAfter(this.lastOpenedHistory.getMillis());
    }

    private void setItemNew(final ViewHolder holder, boolean isNew) {

        // Stores the new-or-old flag as a Boolean tag on the row's root view.
        holder.root.setTag(isNew);

        // Both branches set both colours, because a recycled holder may still show the colours of
        // a previous row.
        if (isNew) {
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.timestamp.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            holder.label.setTextColor(Color.parseColor("#8c8c8c"));
            holder.timestamp.setTextColor(Color.parseColor("#bebebe"));
        }
    }

    private String getTimestamp(String isoDate) {
        // Formats with the pattern "MMM d": the abbreviated month, then the day, with no year.
        return DateUtils.INSTANCE.convertIsoToSimpleDate(isoDate, "MMM d");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stops at the first new entry and returns false for an empty list.
     */
    public boolean hasNewPoints() {
        for (PointsPOJO.Content content : list) {
            if (isPointNew(content.getCreated())) return true;
        }
        return false;
    }
}
