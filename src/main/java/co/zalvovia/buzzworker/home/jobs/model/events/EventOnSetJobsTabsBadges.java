/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

public class EventOnSetJobsTabsBadges {
}
