/*
 * Inflates a row layout into this RelativeLayout and keeps handles to its name label, round
 * profile image and radio button, so a caller can fill in one freelancer and mark whether that row
 * is selected. The constructor runs init before anything else, and every setter relies on the
 * fields that init looks up.
 */
package co.zalvovia.buzzworker.utils.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.zalvovia.buzzworker.R;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class JobReplacementFreelancerView extends RelativeLayout {
    private Context context;
    private LinearLayout root;
    private RadioButton radioButton;
    private CircleImageView freelancerPicture;
    private TextView freelancerNameTextView;
    public JobReplacementFreelancerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true makes the inflated layout a child of this view, so
        // the findViewById calls below search that inflated tree.
        inflater.inflate(R.layout.item_search_job_replacement_freelancer, this, true);

        root = (LinearLayout) findViewById(R.id.itemSearchJobReplacementRoot);
        freelancerNameTextView = (TextView) findViewById(R.id.itemSearchJobReplacementFreelancerName);
        freelancerPicture = (CircleImageView) findViewById(R.id.itemSearchJobReplacementFreelancerPicture);
        radioButton = (RadioButton) findViewById(R.id.itemSearchJobReplacementFreelancerRadioButton);
    }

    public void setFreelancerName(String name){
        freelancerNameTextView.setText(name);
    }

    /**
     * Returns the LinearLayout from the inflated layout, not this view itself, so callers can act
     * on the row container.
     */
    public LinearLayout getRoot(){
        return this.root;
    }

    public void setChecked(boolean checked){
        radioButton.setChecked(checked);
    }

    /**
     * A null URL and the literal text "null" both fall back to the bundled placeholder with 8
     * pixels of padding. A real URL resets the padding to 0, so a placeholder shown earlier does
     * not leave its padding around a loaded photo.
     */
    public void setProfilePicture(String profilePictureURL){
        if (profilePictureURL == null ||profilePictureURL.equals("null")){
            freelancerPicture.setImageResource(R.drawable.ic_placeholder_profile);
            freelancerPicture.setPadding(8,8,8,8);
        }
        else {
            // Picasso loads asynchronously, so the photo appears some time after this method
            // returns.
            Picasso.get().load(profilePictureURL).into(freelancerPicture);
            freelancerPicture.setPadding(0,0,0,0);
        }
    }

}
