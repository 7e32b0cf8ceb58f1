/*
 * Fills a shimmer placeholder with coloured bars sized to the view's current dimensions and starts
 * the shimmer animation, until hideShimmers hides the bar container. addShimmers posts its work to
 * a Handler so the sizes are read later rather than during the call. generateRandomShimmers stores
 * those sizes in heightDP and widthDP, and the bar-width step then reads widthDP. shimmersList
 * holds the bars now in the container, so that a later call can remove them before it builds new
 * ones.
 */
package co.zalvovia.buzzworker.utils.customviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class MyShimmerView extends RelativeLayout {

    ShortCuts shortCuts = new ShortCuts();
    ShimmerFrameLayout shimmerFrameLayout;
    LinearLayout shimmersContainer;
    Context context;
    /**
     * Bars currently added to shimmersContainer; emptied and refilled on each addShimmers call.
     */
    ArrayList<View> shimmersList;
    /**
     * These hold pixel sizes taken from getHeight and getWidth, not dp values.
     */
    int heightDP, widthDP;

    public MyShimmerView(Context context) {
        super(context);
        init(context);
    }

    public MyShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_card_view_shimmer, this, true);
        shimmersList = new ArrayList<>();
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.MyShimmerShimmer);
        shimmersContainer = (LinearLayout) findViewById(R.id.MyShimmerLinearLayout);
    }

    public void addShimmers(){
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Old bars are removed first, so repeated calls replace the bars rather than
                // stacking them.
                for (View oldView : shimmersList) {
                    shimmersContainer.removeView(oldView);
                }
                shimmersList.clear();
                generateRandomShimmers();
                for (View view : shimmersList) {
                    shimmersContainer.addView(view);
                    // Each bar gets its own width from shortCuts.randomInt, with 40dp and the full
                    // view width as the bounds.
                    int randomWidth = shortCuts.randomInt(shortCuts.getDP(40, context), widthDP);
                    int height = shortCuts.getDP(25, context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(randomWidth, height);
                    params.setMargins(0, shortCuts.getDP(6, context), 0, shortCuts.getDP(6, context));
                    view.setLayoutParams(params);
                }
                shimmerFrameLayout.startShimmerAnimation();
            }
        });
    }

    private void generateRandomShimmers() {
        heightDP = getHeight();
        widthDP = getWidth();

        // Each bar takes a 25dp height plus 6dp margins above and below, 37dp in all, so this
        // counts how many whole bars fit. For example, if getDP(37) returns 111, a 1000px height
        // gives 9 bars. A view that has not been measured yet has height 0 and gets none.
        int numberOfShimmers = heightDP / shortCuts.getDP(37, context);
        for (int i = 0; i < numberOfShimmers; i++){
            View shimmerView = new View(context);
            shimmerView.setBackgroundColor(ContextCompat.getColor(context, R.color.shimmer));
            shimmersList.add(shimmerView);
        }
    }

    /**
     * Only the container is set to GONE; the list and the shimmer frame are left as they are.
     */
    public void hideShimmers(){
        shimmersContainer.setVisibility(GONE);
    }
}
