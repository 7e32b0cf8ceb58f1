/*
 * A compound view that shows a points amount next to an icon, built by inflating view_buzzpoint
 * into itself. All three constructors go through init. init reads optional XML attributes for the
 * text, the icon size, the text size and a stacked layout. setPointsAmount later replaces the
 * text.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.zalvovia.buzzworker.R;

public class BuzzPointView extends RelativeLayout {

    private TextView amount;
    private LinearLayout root;
    private ImageView icon;

    public BuzzPointView(Context context) {
        super(context);
        init(context, null);
    }

    public BuzzPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BuzzPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_buzzpoint, this, true);

        root = (LinearLayout) findViewById(R.id.buzzPointViewRoot);
        amount = (TextView) findViewById(R.id.buzzPointViewAmountText);
        icon = (ImageView) findViewById(R.id.buzzPointViewIcon);

        String amountText;
        float pointsIconSize;
        float amountTextSize;
        boolean stacked;

        // Attributes are read by index within the BuzzPointView styleable. Missing ones fall back
        // to a 20 px icon, 14 sp text and a side-by-side layout.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BuzzPointView, 0, 0);
            try {
                amountText = typedArray.getString(0);
                pointsIconSize = typedArray.getDimension(1, 20);
                amountTextSize = typedArray.getInteger(2, 14);
                stacked = typedArray.getBoolean(3, false);
            } finally {
                typedArray.recycle();
            }
        } else {
            // A view built from code starts with the text "0" and an icon size of zero, so the
            // icon takes up no space.
            amountText = "0";
            pointsIconSize = 0.0f;
            amountTextSize = 14;
            stacked = false;
        }

        amount.setText(amountText);

        // Changes the icon's existing layout params in place; the new size applies at the next
        // layout.
        icon.getLayoutParams().height = (int) pointsIconSize;
        icon.getLayoutParams().width = (int) pointsIconSize;

        amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, amountTextSize);

        // Stacked mode puts the amount under the icon and removes the amount's padding.
        if (stacked) {
            root.setOrientation(LinearLayout.VERTICAL);
            amount.setPadding(0, 0, 0, 0);
        }
    }

    public void setPointsAmount(Integer amount) {
        // A null amount is shown as "0".
        if (amount != null) this.amount.setText(amount + "");
        else this.amount.setText("0");
    }
}
