/*
 * Fetches the next shift and drives the view's distraction-free UI and the clocking service from
 * it. update fires two requests on the IO scheduler, with results on the main thread. The one
 * passing true shows any result that has content and ignores errors. The one without arguments
 * goes through HttpObserver. On success it stores the shift in ClockingPresenter, updates the view
 * and starts ClockingService. On a 404 it stops the service and flags the stored shift.
 */
package co.zalvovia.buzzworker.home.arch

import android.content.Context
import android.content.Intent

import co.zalvovia.buzzworker.App
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.data.repos.JobsRepository
import co.zalvovia.buzzworker.home.arch.view.ArchActivity
import co.zalvovia.buzzworker.home.jobs.clocking.ClockingPresenter
import co.zalvovia.buzzworker.home.jobs.clocking.ClockingService
import co.zalvovia.buzzworker.home.jobs.model.POJOs.NextShiftPOJO
import co.zalvovia.utils.DateUtils
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.NetworkUtils
import co.zalvovia.utils.StorageUtils
import co.zalvovia.utils.bases.BaseMvpPresenter

import com.google.gson.Gson

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

/**
 * The callbacks cast view to ArchActivity and Context, so any other View implementation fails at
 * run time.
 */
class ArchPresenter(val view: ArchContract.View) : BaseMvpPresenter<ArchContract.View>(), ArchContract.Presenter {

    override fun update() {
        JobsRepository.getNextShift(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<NextShiftPOJO> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: NextShiftPOJO) {
                        // onNextShiftResponse dereferences content with !!, so a shift without
                        // content is skipped here.
                        if (t.content != null) onNextShiftResponse(t)
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })

        JobsRepository.getNextShift()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: NetworkUtils.HttpObserver<NextShiftPOJO>() {

                    override fun onSuccess(t: NextShiftPOJO) {
                        // The shared field is set before the service starts and before the view
                        // updates.
                        ClockingPresenter.nextShiftPOJO = t
                        onNextShiftResponse(t)
                        (view as ArchActivity).startService(Intent(view as Context, ClockingService::class.java))
                    }

                    override fun onNetworkError(messageRes: Int) {}

                    override fun onUnsuccess(errorResponse: Response<*>) {
                        // Only a 404 is handled, and every other error code leaves the service and
                        // the stored shift untouched.
                        if (errorResponse.code() == 404) {
                            (view as ArchActivity).stopService(Intent(view as Context, ClockingService::class.java))
                            // Mark the cached next shift as no longer existing
                            val str = StorageUtils.getString(R.string.next_shift_pojo, GenericUtils.jsonToString(null), App.app as Context)
                            var item: NextShiftPOJO? = null
                            // A stored string that fails to parse is swallowed, leaving item null
                            // so nothing is written back.
                            try { item = Gson().fromJson(str, NextShiftPOJO::class.java) } catch (e: Exception) {}
                            if (item != null) {
                                item.is404 = true
                                StorageUtils.storeItem(R.string.next_shift_pojo, item, App.app as Context)
                            }
                        }
                    }

                    override fun onUnknownError(message: String?) {}

                    override fun onTimeout(messageRes: Int) {}
                })
    }

    private fun onNextShiftResponse(nextShift: NextShiftPOJO) {
        // A shift flagged is404 skips both the full mode and the banner.
        if (!nextShift.is404) {
            // Both checks are independent, so one shift can trigger the full mode and the banner
            // together.
            if (nextShift.shouldShowDistractionFreeMode()) {
                view.showDistractionFreeMode(nextShift.content!!.jobPojo!!)
            }
            if (nextShift.shouldShowBannerForDistractionFreeMode()) {
                // A start time still in the future gives "Shift starting soon!", and any start at
                // or before now gives "Shift has started!".
                val description =
                        if (DateUtils.getDateTimeObject(nextShift.content!!.jobPojo!!.startDatetime).isAfterNow) "Shift starting soon!"
                        else "Shift has started!"
                view.showDistractionFreeModeBanner(
                        "Click to manage your clock-in.",
                        description,
                        nextShift.content!!.jobPojo!!
                )
            }
        }
    }

    /**
     * start and stop do nothing, so data loads only when update is called.
     */
    override fun start(vararg featuresExcluded: Int) {}

    override fun stop() {}
}
