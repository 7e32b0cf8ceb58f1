/*
 * Turns raw job data from the server into the English strings and icons shown on job screens:
 * timestamp strings, pay and hours, address parts, service and role codes, and matching-score
 * categories. Several date methods first pass the timestamp through DateUtils.dateToLocal, then
 * build a Calendar or DateTime and compare it with the current clock, so their output depends on
 * when they are called. formatJobDay and formatJobHour are built from getTimeUntilJob and
 * getJobDuration, which are also public. The four matching-category methods test the same
 * lowercased category in the same order and return an empty string for unknown ones. The only
 * state is a ShortCuts helper that reads the completed-jobs count from shared preferences.
 */
package co.zalvovia.buzzworker.home.jobs.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.DateUtils;
import co.zalvovia.utils.GenericUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

/**
 * Holds no per-job state, so one instance can format any number of jobs, and no method depends on
 * another having been called first.
 */
public class JobFormatter {
    /**
     * Used only by getStrikeCountFromCancelling, to reach the app's SharedPreferences.
     */
    ShortCuts shortCuts = new ShortCuts();

    /**
     * Returns the full English weekday name for a timestamp, used as the heading of a day divider
     * in a job list.
     */
    public String getDividerDay(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // No time zone is set on this formatter, so the weekday is taken in the device's default
        // zone. A UTC instant shortly before midnight can therefore show as the next weekday
        // locally.
        SimpleDateFormat displayFormat = new SimpleDateFormat("EEEE", Locale.UK);

        Calendar cal = Calendar.getInstance();
        // If parsing fails, the calendar keeps the current time, so the divider shows today's
        // weekday rather than throwing. The 'Z' is matched as a literal, so the parser is set to
        // read the time in UTC.
        try { cal.setTime(sdf.parse(dateString)); } catch (ParseException e) { e.printStackTrace(); }

        return displayFormat.format(cal.getTime());
    }

    /**
     * Builds the long day label from one timestamp. The string is converted to local time once,
     * and that same converted value feeds the weekday, the day of month, the month name and the
     * relative word, so all four agree.
     */
    public String formatJobDay(String dateString) {
        dateString = DateUtils.INSTANCE.dateToLocal(dateString);
        DateTime dt = DateUtils.INSTANCE.getDateTimeObject(dateString);

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE"); // full format date e.g. "Monday"
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM"); // full format month e.g. "June"

        String day = DateUtils.INSTANCE.convertIsoToSimpleDate(dateString, "EEEE");
        // The day of month comes from the Joda DateTime as a plain number, so it has no leading
        // zero or ordinal suffix, for example "1" rather than "01" or "1st".
        int monthDay = dt.getDayOfMonth();
        String month = DateUtils.INSTANCE.convertIsoToSimpleDate(dateString, "MMMM");
        // Relative wording is worked out by getTimeUntilJob against the current clock, so the same
        // job reads "tomorrow" one day and "today" the next.
        String timeUntil = getTimeUntilJob(DateUtils.INSTANCE.getCalendarFromString(dateString));

        // return string e.g. "Monday, 1 June, tomorrow"
        return day + ", " + monthDay + " " + month +  ", " + timeUntil;
    }

    /**
     * Compares calendar days rather than elapsed hours. A job at 00:30 seen at 23:30 the night
     * before is only an hour away, but it lands on the next local day number, so the difference is
     * 1 and the result is "tomorrow".
     */
    public String getTimeUntilJob(Calendar jobDate) {
        // Both sides are whole days counted from the epoch in local time. Adding the zone offset
        // before truncating means "today" and "tomorrow" follow local midnight.
        long nowMillis = Calendar.getInstance().getTimeInMillis();
        long jobMillis = jobDate.getTimeInMillis();
        int today = (int) ((nowMillis + TimeZone.getDefault().getOffset(nowMillis)) / 1000 / 60 / 60 / 24);
        int dayDate = (int) ((jobMillis + TimeZone.getDefault().getOffset(jobMillis)) / 1000 / 60 / 60 / 24);

        // Positive means the job lies ahead of today and negative means it has passed. Zero and
        // plus or minus one get words, and every other value gets a count.
        int difference = dayDate - today;

        String timeUntil;
        
        if (difference == 1) { // tomorrow
            timeUntil = "tomorrow";
        } else if (difference == 0) { // today
            timeUntil = "today";
        } else if (difference == -1) { // yesterday
            timeUntil = "yesterday";
        } else {
            // For example, a difference of -3 gives "3 days ago" and a difference of 3 gives "in 3
            // days".
            if (difference < -1) { // two or more days ago
                timeUntil = Math.abs(difference) + " days ago";
            } else {
                timeUntil = "in " + difference + " days";
            }
        }

        return timeUntil;
    }

    /**
     * Formats a start-to-end time range on the local clock. Both ends are shown as 24-hour HH:mm,
     * so a shift crossing midnight reads like "22:00 — 06:00".
     */
    public String formatJobHour(String startDateString, String endDateString, double numberOfHours) {
        startDateString = DateUtils.INSTANCE.dateToLocal(startDateString);
        endDateString = DateUtils.INSTANCE.dateToLocal(endDateString);

        Calendar calStartDate = DateUtils.INSTANCE.getCalendarFromString(startDateString);
        Calendar calEndDate = DateUtils.INSTANCE.getCalendarFromString(endDateString);

        String duration = "";
        // The check compares against the clock at call time. Once the start has passed, the same
        // job loses its ", for ...h" suffix.
        if (calStartDate.after(Calendar.getInstance())) {
            duration =", " + getJobDuration(numberOfHours); // only print job duration if the job is in the future
        }

        // returned string will look like "09:30 — 18:45, for 9:15h"
        return DateUtils.INSTANCE.convertIsoToSimpleDate(startDateString, "HH:mm")
                + " — " + DateUtils.INSTANCE.convertIsoToSimpleDate(endDateString, "HH:mm") + duration;
    }

    /**
     * Takes a fractional hour count and turns it into hours and minutes.
     */
    public String getJobDuration(double hours) {
        // returned string will look like "for 6:30h"
        // Splits whole hours from the fraction, e.g. 6.5 gives h = 6 and m = 30, so the result is
        // "for 6:30h". A whole number such as 8.0 gives "for 8h".
        long totalMinutes = Math.round(hours * 60);
        // Hours are first rounded to the nearest whole minute, so small floating-point errors do
        // not show. For 1.999 hours, 119.94 minutes rounds to 120, giving "for 2h". For 7.99
        // hours, 479.4 rounds to 479, giving "for 7:59h".
        int h = (int) (totalMinutes / 60);
        int m = (int) (totalMinutes % 60);
        String hour;
        if (m > 0) hour = "for " + h + ":" + String.format(Locale.UK, "%02d", m) + "h"; else hour = "for " + h + "h";
        return hour;
    }

    /**
     * Takes both values as Object because the model may hold them untyped. Only a boxed Double is
     * accepted, so an Integer pay also yields "N/A".
     */
    public String formatPay(Object payObject, Object hoursObject) {
        if (payObject == null || !(payObject instanceof Double)) return "N/A";
        double payAmount = (double) payObject;

        // The pattern always shows two decimals, and the integer part is optional. A pay of 12.5
        // gives "12.50", and a value below one, such as 0.5, gives ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        String pay = "£" + df.format(payAmount) + " per hour";

        // The total is added only when hours is a Double. For a pay of 12.5 and 8.0 hours, the
        // result is "£12.50 per hour, total £100.00".
        if (hoursObject != null && hoursObject instanceof Double) {
            double numberOfHours = (double) hoursObject;
            double totalPay = payAmount * numberOfHours;
            pay = pay + ", total £" + df.format(totalPay);
        }

        return pay;
    }

    /**
     * Joins the address parts, skipping any null or empty borough, city or postcode. The street is
     * used as given. For example, street "A", an empty borough, city "B" and postcode "C" give "A,
     * B (C)".
     */
    public String formatLocation(String street, String borough, String city, String postcode) {
        String loc = street;
        if (borough != null && borough.length() > 0) loc = loc + ", " + borough;
        if (city != null && city.length() > 0) loc = loc + ", " + city;
        if (postcode != null && postcode.length() > 0) loc = loc + " (" + postcode + ")";
        return loc;
    }

    /**
     * Method computes the difference between "now" and the parameter dateString provided
     *
     * @param dateString Date to shift
     * @return True if job starts at least 7 days from now
     */

    public boolean isMoreThan7Weeks(String dateString) {
        // This method does not call dateToLocal, unlike the cancel-dialog methods, so the string
        // is read exactly as passed in.
        Calendar clGivenDate = DateUtils.INSTANCE.getCalendarFromString(dateString);

        Calendar clToday = Calendar.getInstance();
        long diff = clGivenDate.getTime().getTime() - clToday.getTime().getTime();
        // Integer division truncates toward zero, so a start 6 days and 23 hours away gives 6 and
        // returns false. Any past date gives zero or a negative count and also returns false.
        long diffDays = diff / (24 * 60 * 60 * 1000);
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffSeconds = diff / 1000 % 60;

        if (diffDays >= 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Describes the length of the window between an application time and the latest time a
     * response is due. The raw strings and the parsed values are logged before the arithmetic.
     */
    public String getApplicationResponseTime(String appliedRaw, String workerResponseMaxDateRaw) {
        GenericUtils.INSTANCE.log("applied raw: "+ appliedRaw);
        GenericUtils.INSTANCE.log("max raw: "+ workerResponseMaxDateRaw);

        DateTime dtApplication = DateUtils.INSTANCE.getDateTimeObject(appliedRaw);
        DateTime dtMax = DateUtils.INSTANCE.getDateTimeObject(workerResponseMaxDateRaw);

        GenericUtils.INSTANCE.log("applied date: "+ dtApplication);
        GenericUtils.INSTANCE.log("max date: "+ dtMax);

        // This is the maximum time minus the application time, so a maximum earlier than the
        // application gives a negative gap and negative parts in the text.
        long dif = dtMax.getMillis() - dtApplication.getMillis();
        GenericUtils.INSTANCE.log("dif " + dif);
        // Whole days are shown only when non-zero, followed by the hour remainder within a day
        // and the minutes, e.g. a 1h 5m gap gives "1 hour and 5 minutes".
        long diffDays = dif / (24 * 60 * 60 * 1000);
        long diffHours = dif / (60 * 60 * 1000) % 24;
        long diffMinutes = dif / (60 * 1000) % 60;
        long diffSeconds = dif / 1000 % 60;

        // Seconds are dropped. For a gap of 1 day, 3 hours and 20 minutes, days is 1 and the
        // remainder is 3 hours, giving "1 day, 3 hours and 20 minutes". A zero-hour remainder
        // still shows "0 hours".
        String hours = diffHours + " hours";
        if (diffHours == 1) hours = diffHours + " hour";
        // The day part is put in front of the hour text, so it comes before the hours in the
        // output.
        if (diffDays > 0) hours = diffDays + (diffDays == 1 ? " day, " : " days, ") + hours;

        return  hours + " and " + diffMinutes + " minutes";
    }

    /**
     * Builds the sentence shown in the cancel dialog about how far off the shift start is.
     */
    public String getHoursToStartCancelDialog(String date) {
        date = DateUtils.INSTANCE.dateToLocal(date);

        // The timestamp is converted to local time before parsing, as in
        // getStrikeCountFromCancelling, so the two texts in the dialog agree.
        Calendar workStartTime = DateUtils.INSTANCE.getCalendarFromString(date);
        Calendar clToday = Calendar.getInstance();
        long diff = workStartTime.getTime().getTime() - clToday.getTime().getTime();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        // Any start in the past gives the "started ... ago" wording with the total hours elapsed,
        // e.g. a start 3 hours in the past gives "started 3h ago".
        long diffHours = diff / (60 * 60 * 1000) % 24;

        String strikeWord;

        // The elapsed hours are truncated toward zero, so a start 30 minutes ago reads "started 0h
        // ago".
        if (diff < 0) {
            strikeWord = "This shift started " + Math.abs(diff / (60 * 60 * 1000)) + "h ago";
        } else {
            // For a future start, days and leftover hours are shown. A start 26 hours away gives 1
            // day and 2 hours, so it reads "starts in 1 day and 2h". A start 50 hours away reads
            // "starts in 2 days and 2h".
            if (diffDays == 0) {
                strikeWord = "This shift starts in " + diffHours + "h";
            } else if (diffDays == 1 ) {
                strikeWord = "This shift starts in 1 day and " + diffHours + "h";
            } else {
                strikeWord = "This shift starts in " + diffDays + " days and " + diffHours + "h";
            }
        }
        return strikeWord;
    }

    /**
     * Returns how many strikes cancelling would cost, judged by the time left before the shift
     * starts.
     */
    public String getStrikeCountFromCancelling(Context context, String date) {
        date = DateUtils.INSTANCE.dateToLocal(date);
        Calendar workStartTime = DateUtils.INSTANCE.getCalendarFromString(date);
        Calendar clToday = Calendar.getInstance();
        long diff = workStartTime.getTime().getTime() - clToday.getTime().getTime();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        long diffHours = diff / (60 * 60 * 1000) % 24;

        String strikeWord;

        // Each branch is tested from the longest notice to the shortest. At least 48 whole hours
        // gives 0 strikes, 24 to 47 gives 1, and 5 to 23 whole hours gives 2. For example, 30
        // hours gives "1 strike", while 4 hours 59 minutes truncates to 4 hours and falls through
        // to the last branch. A start already in the past has no positive parts, so it also
        // reaches that branch.
        if (diffDays >= 2) {
            strikeWord = "0 strikes";
        } else if (diffDays >= 1) {
            strikeWord = "1 strike";
        } else if (diffHours > 4) {
            strikeWord = "2 strikes";
        } else {

            // check if the user has completed 3 or more shifts, in which case 2 strikes instead of 3
            SharedPreferences prefs = shortCuts.getPrefs(context);
            // A missing count is read as 0, so a worker with no stored history gets "3 strikes" in
            // the last branch.
            int completedJobsCount = prefs.getInt(context.getString(R.string.completed_jobs_count), 0);
            if (completedJobsCount >= 3) {
                strikeWord = "2 strikes";
            } else {
                strikeWord = "3 strikes";
            }
        }
        return strikeWord;
    }

    /**
     * Fills the label and icon for a job's service in one call, so the two always match.
     */
    public void setServiceItem(TextView textView, ImageView imageView, JobPOJO job) {
        String item = "";
        // The car icon is the starting value and is kept for car deliveries, for unknown vehicle
        // types and for services that are neither driver nor hospitality.
        int drawable = R.drawable.ic_car_light_small;

        // Java string switches throw NullPointerException on null, so a job with a null service,
        // or a hospitality job with a null role, throws here instead of reaching the default.
        switch (job.getService()) {
            case "driver":
                // Only codes 1, 2 and 4 are named. Any other code, including 3, shows "Delivery".
                switch (job.getVehicleType()) {
                    case 1: // van
                        item = "Van delivery";
                        drawable = R.drawable.ic_van_light_small;
                        break;
                    case 2: // car
                        item = "Car delivery";
                        break;
                    case 4: // scooter
                        item = "Scooter delivery";
                        drawable = R.drawable.ic_scooter_light_small;
                        break;
                    default:
                        item = "Delivery";
                        break;
                }
                break;
            case "hospitality":
                switch (job.getRole()) {
                    case "BK":
                        item = "Barback";
                        drawable = R.drawable.ic_bar_light_small;
                        break;
                    case "BM":
                        item = "Bartender";
                        drawable = R.drawable.ic_bar_light_small;
                        break;
                    case "BT": // barista
                        item = "Barista";
                        drawable = R.drawable.ic_bar_light_small;
                        break;
                    case "KP":
                        item = "Kitchen porter";
                        drawable = R.drawable.ic_kitchenporter_light_small;
                        break;
                    case "MX": // General staff
                        item = "General staff";
                        drawable = R.drawable.ic_generalstaff_light_small;
                        break;
                    case "WA":
                        item = "Waiting staff";
                        drawable = R.drawable.ic_waiting_light_small;
                        break;
                    // Any role code not listed above still shows as bar staff with the bar icon.
                    default:
                        item = "Bar staff";
                        drawable = R.drawable.ic_bar_light_small;
                        break;
                }
                break;

            // Services other than the two handled here show the literal lowercase text "service".
            default:
                item = "service";
                break;
        }
        // The view setters run after the switch, so every path sets both views exactly once.
        textView.setText(item);
        imageView.setImageResource(drawable);
    }

    /**
     * Methods returning the headers for the details of the matching category items
     */
    public String getMatchingCategoryFormatted(String category) {
        // The category is lowercased before comparing, so a match needs the enum's value string to
        // be in lowercase too. A null category throws at this call. The same test order is used in
        // the next three methods, so adding a category means adding a branch to all four.
        category = category.toLowerCase();
        if (category.equals(ShortCuts.MatchingCategory.CLIENT_RATINGS.value)) {
            return "Your score with this client";
        } else if (category.equals(ShortCuts.MatchingCategory.RATING.value)) {
            return "Account score";
        } else if (category.equals(ShortCuts.MatchingCategory.MONTHLY_ACTIVITY.value)) {
            return "Your monthly activity score";
        } else if (category.equals(ShortCuts.MatchingCategory.JOB_DISTANCE.value)) {
            return "Distance to job location score";
        } else if (category.equals(ShortCuts.MatchingCategory.CLIENT_CATEGORY.value)) {
            return "Your score on this client's category";
        } else {
            return "";
        }
    }

    /**
     * Methods returning a short explanation sentence about the matching category summary
     */
    public String getMatchingCategoryLabel(JobPOJO.MatchingCoefficientsSummaryItem item, JobPOJO job) {
        // The client's name or category is read only in the branches that use it. Rating, activity
        // and distance items never touch getClientFull().
        String category = item.getCoefficient().toLowerCase();
        if (category.equals(ShortCuts.MatchingCategory.CLIENT_RATINGS.value)) {
            return item.isPositive() ?
                    "You have a positive work history with "
                            + job.getClientFull().getCompanyName() :
                    "You need to complete more good shifts with "
                            + job.getClientFull().getCompanyName();
        } else if (category.equals(ShortCuts.MatchingCategory.RATING.value)) {
            return item.isPositive() ?
                    "You have received great reviews" :
                    "Your reviews can be improved overall";
        } else if (category.equals(ShortCuts.MatchingCategory.MONTHLY_ACTIVITY.value)) {
            return item.isPositive() ?
                    "You are an active BuzzWorker" :
                    "You need to keep using ZalvoVia and complete more shifts";
        } else if (category.equals(ShortCuts.MatchingCategory.JOB_DISTANCE.value)) {
            return item.isPositive() ?
                    "You live close to this job location" :
                    "This job is far away from your home";
        } else if (category.equals(ShortCuts.MatchingCategory.CLIENT_CATEGORY.value)) {
            return item.isPositive() ?
                    "You have a good experience with "
                            + job.getClientFull().getCategory() + " companies" :
                    "You need to complete more good shifts with "
                            + job.getClientFull().getCategory() + " companies";
        } else {
            return "";
        }
    }

    /**
     * Methods returning a title for the matching category item
     */
    public String getMatchingCategoryTitle(JobPOJO.MatchingCoefficientsSummaryItem item, JobPOJO job) {
        // Returns the title for the same categories, in the same order, as the label and info
        // methods.
        String category = item.getCoefficient().toLowerCase();
        if (category.equals(ShortCuts.MatchingCategory.CLIENT_RATINGS.value)) {
            return "Your experience with " + job.getClientFull().getCompanyName();
        } else if (category.equals(ShortCuts.MatchingCategory.RATING.value)) {
            return "Overall score";
        } else if (category.equals(ShortCuts.MatchingCategory.MONTHLY_ACTIVITY.value)) {
            return "Your activity on ZalvoVia";
        } else if (category.equals(ShortCuts.MatchingCategory.JOB_DISTANCE.value)) {
            return "Your commute";
        } else if (category.equals(ShortCuts.MatchingCategory.CLIENT_CATEGORY.value)) {
            return "Experience with " + job.getClientFull().getCategory() + " companies";
        } else {
            return "";
        }
    }

    /**
     * Methods returning a info messages for the matching category item
     */
    public String getMatchingCategoryInfo(JobPOJO.MatchingCoefficientsSummaryItem item, JobPOJO job) {
        // Returns the longer help text for one category. Most branches join a general sentence, a
        // blank line ("\n\n") and a second sentence that depends on isPositive().
        String category = item.getCoefficient().toLowerCase();
        if (category.equals(ShortCuts.MatchingCategory.CLIENT_RATINGS.value)) {
            String positiveNegative = item.isPositive() ?
                    "As you have received positives reviews from "
                            + job.getClientFull().getCompanyName()
                            + " in the past, you have higher chances to see your application accepted." :
                    "If you manage to get better reviews with them, you will have higher chances to have your" +
                            " application accepted. Try to build a good work history with them by applying to similar" +
                            " shifts with " + job.getClientFull().getCompanyName() + ".";
            return "Your last shifts with this client can have an impact on your likelihood to be chosen for their future shifts.\n\n"
                    + positiveNegative;
        } else if (category.equals(ShortCuts.MatchingCategory.RATING.value)) {
            // This branch joins the general sentence and the positive or negative sentence
            // directly, with no paragraph break, unlike the other categories.
            return "Your reviews on ZalvoVia can have an impact on your likelihood to be accepted on shifts." +
                    (
                        item.isPositive() ?
                                "As you have great work history overall on the platform, your chances to see" +
                                        " your application accepted on this shift are higher." :
                                "If you manage to get better reviews you will " +
                                        "have higher chances to see your applications accepted. Get started and " +
                                        "to build a good work history by applying to easy shifts."
                    );
        } else if (category.equals(ShortCuts.MatchingCategory.MONTHLY_ACTIVITY.value)) {
            String messageString = item.isPositive() ?
                    "As you are an active BuzzWorker, your chances to get accepted on this job are higher." :
                    "Try to complete more shifts and more often, and you will have better chance to see your applications accepted on the best shifts.";
            return "The more you work on ZalvoVia, the higher will be your " +
                    "chances to get accepted on future shifts.\n\n" + messageString;

        } else if (category.equals(ShortCuts.MatchingCategory.JOB_DISTANCE.value)) {
            // The first paragraph is the same whichever way the item went. Only the second part
            // changes with isPositive().
            String commuteStringOne = "The distance you have to travel to reach this shift can impact your " +
                    "likelihood to be accepted on shifts.\n\n";
            String commuteStringTwo = item.isPositive() ?
                    "As you live nearby this job location, you have higher chances to get accepted here." :
                    "As you are live significantly further than other workers, your chances to get accepted might be lower. " +
                            "Make sure your home address is up to date on your profile so we send you relevant offers.";
            return commuteStringOne + commuteStringTwo;
        } else if (category.equals(ShortCuts.MatchingCategory.CLIENT_CATEGORY.value)) {
            String messageStringOne = "Your overall experience with " + job.getClientFull().getCategory() + " companies can have an " +
                    "impact on your likelihood to be accepted on shifts.\n\n";
            // The client's category is read up to three times while building this text, once for
            // the shared sentence and once in whichever of the two alternatives is chosen.
            String messageStringTwo = item.isPositive() ?
                    "As you have received positives reviews from " + job.getClientFull().getCategory() + " companies in the past, " +
                            "you have higher chances to see your application accepted." :
                    "If you manage to get good reviews with similar type of jobs, you will have higher chances to have your" +
                            " application accepted with " + job.getClientFull().getCategory() + " companies.";
            return messageStringOne + messageStringTwo;
        } else {
            return "";
        }
    }
}
