/*
 * Passes each scroll-position change of this ScrollView on to a single listener, set by
 * setScrollViewListener, along with the new and old offsets.
 */
package co.zalvovia.buzzworker.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import co.zalvovia.buzzworker.utils.implementations.ScrollViewListener;

/**
 * A ScrollView that tells its ScrollViewListener of every scroll change.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // There is no listener until one is set, and setting null detaches it; the scrolling
        // itself still happens through super either way.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
