/*
 * Carries no fields, so a receiver can react only to the event's type, never to any data in it.
 */
package co.zalvovia.buzzworker.home.arch.model.events;

public class EventOnUpdateArchActivity {
}
