/*
 * Carries the index of the company page scrolled to, as a plain int with no range check.
 */
package co.zalvovia.buzzworker.home.account.presenter;

public class EventOnCompanyPageScrolled {
    public int scrolledPosition;

    public EventOnCompanyPageScrolled(int scrolledPosition) {
        this.scrolledPosition = scrolledPosition;
    }
}
