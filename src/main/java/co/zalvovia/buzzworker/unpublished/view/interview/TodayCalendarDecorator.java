/*
 * Marks one calendar day, today unless setDate names another, by enlarging its number 1.6 times
 * and drawing it bold italic. The calendar widget calls shouldDecorate for each day and applies
 * decorate to the days that match.
 */
package co.zalvovia.buzzworker.unpublished.view.interview;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class TodayCalendarDecorator implements DayViewDecorator{
    private CalendarDay date;
    public TodayCalendarDecorator() {
        date = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The match uses CalendarDay equality, which compares only the day.
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new RelativeSizeSpan(1.6f));
        view.addSpan(new StyleSpan(Typeface.BOLD_ITALIC));
    }

    /**
     * Converts the Date to its calendar day and drops the time of day.
     */
    public void setDate(Date date) {
        this.date = CalendarDay.from(date);
    }
}
