/*
 * Carries no data, so a receiver can act only on its type.
 */
package co.zalvovia.buzzworker.home.account.model.events;

public class EventOnMobileNumberInvalid {
}
