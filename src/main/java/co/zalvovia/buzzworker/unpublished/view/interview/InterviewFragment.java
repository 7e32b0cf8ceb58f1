/*
 * Lets the user pick an induction session on a month calendar and book it through a confirmation
 * dialog. onCreateView binds views, shows any booking already saved in preferences, sets up the
 * calendar and asks UnpublishedModel for sessions. onInductionSessionsResponse fills six parallel
 * lists and highlights the days that have sessions. Tapping a day lists its sessions as radio
 * buttons, and checking one records that session and reveals the reserve button. Reserving opens
 * ConfirmationDialog with the session's details as arguments, and on success the dialog saves the
 * booking date to preferences, which the next onCreateView reads.
 */
package co.zalvovia.buzzworker.unpublished.view.interview;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.unpublished.model.InductionSessionsPOJO;
import co.zalvovia.buzzworker.unpublished.model.UnpublishedModel;
import co.zalvovia.buzzworker.unpublished.model.events.EventOnInductionScheduled;
import co.zalvovia.buzzworker.unpublished.model.events.EventOnInductionSessionResponse;
import co.zalvovia.buzzworker.unpublished.presenter.UnpublishedFormatter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.DateUtils;
import co.zalvovia.utils.Tracking;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

public class InterviewFragment extends EventBusFragment {

    /**
     * The root view is kept so later handlers can reach views that have no bound field, such as
     * the disabled reserve button and the date summary layout.
     */
    private View v;
    @BindView(R.id.scheduleInterviewCalendar) MaterialCalendarView calendar;
    @BindView(R.id.interviewDateText) TextView dayText;
    @BindView(R.id.interviewHourText) TextView hourText;
    @BindView(R.id.interviewScrollView) ScrollView scrollView;
    @BindView(R.id.interviewHoursRadioGroup) RadioGroup hoursRadioGroup;
    @BindView(R.id.reserveButton) Button reserveButton;
    @BindView(R.id.youveScheduledText) TextView previousScheduledText;
    @BindView(R.id.interviewScheduledOpenInMaps) Button openInMap;
    @BindView(R.id.interviewBackArrow) ImageButton backArrow;

    private FreelancerPOJO freelancerPOJO;
    private UnpublishedModel unpublishedModel;
    /**
     * The lists days, daysCalendar, IDs, availables, comments and locations grow together, one
     * entry per session in the same order, so one index names the same session in each. Lookups go
     * through daysCalendar.indexOf or IDs.indexOf, which return the first equal entry.
     */
    private ArrayList<CalendarDay> days;
    private ArrayList<Calendar> daysCalendar;
    /**
     * Set by a radio button's check listener and read later by the reserve click handler.
     */
    private int selectedSessionID;
    private String selectedStartingHour;
    private ArrayList<Integer> IDs;
    private ArrayList<String> comments;
    private ArrayList<String> locations;
    /**
     * Holds the year, 0-based month, day, hour and minute of the checked session, in that order,
     * copied from its Calendar. It stays null until a session is checked.
     */
    private int[] dayHours;
    private ArrayList<int[]> dates;
    private ArrayList<Boolean> availables;

    private ShortCuts shortCuts = new ShortCuts();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.interview_schedule_activity, container, false);
        ButterKnife.bind(this, v);
        // inits must run before setupCalendar and the session request, because the date listener
        // and the response handler read and append to the lists it creates.
        inits();
        //shows the day he has scheduled if he has already scheduled an interview
        if(shortCuts.getPrefs(getActivity()).getString(getString(R.string.interview_date), null)!= null){
            previousScheduledText.setVisibility(View.VISIBLE);
            previousScheduledText.setText("You have an interview scheduled for " + shortCuts.getPrefs(getActivity()).getString(getString(R.string.interview_day), null));
            openInMap.setVisibility(View.VISIBLE);
            // Opens a map app through a geo: URI with fixed coordinates and a label.
            openInMap.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:51.5000000,-0.1000000?q=51.5000000,-0.1000000(Zalvovia office)"))));
        }
        setupCalendar();
        // The sessions do not come back from this call; they arrive later in
        // onInductionSessionsResponse, and until then no tapped day offers any hours.
        unpublishedModel.requestInductionSessions();
        backArrow.setOnClickListener(view -> getActivity().onBackPressed());
        return v;
    }
    private void inits() {
        // When no JSON is stored, Gson receives null and returns null, so freelancerPOJO may be
        // null.
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);
        unpublishedModel = new UnpublishedModel(getActivity());
        days = new ArrayList<>();
        daysCalendar = new ArrayList<>();

        IDs = new ArrayList<>();
        comments = new ArrayList<>();
        locations = new ArrayList<>();
        availables = new ArrayList<>();
    }

    private void setupCalendar() {
        calendar.setDateTextAppearance(R.style.LightTextCalendar);
        calendar.setSelectionColor(ContextCompat.getColor(getActivity(), R.color.calendar_selection));
        TodayCalendarDecorator todayCalendarDecorator = new TodayCalendarDecorator();
        todayCalendarDecorator.setDate(Calendar.getInstance().getTime());
        calendar.addDecorator(todayCalendarDecorator);

        // Each tap rebuilds the hour options from scratch, so the buttons left over from a
        // previously tapped day are removed first.
        calendar.setOnDateChangedListener((widget, date, selected) -> {
            hoursRadioGroup.removeAllViews();
            boolean optionShown = false;
            // The day, month and year fields are compared directly, so CalendarDay and Calendar
            // must number months the same way. Sessions at different hours on the same day each
            // get their own button.
            for(Calendar cal : daysCalendar)
            if(cal.get(Calendar.DAY_OF_MONTH) ==  date.getDay() && cal.get(Calendar.MONTH) == date.getMonth() && cal.get(Calendar.YEAR) == date.getYear() ) {
                RadioButton rb = new RadioButton(getActivity());
                rb.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rb.setText(makeHourText(cal));
                // The tag carries the session ID from IDs, found at the same index this Calendar
                // has in daysCalendar.
                rb.setTag(IDs.get(daysCalendar.indexOf(cal)));
                // A session with no slots left is still listed, but greyed out and unclickable,
                // with the suffix appended after its hour.
                if(!availables.get(daysCalendar.indexOf(cal))){rb.append(" (session full)"); rb.setEnabled(false);rb.setClickable(false);rb.setTextColor(Color.parseColor("#D4D4D4"));}
                hoursRadioGroup.addView(rb);
                // Only the newly checked button acts; the one being unchecked fires with isChecked
                // false and is ignored. The stored starting hour is the button label, for example
                // "09:30".
                rb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if(isChecked) {
                        setBookingText(date.getCalendar(), buttonView.getText());
                        selectedSessionID = (int)buttonView.getTag();
                        selectedStartingHour = buttonView.getText().toString();
                        dayHours = new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)};
                        daySelected();
                    }
                });
                // Only the first matching session triggers a scroll. It uses an offset far beyond
                // the content height, which takes the view to its end.
                if(!optionShown) {
                    scrollView.smoothScrollTo(0, 500000);
                    optionShown = true;
                }
            }
            // When the day has no sessions, the real reserve button and the date summary are
            // hidden and the disabled button is shown. When the day does have sessions, this block
            // does not run and the controls keep their previous state until a button is checked.
            if(!optionShown) {
                v.findViewById(R.id.reserveButtonDisabled).setVisibility(View.VISIBLE);
                reserveButton.setVisibility(View.GONE);
                v.findViewById(R.id.scheduleDateLayout).setVisibility(View.INVISIBLE);
            }
        });
        // This button becomes visible only through daySelected, so selectedSessionID and dayHours
        // belong to a checked session. Example: session 42 at 09:30 on 5 March is passed as ID 42,
        // timeText "09:30", year, month 2 (Calendar's 0-based March), day 5, hour 9 and min 30.
        reserveButton.setOnClickListener(view -> {
            ConfirmationDialog dialog = new ConfirmationDialog();
            Bundle b = new Bundle();
            b.putInt("ID", selectedSessionID);
            // IDs.indexOf finds the session's position, so the comment and the location come from
            // the same entry as the ID.
            b.putString("comment", comments.get(IDs.indexOf(selectedSessionID)));
            b.putString("timeText", selectedStartingHour);
            b.putString("location", locations.get(IDs.indexOf(selectedSessionID)));
            b.putInt("year", dayHours[0]);
            b.putInt("month", dayHours[1]);
            b.putInt("day", dayHours[2]);
            b.putInt("hour", dayHours[3]);
            b.putInt("min", dayHours[4]);
            dialog.setArguments(b);
            dialog.show(getFragmentManager(), "");
        });
    }

    @Subscribe
    public void onInductionSessionsResponse(EventOnInductionSessionResponse event) {
        // When the response carries no sessions object, nothing changes: no day is highlighted and
        // tapped days show no hours.
        if (event.inductionSessionsPOJO != null) {
            // Entries are appended without clearing the lists, so a second response adds every
            // session again, and the indexOf lookups then find the first copy.
            for (InductionSessionsPOJO.Session session : event.inductionSessionsPOJO.getContent()) {
                String dateString = session.getStart();
                Calendar cal = DateUtils.INSTANCE.getCalendarFromString(dateString);
                CalendarDay day = CalendarDay.from(cal);
                days.add(day);
                daysCalendar.add(cal);

                IDs.add(session.getId());
                // A session counts as available when its slots left are not zero. For example, 3
                // gives true and 0 gives false, which the day listener shows as "(session full)".
                availables.add(session.getTotalSlotsLeft() != 0);
                comments.add(session.getComment());
                locations.add(session.getLocation());
            }
            // A new decorator is added on every response, holding the whole days list gathered so
            // far.
            setBlueDays(days);
        }
    }

    /**
     * Reveals the reserve button and the date summary, then scrolls further down than the day
     * listener does.
     */
    private void daySelected() {
        v.findViewById(R.id.reserveButtonDisabled).setVisibility(View.GONE);
        reserveButton.setVisibility(View.VISIBLE);
        v.findViewById(R.id.scheduleDateLayout).setVisibility(View.VISIBLE);
        scrollView.smoothScrollTo(0, 550000);
    }

    private void setBlueDays(ArrayList<CalendarDay> dates) {
        ScheduleCalendarBlueTextDecorator decorator = new ScheduleCalendarBlueTextDecorator(getActivity(), dates);
        calendar.addDecorator(decorator);
    }

    private void setBookingText(Calendar date, CharSequence time) {
        // The day number is followed by the full month name in US English, for example "5, March
        // ".
        dayText.setText(date.get(Calendar.DAY_OF_MONTH) + ", " + String.format(Locale.US, "%tB",date) + " ");
        hourText.setText(time);
    }
    private String makeHourText(Calendar cal) {
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int mins = cal.get(Calendar.MINUTE);
        // Pads hours and minutes below 10 with a leading zero, so 9:05 gives "09:05" and 14:30
        // gives "14:30".
        return (hours >= 10 ? "" + hours : "0" + hours) + ":" + (mins >= 10 ? "" + mins : "0" + mins);
    }

    /**
     * Confirms and books one session. It reads everything it shows and books from its arguments,
     * so the arguments must be set before it is shown.
     */
    public static class ConfirmationDialog extends DialogFragment {
        @BindView(R.id.interviewConfirmationTitle) TextView title;
        @BindView(R.id.confirmInterviewButton)TextView confirm;
        @BindView(R.id.scheduleTextConf)TextView textConfirmation;
        @BindView(R.id.scheduleInterviewResponseText)TextView textResponse;
        @BindView(R.id.interviewConfirmationTimeText) TextView timeText;
        @BindView(R.id.scheduleInterviewLocationText) TextView locationText;
        @BindView(R.id.dialogInterviewRoot) LinearLayout root;
        @BindView(R.id.confirmProcessingLayout) LinearLayout processingLayout;
        @BindView(R.id.interviewConfirmationLayout) LinearLayout confirmationStuff;
        @BindView(R.id.interviewCommentText) TextView commentText;
        @BindView(R.id.interviewOpenInMaps) Button openInMaps;
        @BindView(R.id.interviewSaveInCalendar) Button saveInCalendar;
        @BindView(R.id.ConfirmDialogCancelText) TextView cancel;

        /**
         * The session ID taken from the "ID" argument, which scheduleInterview sends to the model.
         */
        private int sessionID;

        ShortCuts shortCuts = new ShortCuts();

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_dialog_interview_confirmation, container, false);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            ButterKnife.bind(this, v);
            sessionID = getArguments().getInt("ID");
            // The comment row is hidden both when the argument is missing and when it holds the
            // literal text "null".
            if(getArguments().getString("comment") != null && !getArguments().getString("comment").equals("null")) {
                commentText.setText(getArguments().getString("comment"));
            }else commentText.setVisibility(View.GONE);
            textConfirmation.setText("You're about to schedule an interview with us");
            timeText.setText("The session will start at " + getArguments().getString("timeText"));
            String location = getArguments().getString("location");
            locationText.setText(location);
            cancel.setOnClickListener(view -> dismiss());
            confirm.setOnClickListener(view -> {
                // Disabled so repeated taps cannot send more requests; onInductionScheduled
                // enables it again.
                confirm.setEnabled(false);
                Tracking.INSTANCE.trackEvent(getActivity(), "activation_scheduled_interview", null);
                textConfirmation.setVisibility(View.GONE);
                scheduleInterview();
            });
            openInMaps.setOnClickListener(view -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:51.5000000,-0.1000000?q=51.5000000,-0.1000000(Zalvovia office)")));
            });
            saveInCalendar.setOnClickListener(v1 -> {
                // The date fields come from the arguments, and MONTH takes the 0-based value as
                // passed. Seconds and milliseconds keep the values of the current moment.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, getArguments().getInt("year"));
                calendar.set(Calendar.MONTH, getArguments().getInt("month"));
                calendar.set(Calendar.DAY_OF_MONTH, getArguments().getInt("day"));
                calendar.set(Calendar.HOUR_OF_DAY, getArguments().getInt("hour"));
                calendar.set(Calendar.MINUTE, getArguments().getInt("min"));
                // the session lasts 90 minutes
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.getTimeInMillis() + 5400000L)
                        .putExtra(CalendarContract.Events.TITLE, "Zalvovia induction session")
                        .putExtra(CalendarContract.Events.DESCRIPTION, "Become a BuzzWorker")
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, "1 Example Street, London, United Kingdom")
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                // The end time adds 5,400,000 ms, which is 90 × 60 × 1000, to the begin time.
                startActivity(intent);
            });
            // The minimum width is set to 90 % of the screen width, for example 972 px on a 1080
            // px screen.
            root.setMinimumWidth((int)(Resources.getSystem().getDisplayMetrics().widthPixels*0.9F));
            return v;
        }
        private void scheduleInterview() {
            processingLayout.setVisibility(View.VISIBLE);
            UnpublishedModel model = new UnpublishedModel(getActivity());
            // The result is handled in onInductionScheduled, which receives events only between
            // onResume and onDestroyView.
            model.scheduleInduction(sessionID);
        }

        @Subscribe
        public void onInductionScheduled(EventOnInductionScheduled event) {
            // These two steps run for both success and failure, so the dialog is never left in its
            // processing state.
            processingLayout.setVisibility(View.GONE);
            confirm.setEnabled(true);
            if (event.inductionSessionsPOJO != null) {
                title.setText("Successfully scheduled");
                confirmationStuff.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                confirm.setText("DONE");
                // The booked start is kept for the note this screen shows on its next opening.
                String interviewDate = new DateTime(getArguments().getInt("year"), getArguments().getInt("month") + 1, getArguments().getInt("day"), getArguments().getInt("hour"), getArguments().getInt("min")).toString();
                shortCuts.getPrefs(getActivity()).edit().putString(getString(R.string.interview_date), interviewDate)
                        .putString(getString(R.string.interview_day), new UnpublishedFormatter().getInterviewScheduledDate(interviewDate)).apply();
                // After a successful booking the same button is reused: it goes back from the
                // scheduling screen and then closes the dialog.
                confirm.setOnClickListener(view -> {
                        getActivity().onBackPressed();
                        dismiss();
                });
                // The stored flag makes this Mixpanel event fire at most once per stored
                // preferences, whereas the Tracking call in the confirm handler runs on every
                // confirm.
                if(!shortCuts.getPrefs(getActivity()).getBoolean(getString(R.string.scheduled_interview), false)) {
                    shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.ACTIVATION_SCHEDULED_INTERVIEW.value);
                    shortCuts.getPrefs(getActivity()).edit().putBoolean(getString(R.string.scheduled_interview), true).apply();
                }
            } else {
                // On failure the dialog stays open, with confirm enabled again, so the user can
                // retry.
                textResponse.setText("An error has occurred, make sure you have an internet connection or try later");
                textResponse.setTextColor(Color.RED);
            }
        }
        @Override
        public void onResume() {
            // onResume runs again after every pause while registration lasts until onDestroyView,
            // and EventBus throws on a second register of the same object, hence the guard below.
            super.onResume();
            // The dialog stays registered until its view is destroyed, so a result that arrives
            // while paused is still shown.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroyView() {
            // Unregistering here stops events from reaching the dialog once its bound views are
            // gone.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            super.onDestroyView();
        }
    }
}
