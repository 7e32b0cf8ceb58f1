package co.zalvovia.buzzworker.unpublished.model;

/**
 * An interview the worker has scheduled (GET freelancer/interviews). No field is read yet.
 */
public class InterviewsPOJO {
}
