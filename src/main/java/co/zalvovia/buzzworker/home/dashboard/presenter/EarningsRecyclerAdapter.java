/*
 * Feeds a list of monthly earnings statistics into a RecyclerView, one row per entry. Each row
 * shows the month name with the year, a pound amount and a completed-job count. Rows are inflated
 * once per view holder and rebound by position, reading straight from the list given to the
 * constructor. Changes to that list therefore show only after the adapter is notified.
 */
package co.zalvovia.buzzworker.home.dashboard.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.EarningsPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

public class EarningsRecyclerAdapter extends RecyclerView.Adapter<EarningsRecyclerAdapter.ViewHolder> {

    ArrayList<EarningsPOJO.Content.Stat> list;

    public EarningsRecyclerAdapter(ArrayList<EarningsPOJO.Content.Stat> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earnings_details, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EarningsPOJO.Content.Stat statistic = list.get(position);

        // getMonth expects a 1-based month, so 3 maps to array index 2 and gives March in the
        // default locale.
        holder.monthYear.setText(getMonth(statistic.getMonth()) + " " + statistic.getYear());
        holder.earned.setText("£" + shortCuts.formatDouble(statistic.getTotalEarnings()));
        // The singular text appears only for exactly 1; a count of 0 gives "0 completed jobs".
        holder.jobs.setText(statistic.getTotalJobs() == 1 ? "1 completed job" : statistic.getTotalJobs() + " completed jobs");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView monthYear, earned, jobs;

        public ViewHolder(View itemView) {
            super(itemView);
            monthYear = itemView.findViewById(R.id.earningsItemMonth);
            earned = itemView.findViewById(R.id.earningsItemAmount);
            jobs = itemView.findViewById(R.id.earningsItemJobsCompleted);
        }
    }

    ShortCuts shortCuts = new ShortCuts();

    public String getMonth(int month) {

        // Expects a 1-based month; a value of 0 or below indexes before the start of the array and
        // throws.
        return new DateFormatSymbols().getMonths()[month - 1];
    }
}
