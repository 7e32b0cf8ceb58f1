/*
 * A list row for one vehicle: it inflates view_vehicles_item into itself, shows the text and icon
 * the caller sets, and toggles a delete overlay on each tap. The view only shows and hides that
 * overlay; the caller attaches the delete action through getDeleteButton. On Lollipop and later
 * the overlay opens and closes with a circular reveal; on older versions only its visibility
 * switches.
 */
package co.zalvovia.buzzworker.home.account.presenter;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.zalvovia.buzzworker.R;

import io.codetail.widget.RevealFrameLayout;

public class VehicleItemView extends RelativeLayout {

    Context context;

    public VehicleItemView(Context context){
        super(context);
        this.context = context;
        init();
    }

    RevealFrameLayout root;
    ImageView icon;
    TextView vehicleText;
    RelativeLayout deleteLayout;
    LinearLayout deleteButton;

    /**
     * Runs from the constructor, before any setter, because it fills the child fields. The view
     * with id itemVehicleRoot in the layout must be a RevealFrameLayout, or the cast fails.
     */
    private void init(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_vehicles_item, this, true);
        root = (RevealFrameLayout)findViewById(R.id.itemVehicleRoot);
        icon = (ImageView)findViewById(R.id.itemVehiclesIcon);
        vehicleText = (TextView)findViewById(R.id.itemVehiclesText);
        deleteLayout = (RelativeLayout)findViewById(R.id.itemVehiclesDeleteLayout);
        deleteButton = (LinearLayout)findViewById(R.id.itemVehicleDeleteButton);
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteLayout();
            }
        });
    }

    public void setVehicle(String vehicle){
        vehicleText.setText(vehicle);
    }

    /**
     * Takes a drawable resource id, passed straight to setImageResource.
     */
    public void setIcon(int icon){
        this.icon.setImageResource(icon);
    }

    public TextView getVehiclesText(){return vehicleText;}

    public LinearLayout getDeleteButton(){return deleteButton;}

    /**
     * Holds the state being moved to. It flips at the start of each tap, and the end listener
     * reads it to decide whether to hide the layout.
     */
    boolean isDeleteShown;

    private void showDeleteLayout(){
        isDeleteShown = !isDeleteShown;
        // cx and cy are the centre of the layout's bounds; x and y are the larger distance to
        // either edge. For a 200 by 80 layout at the origin, cx is 100 and cy is 40, so the
        // opening radius is hypot(100, 40), about 107.7.
        int cx = (deleteLayout.getLeft() + deleteLayout.getRight()) / 2;
        int cy = (deleteLayout.getTop() + deleteLayout.getBottom()) / 2;
        int x = Math.max(cx, deleteLayout.getWidth() - cx);
        int y = Math.max(cy, deleteLayout.getHeight() - cy);
        float finalRadius;
        // Closing shrinks from the larger side, 200 for the same layout, which already exceeds
        // that corner distance.
        if (deleteLayout.getVisibility() == View.VISIBLE) {
            finalRadius = Math.max(deleteLayout.getWidth(), deleteLayout.getHeight());
        } else {
            finalRadius = (float) Math.hypot(x, y);
        }
        Animator anim;
        // The reveal needs Lollipop. Below it, only the visibility switch further down runs, with
        // no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(deleteLayout.getVisibility() == View.VISIBLE) {
                anim = ViewAnimationUtils.createCircularReveal(deleteLayout, cx, cy, finalRadius, 0f);
            }else {
                anim = ViewAnimationUtils.createCircularReveal(deleteLayout, cx, cy, 0, finalRadius);
            }
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(300);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hide only after a closing animation; when opening, the layout was already
                    // made visible just after start().
                    if(!isDeleteShown)deleteLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        }
        // Visibility has not changed yet, so this still sees the state before the tap. Opening
        // sets VISIBLE at once so the reveal can draw, while closing on Lollipop and later leaves
        // hiding to the end listener.
        if(deleteLayout.getVisibility() == View.VISIBLE){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) deleteLayout.setVisibility(View.INVISIBLE);
        }else{
            deleteLayout.setVisibility(View.VISIBLE);
        }
    }
}
