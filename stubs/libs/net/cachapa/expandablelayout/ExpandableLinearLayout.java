// Stand-in for the expandablelayout library's ExpandableLinearLayout: a LinearLayout that starts
// collapsed and toggles without animation. Children declared with layout_expandable="true" are
// hidden (GONE) while collapsed; with no such child the whole layout collapses to height 0.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Inflation marks a child expandable by keeping the params object generated for its
 * layout_expandable="true" attribute; onViewAdded and toggle then set visibility by finding each
 * child's current params in that set.
 */
public class ExpandableLinearLayout extends LinearLayout {

    private boolean expanded;
    /** Layout params of the children declared with layout_expandable="true". */
    private final Set<ViewGroup.LayoutParams> expandableParams = new HashSet<>();

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        expanded = !expanded;
        for (int i = 0; i < getChildCount(); i++) {
            applyTo(getChildAt(i));
        }
        requestLayout();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        applyTo(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded && !hasExpandableChild()) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams params = super.generateLayoutParams(attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("layout_expandable".equals(attrs.getAttributeName(i))
                    && attrs.getAttributeBooleanValue(i, false)) {
                expandableParams.add(params);
            }
        }
        return params;
    }

    private void applyTo(View child) {
        if (isExpandable(child)) {
            child.setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    private boolean hasExpandableChild() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isExpandable(getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean isExpandable(View child) {
        return expandableParams.contains(child.getLayoutParams());
    }
}
