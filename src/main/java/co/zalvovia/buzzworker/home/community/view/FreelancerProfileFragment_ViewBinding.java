/*
 * Connects each view field of the freelancer profile screen to its view in the inflated layout by
 * id, and clears them all on unbind. The constructor performs the lookups in field order; an id
 * that is missing, or that holds a view of another type, stops binding with an exception naming
 * the field. unbind first drops its own reference to the screen, so it can succeed only once, and
 * then nulls every field so the released layout is no longer reachable through the screen.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FreelancerProfileFragment_ViewBinding implements Unbinder {
    /**
     * The screen whose fields are filled; null once unbind has run.
     */
    private FreelancerProfileFragment target;

    public FreelancerProfileFragment_ViewBinding(FreelancerProfileFragment target, View source) {
        this.target = target;

        // Each quoted description appears only in the error message when that lookup fails, and it
        // identifies the field affected.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileBackArrow, "field 'backArrow'", ImageButton.class);
        // The profile picture is looked up as the circular image view class, so the layout must
        // use that class at this id.
        target.freelancerProfilePictureImageView = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfilePicture, "field 'freelancerProfilePictureImageView'", CircleImageView.class);
        target.freelancerNameTextView = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileName, "field 'freelancerNameTextView'", TextView.class);
        target.freelancerDivisionNameTextView = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileDivisionName, "field 'freelancerDivisionNameTextView'", TextView.class);
        target.freelancerDivisionContainer = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileDivisionContainer, "field 'freelancerDivisionContainer'", LinearLayout.class);
        target.freelancerDivisionIconImageView = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileDivisionIcon, "field 'freelancerDivisionIconImageView'", CircleImageView.class);
        // The points view is looked up as the custom BuzzPointView, so the layout must place that
        // class at this id or binding fails here.
        target.freelancerPointsView = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfilePoints, "field 'freelancerPointsView'", BuzzPointView.class);
        target.freelancerRatingTextView = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileRatingValue, "field 'freelancerRatingTextView'", TextView.class);
        target.freelancerIndustryTextView = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileIndustryValue, "field 'freelancerIndustryTextView'", TextView.class);
        target.freelancerCompletedJobsTextView = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileCompletedJobsValue, "field 'freelancerCompletedJobsTextView'", TextView.class);
        target.isInYourNetworkTextView = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileIsInYourNetworkText, "field 'isInYourNetworkTextView'", TextView.class);
        target.recentJobsDividerText = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileRecentJobsDividerText, "field 'recentJobsDividerText'", TextView.class);
        target.recentJobsContainer = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileRecentJobsContainer, "field 'recentJobsContainer'", LinearLayout.class);
        // All three buttons are bound whatever the connection state; the screen decides their
        // visibility later.
        target.addToNetworkButton = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileAddToNetworkButton, "field 'addToNetworkButton'", Button.class);
        target.sendMessageButton = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileSendMessageButton, "field 'sendMessageButton'", Button.class);
        target.removeFromMyNetworkButton = Utils.findRequiredViewAsType(source, R.id.fragmentFreelancerProfileRemoveFromMyNetwork, "field 'removeFromMyNetworkButton'", Button.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the screen reachable for clearing after the member reference is
        // dropped.
        FreelancerProfileFragment target = this.target;
        // A second call finds the reference already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, any use of the screen's bound views dereferences null and
        // throws a NullPointerException.
        target.backArrow = null;
        target.freelancerProfilePictureImageView = null;
        target.freelancerNameTextView = null;
        target.freelancerDivisionNameTextView = null;
        target.freelancerDivisionContainer = null;
        target.freelancerDivisionIconImageView = null;
        target.freelancerPointsView = null;
        target.freelancerRatingTextView = null;
        target.freelancerIndustryTextView = null;
        target.freelancerCompletedJobsTextView = null;
        target.isInYourNetworkTextView = null;
        target.recentJobsDividerText = null;
        target.recentJobsContainer = null;
        target.addToNetworkButton = null;
        target.sendMessageButton = null;
        target.removeFromMyNetworkButton = null;
    }
}
