/*
 * Pairs a view that shows distraction-free mode or its banner for a job with a presenter that
 * refreshes them.
 */
package co.zalvovia.buzzworker.home.arch

import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.utils.bases.BaseMvpView

interface ArchContract {

    interface View: BaseMvpView {

        fun showDistractionFreeMode(jobPOJO: JobPOJO)
        fun showDistractionFreeModeBanner(textTitle: String, titleDescription: String, jobPOJO: JobPOJO)
    }

    interface Presenter {
        fun update()
    }
}
