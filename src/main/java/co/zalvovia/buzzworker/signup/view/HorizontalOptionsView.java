/*
 * Builds a grid of square, tappable option tiles inside an inflated GridLayout; each tile is a
 * FrameLayout holding one auto-fitting text label. Selection has no separate state. onItemSelected
 * paints the chosen tile filled with white text and resets all others, and getSelectedOption later
 * finds the selection by looking for the label whose text is white. setSelectedItem selects by
 * index or text by firing the tile's click listener. The context must be a BaseActivity, because
 * init casts it to read the window's display width.
 */
package co.zalvovia.buzzworker.signup.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.bases.BaseActivity;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

/**
 * <p>
 * It will create an horizontal selectable options UI inside the given viewGroup/container
 * </p>
 */
public class HorizontalOptionsView extends RelativeLayout {

    /**
     * Each child is a FrameLayout whose first child is the label TextView; getTextViews and the
     * selection methods rely on that shape.
     */
    GridLayout container;
    ShortCuts shortCuts;
    Context context;
    /**
     * Width and height of every tile in pixels, fixed once in init.
     */
    int itemSize;

    public HorizontalOptionsView(Context context) {
        super(context);
        this.shortCuts = new ShortCuts();
        this.context = context;
        init();
    }

    public HorizontalOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.shortCuts = new ShortCuts();
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_horizontal_options, this, true);
        container = findViewById(R.id.HorizontalOptionsViewLinearContainer);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((BaseActivity) context).getWindowManager()
                .getDefaultDisplay().getMetrics(displayMetrics);
        // Fits four tiles per row with 12dp gaps: a quarter of the width, minus three quarters of
        // one gap, minus one more gap. For example, 1080 px wide with getDP(12) returning 36 gives
        // 270 - 27 - 36 = 207 px.
        itemSize = displayMetrics.widthPixels / 4 - shortCuts.getDP(12, context) * 3 / 4 - shortCuts.getDP(12, context);
    }

    /**
     * this will enter the items in the order of the passed string
     * the GridLayout automatically make rows afterwards.
     *
     * @param options a list of string(s) which will be the select items.
     */
    public void addOptions(String... options) {
        // Only this method clears old tiles first; addOption and addOptionWithIconTop append to
        // what is already there.
        container.removeAllViews();
        for (String o : options) {
            createOptionText(o, 0);
        }
    }

    public void addOption(String option) {
        createOptionText(option, 0);
    }

    /**
     * icon is a drawable resource id drawn above the text; 0 means no icon, which is what
     * addOption passes.
     */
    public void addOptionWithIconTop(String option, int icon) {
        createOptionText(option, icon);
    }

    /**
     * the list of all options text Views
     *
     * @return all options text Views
     */
    public ArrayList<TextView> getTextViews() {
        ArrayList<TextView> textViews = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // The local FrameLayout shadows the field; this.container is the grid.
            FrameLayout container = (FrameLayout) this.container.getChildAt(i);
            textViews.add((TextView) container.getChildAt(0));
        }
        return textViews;
    }

    /**
     * the changes when each items selected
     *
     * @param selectedItem selected item
     */
    public void onItemSelected(TextView selectedItem) {
        FrameLayout selectedItemParent = (FrameLayout) selectedItem.getParent();

        //reset everyone first
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every tile goes back to the outline background, primary text colour and primary icon
            // tint, so that only the chosen tile stays highlighted.
            container.getChildAt(i).setBackgroundResource(R.drawable.horizontal_options_item_background_line);
            FrameLayout container = (FrameLayout) this.container.getChildAt(i);

            ((TextView) container.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

            for (Drawable drawable : ((TextView) container.getChildAt(0)).getCompoundDrawables()) {
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.colorPrimary));
                }
            }
        }
        //show the selection to the chosen one
        for (Drawable drawable : selectedItem.getCompoundDrawables()) {
            if (drawable != null) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.white));
            }
        }
        selectedItemParent.setBackgroundResource(R.drawable.horizontal_options_item_background_filled);
        // White text is the only record of the selection, and getSelectedOption matches on
        // Color.WHITE, so changing this colour breaks that lookup.
        selectedItem.setTextColor(Color.WHITE);
    }

    /**
     * @return the last selected item text if none selected empty string
     */
    public String getSelectedOption() {
        TextView selectedTextView;
        for (int i = 0; i < container.getChildCount(); i++) {
            FrameLayout container = (FrameLayout) this.container.getChildAt(i);
            selectedTextView = (TextView) container.getChildAt(0);
            // Returns the first white label in grid order. New tiles start in the primary colour,
            // so before any selection this falls through to the empty string.
            if (selectedTextView.getCurrentTextColor() == Color.WHITE) {
                return selectedTextView.getText().toString();
            }
        }

        return "";
    }

    /**
     * selected the item with the specific index
     *
     * @param indexNumber index number of the preferred selected item
     */
    public void setSelectedItem(int indexNumber) {
        // For an out-of-range index getChildAt returns null, so callOnClick throws
        // NullPointerException, which is caught and logged, and nothing is selected.
        try {
            container.getChildAt(indexNumber).callOnClick();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * selected the item with the specific text string
     *
     * @param selectedText the preferred selected item text
     */
    public void setSelectedItem(String selectedText) {
        String selectedID = selectedText;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every tile whose label equals the text exactly is clicked, so with duplicate labels
            // the last match ends up selected. With no match, the current selection stays.
            if (((TextView) ((FrameLayout) container.getChildAt(i)).getChildAt(0)).getText().toString().equals(selectedID)) {
                container.getChildAt(i).callOnClick();
            }
        }
    }

    @Override
    public int getSolidColor() {
        // Reports white as the view's solid background, which View uses when drawing fading edges.
        return Color.parseColor("#ffffff");
    }

    private void createOptionText(final String item, int iconDraw) {
        final AutofitTextView tv = new AutofitTextView(context);
        FrameLayout container = new FrameLayout(context);

        // Sets one line per whitespace-separated word, so "Part time" gets two lines.
        tv.setLines(item.trim().split("\\s+").length);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, iconDraw, 0, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Capping the maximum at the same 10sp lets autofit only shrink the text to fit the tile,
        // never enlarge it.
        tv.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tv.setText(item);
        // Padding is in raw pixels, not dp.
        tv.setPadding(0, 10, 0, 10);

        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        // The 12dp right and bottom margins are the gaps the itemSize formula subtracts.
        layoutParams.setMargins(0
                , 0
                , shortCuts.getDP(12, context)
                , shortCuts.getDP(12, context));

        container.setLayoutParams(layoutParams);
        tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        container.setBackgroundResource(R.drawable.horizontal_options_item_background_line);

        // The listener sits on the tile frame, not the label, which is why setSelectedItem clicks
        // the grid child.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemSelected(tv);
            }
        });
        // Tints the top icon to the primary colour so a new tile matches the unselected look.
        for (Drawable drawable : tv.getCompoundDrawables()) {
            if (drawable != null) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }

        container.addView(tv);

        this.container.addView(container);
    }

    /**
     * getTextViews rebuilds the list on each call; an index outside the tiles makes get throw
     * IndexOutOfBoundsException. The line count is recomputed the same way createOptionText does
     * it.
     */
    public void changeOptionText(int index, String newText) {
        getTextViews().get(index).setText(newText);
        getTextViews().get(index).setLines(newText.trim().split("\\s+").length);
    }
}
