/*
 * Shows the earnings screen from an earnings record cached as JSON in preferences, with no network
 * call. onCreateView inflates the layout, binds views and runs init() before setChart(). init()
 * parses the cached record, fills the totals and the list and sets click handlers. setChart() then
 * reorders the same monthly stats into chart positions and draws a line chart. The two inner
 * classes share that position index: one turns it into an axis label and the other into the popup
 * text for a tapped point.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.EarningsPOJO;
import co.zalvovia.buzzworker.home.dashboard.presenter.EarningsRecyclerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment;
import co.zalvovia.utils.Tracking;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

/**
 * The bound fields below are filled by ButterKnife.bind in onCreateView and are usable only after
 * that call.
 */
public class EarningsFragment extends Fragment {
    @BindView(R.id.earningsBackArrow) ImageButton backArrow;
    @BindView(R.id.fragmentEarningsUpcomingValue) TextView upcomingNumber;
    @BindView(R.id.fragmentEarningsThisMonthValue) TextView thisMonthNumber;
    @BindView(R.id.fragmentEarningsTotalValue) TextView totalNumber;
    @BindView(R.id.fragmentDashboardEarningsNextPaymentDateValue) TextView nextPaymentDate;
    @BindView(R.id.earningsEmptyText) TextView emptyText;
    @BindView(R.id.fragmentEarningsUpcomingLayout) LinearLayout upcomingTextLayout;
    @BindView(R.id.fragmentEarningsChart) LineChart chart;
    @BindView(R.id.fragmentEarningsEarningsList_rv) RecyclerView recyclerView;
    EarningsRecyclerAdapter adapter;
    /**
     * Parsed once in init() and then shared with setChart(); it stays null when nothing is cached
     * or the JSON has no usable object.
     */
    EarningsPOJO earningsPOJO;
    View v;
    ShortCuts shortCuts = new ShortCuts();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container (false), as fragments must, since the
        // framework attaches the returned view itself.
        v = inflater.inflate(R.layout.fragment_earnings, container, false);
        ButterKnife.bind(this, v);
        ((ArchActivity) getActivity()).setBottomItemSelected(0);
        // Reports this screen to the tracking helper under the name "earnings" together with the
        // class name.
        Tracking.INSTANCE.trackScreen(getActivity(), "earnings", getClass().getSimpleName());
        // init() must run before setChart(): it parses earningsPOJO, which setChart() reads, and
        // it reads stats element 0 before setChart() reverses the list.
        init();
        setChart();

        return v;
    }

    private void init() {
        // A missing preference key yields null, which Gson turns into a null record, so that case
        // falls through to the "Error getting earnings" message.
        earningsPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.earnings_pojo), null), EarningsPOJO.class);
        if (earningsPOJO != null && earningsPOJO.content != null) {
            if (earningsPOJO.content.getStats() != null) {
                adapter = new EarningsRecyclerAdapter(earningsPOJO.content.getStats());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
                // The total adds getCP and getCF when both exist, e.g. 120.5 + 30 = 150.5
                // formatted by formatDouble. With only getCP it shows that amount. When getCP is
                // null it shows £0, even if getCF exists.
                if (earningsPOJO.content.getCP() != null && earningsPOJO.content.getCF() != null) {
                    double total = earningsPOJO.content.getCP().getAmount() + earningsPOJO.content.getCF().getAmount();
                    totalNumber.setText("£" + shortCuts.formatDouble(total));
                } else if (earningsPOJO.content.getCP() != null) {
                    totalNumber.setText("£" + shortCuts.formatDouble(earningsPOJO.content.getCP().getAmount()));
                } else {
                    totalNumber.setText("£0");
                }

                if (earningsPOJO.content.getCF() != null) {
                    upcomingNumber.setText("£" + shortCuts.formatDouble(earningsPOJO.content.getCF().getAmount()));
                } else {
                    upcomingNumber.setText("£0");
                }

                // Uses stats element 0 in its stored order, because the reversal happens later in
                // setChart(). intValue() truncates, so 99.9 shows as £99.
                if (earningsPOJO.content.getStats().size() > 0) {
                    thisMonthNumber.setText("£" + earningsPOJO.content.getStats().get(0).getTotalEarnings().intValue());
                }
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("No earnings yet");
            }
        } else {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("Error getting earnings");
        }
        nextPaymentDate.setText(getNextPaymentDate());

        // Tapping the upcoming row opens a simple dialog that explains how the upcoming figure is
        // made up.
        upcomingTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDialogFragment.newInstance("Upcoming earnings", "The amount that is yet to be deposited in your account plus the amount from the jobs you're confirmed for in the future.")
                        .show(getFragmentManager(), "earningsPopup");
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void setChart() {
        // The chart is drawn only when there is at least one stat and a positive getCP amount;
        // otherwise it is hidden and the empty text is overwritten with the message below.
        if (earningsPOJO != null && earningsPOJO.content != null && earningsPOJO.content.getStats() != null && earningsPOJO.content != null && earningsPOJO.content.getStats().size() > 0 && earningsPOJO.content.getCP() != null && earningsPOJO.content.getCP().getAmount() > 0) {
            ArrayList<Entry> yVals = new ArrayList<>();
            String[] xAxisValues = new String[earningsPOJO.content.getStats().size()];
            Integer[] totalJobsList = new Integer[earningsPOJO.content.getStats().size()];
            Double[] totalMoniesList = new Double[earningsPOJO.content.getStats().size()];
            // Reverses the stats in place so that the element read as "this month" in init() is
            // drawn at the last x position. Position 0 is then the opposite end of the stored
            // order.
            Collections.reverse(earningsPOJO.content.getStats());

            for (EarningsPOJO.Content.Stat stat : earningsPOJO.content.getStats()) {
                // The position comes from indexOf, so each stat's x value, label slot and marker
                // slot share one index. The formatter and marker use that index to look values up.
                int pos = earningsPOJO.content.getStats().indexOf(stat);
                yVals.add(new Entry(pos, Float.valueOf(String.valueOf(stat.getTotalEarnings()))));
                // Pads single-digit months, so month 3 becomes "03 " plus the year and month 11
                // stays "11 ". This matches the "MM yyyy" pattern the axis formatter parses.
                xAxisValues[pos] = (stat.getMonth() >= 10 ? stat.getMonth() : "0" + stat.getMonth()) + " " + stat.getYear();
                totalJobsList[pos] = stat.getTotalJobs();
                totalMoniesList[pos] = stat.getTotalEarnings();
            }
            LineDataSet dataSet = new LineDataSet(yVals, "");
            dataSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setLineWidth(3f);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawVerticalHighlightIndicator(true);
            dataSet.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            dataSet.setDrawFilled(true);
            dataSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.earnings_chart_fill));

            LineData data = new LineData(dataSet);

            Legend legend = chart.getLegend();
            legend.setEnabled(false);
            chart.setDescription(null);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);

            chart.setPinchZoom(true);
            chart.setExtraBottomOffset(8);
            // Limits the visible range of the left axis to 4 units, and pinch zoom lets the user
            // change the view.
            chart.setVisibleYRangeMaximum(4, YAxis.AxisDependency.LEFT);
            chart.setMarker(new YourMarkerView(getActivity(), totalMoniesList, totalJobsList));

            XAxis xAxis = chart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            // Granularity 1 keeps x labels on whole positions, so the formatter's (int) cast lands
            // on a real index rather than between two months.
            xAxis.setGranularity(1f);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setLabelRotationAngle(90);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.dashboard_item_label_text));
            xAxis.setValueFormatter(new MyXAxisValueFormatter(xAxisValues));

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.dashboard_item_label_text));
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);
            // Starting the left axis at 0 keeps the filled area anchored to zero, rather than to
            // the smallest monthly amount.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setGranularity(1f);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

            chart.setData(data);
            // invalidate() redraws the chart with the data just set.
            chart.invalidate();
        } else {
            chart.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("You have no earnings yet");
        }
    }

    private String getNextPaymentDate() {
        Calendar.getInstance();
        return "";
    }

    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        /**
         * Keeps the label array built in setChart(), indexed by chart position.
         */
        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Parses the stored "MM yyyy" label and reformats it as a short month name, then an
            // apostrophe and a two-digit year; the doubled quote in the pattern is a literal
            // apostrophe. Both formats use UTC, so no time-zone shift can move the parsed date
            // into another month.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("MM yyyy");
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat targetFormat = new SimpleDateFormat("MMM ''yy");
            targetFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return targetFormat.format(sourceFormat.parse(mValues[(int) value]));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public class YourMarkerView extends MarkerView {
        Double[] moniesList;
        Integer[] jobsList;
        TextView money;
        TextView jobs;
        LinearLayout root;
        LinearLayout layout;

        /**
         * The arrays are the ones filled in setChart(), so index i holds the earnings and jobs for
         * chart position i.
         */
        public YourMarkerView(Context context, Double[] monies, Integer[] jobs) {
            super(context, R.layout.earnings_chart_marker);
            this.moniesList = monies;
            this.jobsList = jobs;
            this.money = findViewById(R.id.earningsChartMarkerMoney);
            this.jobs = findViewById(R.id.earningsChartMarkerJobs);
            this.root = findViewById(R.id.earningsChartMarkerRoot);
            this.layout = findViewById(R.id.earningsChartMarkerLayout);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            super.refreshContent(e, highlight);

            // The entry's x value is its position index, so casting it recovers the slot in both
            // arrays. One job uses the singular wording, and any other count, including 0, uses
            // the plural.
            int jobs = jobsList[(int) e.getX()];
            if (jobs == 1) {
                this.jobs.setText("1 completed job");
            } else {
                this.jobs.setText(jobs + " completed jobs");
            }
            money.setText("£" + shortCuts.formatDouble(moniesList[(int) e.getX()]));
        }

        private MPPointF mOffset;

        @Override
        public MPPointF getOffset() {
            // A negative half width and a negative full height place the marker centred
            // horizontally just above the tapped point. It is recomputed on every call, because
            // the marker's size can change with its text.
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
            return mOffset;
        }
    }
}
