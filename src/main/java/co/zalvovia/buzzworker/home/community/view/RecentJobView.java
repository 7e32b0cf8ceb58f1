/*
 * A card that shows a company's logo, name and a short description, inflated from
 * view_recent_job_card into this RelativeLayout. The constructor inflates the layout and caches
 * the three child views, and the setters write only to those cached views.
 */
package co.zalvovia.buzzworker.home.community.view;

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

public class RecentJobView extends RelativeLayout{

    private Context context;
    private ImageView companyLogo;
    private TextView companyName;
    private TextView descriptionText;
    private ShortCuts shortCuts = new ShortCuts();

    public RecentJobView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true makes the card's children children of this view, which is
        // why the findViewById calls below can find them on this.
        inflater.inflate(R.layout.view_recent_job_card, this, true);
        companyLogo = findViewById(R.id.viewRecentJobCardLogo);
        companyName = findViewById(R.id.viewRecentJobCardCompanyName);
        descriptionText = findViewById(R.id.viewRecentJobCardDescription);
    }

    public void setCompanyLogo(String url) {
        // Fetch first so a failed load can fall back to the placeholder
        Picasso.get().load(url).fetch(new Callback() {
            @Override
            public void onSuccess() {
                // A loaded logo is cropped to fill its view.
                companyLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.get().load(url).into(companyLogo);
            }

            @Override
            public void onError(Exception e) {
                // When loading fails, the placeholder icon is kept whole with CENTER_INSIDE and
                // shown over its own background drawable.
                companyLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                companyLogo.setImageResource(R.drawable.ic_company_placeholder);
                companyLogo.setBackground(ContextCompat.getDrawable(context, R.drawable.company_placeholder_background));
            }
        });
    }

    public void setCompanyName(String name) {
        companyName.setText(name);
        // A TextView scrolls its text as a marquee only while it is selected, so this lets a long
        // company name scroll when the layout uses marquee ellipsizing.
        companyName.setSelected(true);
    }

    public void setDescription(String description) {
        descriptionText.setText(description);
    }
}
