package co.zalvovia.utils.bases

/**
 * Used for a singleton presenter. IE a presenter that has a list of subscribed views, and
 * when the last view unsubscribes it should be stopped
 */
abstract class BaseMvpPresenterSingleton<T : BaseMvpView> : BaseMvpPresenter<T>() {
    private val views = ArrayList<T>()

    fun getViews(): ArrayList<T> = views

    /**
     * Subscribing the same view twice keeps two entries and calls start twice.
     */
    fun subscribe(view: T) {
        views.add(view)
        start(view)
    }

    /**
     * stop() runs whenever the list ends up empty, even if this view was never subscribed.
     */
    fun unsubscribe(view: T) {
        if (views.contains(view)) {
            views.remove(view)
        }
        if (views.size == 0) {
            stop()
        }
    }

    abstract fun start(subscribeView: T)

    override fun start(vararg featuresExcluded: Int) {
    }
}
