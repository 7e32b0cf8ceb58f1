package co.zalvovia.buzzworker.utils.implementations;

import co.zalvovia.buzzworker.utils.customviews.ObservableScrollView;

/**
 * Told of every scroll change of an ObservableScrollView.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
