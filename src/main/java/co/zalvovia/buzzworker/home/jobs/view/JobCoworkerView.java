/*
 * Shows one coworker entry for a job as a custom RelativeLayout that inflates its own row layout
 * and keeps references to the picture, name, points and action text. It also exposes the tappable
 * area so the caller can attach its own click handling. The constructor fixes the action label
 * once from its flag, and the setters only fill in data.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class JobCoworkerView extends RelativeLayout {

    private Context context;

    private RelativeLayout clickableLayout;
    private ImageView freelancerProfilePicture;
    private TextView freelancerName;
    private TextView pointsAmountText;
    private TextView addToNetwork;

    private ShortCuts shortCuts;

    private boolean isConnection;  // if used to display connections

    public JobCoworkerView(Context context, boolean isConnection) {
        super(context);
        this.context = context;
        shortCuts = new ShortCuts();
        this.isConnection = isConnection;
        init();
        // init must run first, because addToNetwork stays null until the layout is inflated and
        // looked up.
        if (isConnection) addToNetwork.setText("Send message");
        else addToNetwork.setText("Add to Network");
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_job_coworker, this, true);
        clickableLayout = findViewById(R.id.viewJobCoworkerClickableLayout);
        freelancerProfilePicture = findViewById(R.id.viewJobCoworkerProfilePicture);
        freelancerName = findViewById(R.id.viewJobCoworkerName);
        pointsAmountText = findViewById(R.id.viewJobCoworkerPointsAmountText);
        addToNetwork = findViewById(R.id.viewJobCoworkerAddToNetwork);
    }

    public void setFreelancerProfilePicture(String url){
        // fetch downloads the image without a target. On success the same url is loaded again into
        // the view with CENTER_CROP, and on error a placeholder icon and background are shown with
        // CENTER_INSIDE. Picasso delivers both callbacks on the main thread, so touching the view
        // here is allowed.
        Picasso.get().load(url).fetch(new Callback() {
            @Override
            public void onSuccess() {
                freelancerProfilePicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.get().load(url).into(freelancerProfilePicture);
            }

            @Override
            public void onError(Exception e) {
                freelancerProfilePicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                freelancerProfilePicture.setImageResource(R.drawable.ic_placeholder_profile);
                freelancerProfilePicture.setBackground(ContextCompat.getDrawable(context,R.drawable.company_placeholder_background));
            }
        });
    }

    public void setFreelancerName(String name){
        freelancerName.setText(name);
        // Selection is what lets a TextView with marquee ellipsizing scroll its text.
        freelancerName.setSelected(true);
    }

    public void setFreelancerPoints(int points){
        // Appending an empty string turns the number into text, so 42 becomes "42". setText(42)
        // would instead treat 42 as a string resource id.
        pointsAmountText.setText(points+"");
    }

    public RelativeLayout getClickableLayout() {
        return clickableLayout;
    }
}
