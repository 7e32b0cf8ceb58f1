/*
 * Formats a Calendar as year-month-day, zero-padding day and month to two digits. Calendar months
 * count from 0, hence the +1, so day 5 with MONTH value 2 gives "-03-05" at the end.
 */
package co.zalvovia.buzzworker.signup.presenter;

import java.util.Calendar;

public class SignupFormatter {


    public String getDOBstring(Calendar calendar) {
        String day = calendar.get(Calendar.DAY_OF_MONTH) >= 10
                ? String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                : "0" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String month = (calendar.get(Calendar.MONTH) + 1) >= 10
                ? String.valueOf(calendar.get(Calendar.MONTH) + 1)
                : "0" + String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        return year + "-" + month + "-" + day;
    }
}
