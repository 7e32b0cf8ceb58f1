package co.zalvovia.utils.bases

abstract class BaseMvpPresenter<in T : BaseMvpView> {

    /**
     * Implementations receive zero or more ints, and an empty call is allowed.
     */
    abstract fun start(vararg featuresExcluded: Int)

    /**
     * To be used if starting and stopping the presenter depending on the activities state.
     */
    abstract fun stop()

}
