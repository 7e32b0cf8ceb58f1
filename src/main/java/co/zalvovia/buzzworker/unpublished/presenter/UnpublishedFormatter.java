package co.zalvovia.buzzworker.unpublished.presenter;

import co.zalvovia.utils.DateUtils;

/**
 * Texts for the verification screens.
 */
public class UnpublishedFormatter {

    /**
     * The scheduled interview's ISO date and time as the worker reads it, e.g. "Monday 3 March at
     * 14:30".
     */
    public String getInterviewScheduledDate(String interviewScheduledIso) {
        return DateUtils.INSTANCE.convertIsoToSimpleDate(interviewScheduledIso, "EEEE d MMMM 'at' HH:mm");
    }
}
