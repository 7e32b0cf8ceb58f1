/*
 * Works out onboarding progress from a freelancer's content and list of uploaded documents: which
 * steps are done, how many are done, and which step to show next. The state is set in the
 * constructor and can be replaced by setFreelancerPojo, and every query reads it fresh. Every
 * query except isUnpublished needs a non-null freelancer. hasCompletedProfile, hasPassedInterview
 * and hasScheduledInterview also need a non-null signup status, which is exactly what
 * isUnpublished returns.
 */
package co.zalvovia.buzzworker.unpublished.presenter;

import co.zalvovia.buzzworker.home.account.model.POJOs.DocumentsPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;

import java.util.List;

public class VerificationPresenter {
    private FreelancerPOJO.Content freelancerPojo;
    private List<DocumentsPOJO.UploadedDocument> uploadedDocs;

    public VerificationPresenter(FreelancerPOJO.Content freelancerPojo, List<DocumentsPOJO.UploadedDocument> uploadedDocs) {
        this.freelancerPojo = freelancerPojo;
        this.uploadedDocs = uploadedDocs;
    }

    public void setFreelancerPojo(FreelancerPOJO.Content freelancerPojo, List<DocumentsPOJO.UploadedDocument> uploadedDocs) {
        this.freelancerPojo = freelancerPojo;
        this.uploadedDocs = uploadedDocs;
    }

    /**
     * True only when a freelancer is set and it has a signup status.
     */
    public boolean isUnpublished() {
        if (freelancerPojo != null && freelancerPojo.getSignupStatus() != null ){
            return true;
        } else {
            return false;
        }
    }
    public boolean hasCompletedProfile() {
        return freelancerPojo.getSignupStatus().isProfileComplete();
    }
    public boolean hasPassedPresentation() {

            return freelancerPojo.getPassedPresentation();

    }
    public boolean hasPassedInterview() {
        return freelancerPojo.getSignupStatus().getInterviewPassed();
    }

    public boolean hasScheduledInterview() {
        return freelancerPojo.getSignupStatus().getInterviewScheduled() != null;
    }

    /**
     * False when there is no signup status or a document is still missing. Otherwise it is true
     * unless some uploaded document has isValid null or false, so a null or empty uploaded list
     * counts as all valid once nothing is missing.
     */
    public boolean areAllDocsValid() {
        boolean areAllDocsValid = true;
        if (freelancerPojo.getSignupStatus() != null && areAllDocsUploaded() ){

            if (uploadedDocs != null && !uploadedDocs.isEmpty() ){
                for (DocumentsPOJO.UploadedDocument doc : uploadedDocs) {
                    if ( doc.isValid() == null || !doc.isValid()){
                        areAllDocsValid = false ;
                    }
                }
            }
        } else {
            areAllDocsValid = false ;
        }
        return areAllDocsValid;
    }

    public boolean areAllDocsUploaded() {
        // getMissingDocuments() must be non-null whenever a signup status exists.
        return freelancerPojo.getSignupStatus() != null && freelancerPojo.getSignupStatus().getMissingDocuments().isEmpty();
    }

    /**
     * Starts at 1, so the result ranges from 1 to 5. For example, a passed presentation and a
     * complete profile, with the interview not passed and the documents invalid, gives 3.
     */
    public int getCompletedStepsCount(){
        int completedStepsCount = 1;
        if (hasPassedPresentation()) {
            completedStepsCount++;
        }
        if (hasPassedInterview()) {
            completedStepsCount++;
        }
        if (hasCompletedProfile()) {
            completedStepsCount++;
        }
        if (areAllDocsValid()) {
            completedStepsCount++;
        }
        return completedStepsCount;
    }

    /**
     * Checks the steps in a fixed order and returns the first unmet one, or "n/a" when all are
     * met. For example, a complete profile, a scheduled interview and uploaded documents, but no
     * presentation watched, gives "Watch presentation". Scheduling is a step here but is not
     * counted by getCompletedStepsCount.
     */
    public String getNextStep() {
        String nextStepText = "n/a";
        if (!hasCompletedProfile()) {
            nextStepText = "Complete your profile";
        }else if (!hasScheduledInterview()) {
            nextStepText = "Schedule interview";
        } else if (!areAllDocsUploaded()){
            nextStepText = "Your documents";
        } else if (!hasPassedPresentation()) {
            nextStepText = "Watch presentation";
        } else if (!hasPassedInterview() && hasScheduledInterview()) {
            nextStepText = "Attend interview";
        }

        return nextStepText;
    }

}
