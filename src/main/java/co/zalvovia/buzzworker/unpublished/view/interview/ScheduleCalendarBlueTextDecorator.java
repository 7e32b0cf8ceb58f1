/*
 * A MaterialCalendarView decorator: for each day it draws, the calendar calls shouldDecorate, and
 * for every day in the given list it then calls decorate, which colours that day's text with the
 * primary colour.
 */
package co.zalvovia.buzzworker.unpublished.view.interview;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import co.zalvovia.buzzworker.R;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Writes the days that have induction sessions in the primary colour.
 */
public class ScheduleCalendarBlueTextDecorator implements DayViewDecorator {
    private final int color;
    private final HashSet<CalendarDay> dates;

    public ScheduleCalendarBlueTextDecorator(Context context, ArrayList<CalendarDay> dates) {
        this.color = ContextCompat.getColor(context, R.color.colorPrimary);
        // Copied into a set so each day's lookup is a hash check rather than a list scan;
        // duplicate days collapse into one.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(color));
    }
}
