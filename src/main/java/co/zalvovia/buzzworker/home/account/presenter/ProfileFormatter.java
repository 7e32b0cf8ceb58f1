/*
 * Builds the short English strings for the profile screen: the main service name, a documents
 * status line, vehicle, completed job and referral counts, whether a vacation end date has passed,
 * and a travel distance label. The methods do not depend on each other or on call order, and the
 * only state is the ShortCuts helper used to read saved preferences.
 */
package co.zalvovia.buzzworker.home.account.presenter;

import android.content.Context;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.POJOs.DocumentsPOJO;
import co.zalvovia.buzzworker.home.account.model.POJOs.VehiclesPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.ReferralPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ProfileFormatter {

    /**
     * Used only by getCompletedJobs, to read the saved job count.
     */
    ShortCuts shortCuts = new ShortCuts();

    /**
     * Upper-cases the first character and lower-cases the rest, so "DRIVER" or "driver" both give
     * "Driver". A null key returns the fallback text, and an empty key throws because
     * substring(0,1) needs one character.
     */
    public String getServiceText(FreelancerPOJO freelancerPOJO){
        String mainService = "Error getting service";
        if(freelancerPOJO.getContent().getServiceKey() == null)return mainService;
        mainService = freelancerPOJO.getContent().getServiceKey().substring(0,1).toUpperCase()+freelancerPOJO.getContent().getServiceKey().substring(1).toLowerCase();
        return mainService;
    }

    /**
     * Counts the possible document types that have no uploaded document of that type with isValid
     * true. Uploads of other types are ignored, and several valid uploads of one type still count
     * once. For example, possible types A, B and C with a valid A, an invalid B and no C give 2,
     * so the result is "2 documents are not up to date".
     */
    public String getDocumentsStatus(FreelancerPOJO freelancerPOJO,List<DocumentsPOJO.UploadedDocument> uploadedDocuments){
        int notUpToDateCount = 0;
        for(FreelancerPOJO.Document possibleDocuments : freelancerPOJO.getContent().getPossibleDocuments()){
            //Outer loop the possible documents
            //Var for validation
            boolean isPossibleDocInTheDocsList = false;
            for(DocumentsPOJO.UploadedDocument uploadedDocument : uploadedDocuments){
                //If uploaded document type equals the outer loop possible document
                if(uploadedDocument.getType().equals(possibleDocuments.getType())){
                    //Document found
                    //Only a valid uploaded document of this type sets the flag
                    if(uploadedDocument.isValid() != null && uploadedDocument.isValid())isPossibleDocInTheDocsList = true;
                }
            }
            //If document not found in the list
            if(!isPossibleDocInTheDocsList)notUpToDateCount = notUpToDateCount + 1;
        }
        String upToDateText = "";
        // 0 and 1 get fixed wording, and any other count is put into the sentence.
        if(notUpToDateCount == 0){
            upToDateText = "All up to date";
        }else if(notUpToDateCount == 1){
            upToDateText = "1 document not up to date";
        }else{
            upToDateText = notUpToDateCount + " documents are not up to date";
        }
        return upToDateText;
    }

    public String getVehiclesCountText(VehiclesPOJO vehiclesPOJO){
        String vehiclesText = "";
        // Only exactly 1 uses the singular. An empty or missing list reads "You have 0 vehicles",
        // as the vehicles screen takes a missing list for an empty one.
        int count = vehiclesPOJO.content == null ? 0 : vehiclesPOJO.content.size();
        if(count == 1){
            vehiclesText = "You have 1 vehicle";
        }else{
            vehiclesText = "You have "+count+" vehicles";
        }
        return vehiclesText;
    }

    /**
     * Reads the int saved under the completed_jobs_count string key. The default -1 means no saved
     * value and gives an empty string, 0 gives "0 jobs completed", and 3 gives "3 jobs completed".
     */
    public String getCompletedJobs(Context context) {
        int completedJobs = shortCuts.getPrefs(context).getInt(context.getString(R.string.completed_jobs_count),-1);
        String completedJobsStr = "";
        if(completedJobs == -1)return completedJobsStr;
        if(completedJobs == 1){
            completedJobsStr = "1 job completed";
        }else{
            completedJobsStr = completedJobs+" jobs completed";
        }
        return completedJobsStr;
    }

    /**
     * Only a size of exactly 1 is singular, so an empty list gives "0 friends". A null list
     * throws.
     */
    public String getReferralsCount(List<ReferralPOJO> referrals){
        String referralsStr = "";
        if(referrals.size() == 1){
            referralsStr = "1 friend";
        }else{
            referralsStr = referrals.size()+" friends";
        }
        return referralsStr;
    }

    /**
     * Parses a yyyy-MM-dd date as midnight in the default time zone and returns true once the
     * current time is later, so the given day already counts as past after midnight. If parsing
     * fails, referenceTime stays 0 (the epoch) and the result is true.
     */
    public boolean isVacationModeEndPast(String date){
        long current = Calendar.getInstance().getTimeInMillis();
        long referenceTime = 0;
        try {
            referenceTime = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return current > referenceTime;
    }

    public String getTravelDistance(int distance) {
        /*
        Max Distance to Work:
    3: Up to 3 miles
    5: From 3 to 5 miles
    6: More than 5 miles
        */
        switch (distance){
            case 3: return "Up to 3 miles";
            case 5: return "From 3 to 5 miles";
            case 6: return "More than 5 miles";
        }
        // Any code other than 3, 5 or 6, such as 4, reaches this text.
        return "Error updating information";
    }
}
