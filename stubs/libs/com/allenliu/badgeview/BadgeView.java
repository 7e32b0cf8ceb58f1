// Stand-in for the badgeview library's BadgeView: a small rounded label holding a count, shown at
// a corner of a target view. bind() adds it to the target's parent and moves it onto that corner.
// It is a FrameLayout around a TextView because its chained setTextColor(int) must return the
// badge, which a TextView subclass cannot declare.
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends FrameLayout {

    private final TextView countText;
    private final GradientDrawable background = new GradientDrawable();
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private int spaceX;
    private int spaceY;
    private View target;
    private final OnLayoutChangeListener follower =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> moveOntoTarget();

    public BadgeView(Context context) {
        super(context);
        countText = new TextView(context);
        countText.setGravity(Gravity.CENTER);
        countText.setIncludeFontPadding(false);
        countText.setTextColor(Color.WHITE);
        background.setColor(Color.RED);
        countText.setBackground(background);
        addView(countText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setShape(8);
    }

    /** Minimum size of the badge in pixels; it grows to fit its text. */
    public BadgeView setWidthAndHeight(int width, int height) {
        countText.setMinWidth(width);
        countText.setMinHeight(height);
        return this;
    }

    /** Which corner or edge of the target the badge sits on, as android.view.Gravity flags. */
    public BadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        moveOntoTarget();
        return this;
    }

    /** Corner radius of the badge background, in dp. */
    public BadgeView setShape(int cornerRadiusDp) {
        background.setCornerRadius(dp(cornerRadiusDp));
        countText.invalidate();
        return this;
    }

    /** Text size in sp. */
    public BadgeView setTextSize(int sizeSp) {
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public BadgeView setTextColor(int color) {
        countText.setTextColor(color);
        return this;
    }

    /** Distance in dp by which the badge is pushed away from the target's corner. */
    public BadgeView setSpace(int horizontalDp, int verticalDp) {
        spaceX = Math.round(dp(horizontalDp));
        spaceY = Math.round(dp(verticalDp));
        moveOntoTarget();
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        background.setColor(color);
        countText.invalidate();
        return this;
    }

    public BadgeView setBadgeCount(int count) {
        return setBadgeCount(String.valueOf(count));
    }

    public BadgeView setBadgeCount(String count) {
        countText.setText(count);
        return this;
    }

    /**
     * Adds the badge to the target's parent, just after the target, and keeps it on the target's
     * corner whenever either is laid out again.
     */
    public BadgeView bind(View target) {
        if (!(target.getParent() instanceof ViewGroup)) {
            throw new IllegalStateException("The badge target must be inside a ViewGroup");
        }
        if (this.target != null) {
            this.target.removeOnLayoutChangeListener(follower);
            removeOnLayoutChangeListener(follower);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        this.target = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        parent.addView(this, parent.indexOfChild(target) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A corner of the target may lie in the parent's padding.
        parent.setClipToPadding(false);
        target.addOnLayoutChangeListener(follower);
        addOnLayoutChangeListener(follower);
        moveOntoTarget();
        return this;
    }

    private void moveOntoTarget() {
        if (target == null || getParent() != target.getParent()) {
            return;
        }
        int gravity = Gravity.getAbsoluteGravity(badgeGravity, target.getLayoutDirection());
        int x;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = target.getLeft() - spaceX - getWidth() / 2;
                break;
            case Gravity.RIGHT:
                x = target.getRight() + spaceX - getWidth() / 2;
                break;
            default:
                x = (target.getLeft() + target.getRight() - getWidth()) / 2;
        }
        int y;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y = target.getTop() - spaceY - getHeight() / 2;
                break;
            case Gravity.BOTTOM:
                y = target.getBottom() + spaceY - getHeight() / 2;
                break;
            default:
                y = (target.getTop() + target.getBottom() - getHeight()) / 2;
        }
        // Kept inside the parent so that it is not clipped away.
        View parent = (View) getParent();
        x = Math.max(0, Math.min(parent.getWidth() - getWidth(), x));
        y = Math.max(0, Math.min(parent.getHeight() - getHeight(), y));
        setTranslationX(x - getLeft());
        setTranslationY(y - getTop());
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
