/*
 * Gives RxJava Observables for job details, the next shift, location reports, clocking and job
 * cancellation. Each builds a fresh Retrofit service authorised with NetworkUtils.getAuth.
 * getSingleJob and getNextShift can instead answer from JSON kept in storage under
 * next_shift_pojo. getNextShift rewrites that copy each time the network returns a shift. A local
 * read therefore reflects the last successful remote fetch, or parses a serialized empty object
 * when nothing has been stored yet.
 */
package co.zalvovia.buzzworker.data.repos

import co.zalvovia.buzzworker.App
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.IFreelancer
import co.zalvovia.buzzworker.home.jobs.model.IJobs
import co.zalvovia.buzzworker.home.jobs.model.POJOs.ClockInResponsePOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.NextShiftPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.SingleJobPOJO
import co.zalvovia.buzzworker.utils.BuzzworkerUtils
import co.zalvovia.buzzworker.utils.bases.BaseRepository
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.NetworkUtils
import co.zalvovia.utils.StorageUtils
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import org.json.JSONObject

object JobsRepository : BaseRepository() {

    /**
     * With local set to true, the stream emits the stored JSON parsed as SingleJobPOJO. It reads
     * the same key that getNextShift writes, and the id is not used on this path.
     */
    fun getSingleJob(id: Int, local: Boolean = false): Observable<SingleJobPOJO> {
        return if (local) Observable.just(GenericUtils.stringToJson<SingleJobPOJO>(StorageUtils.getString(R.string.next_shift_pojo, GenericUtils.jsonToString(SingleJobPOJO()), App.app))) else NetworkUtils.getRetrofit(App.app).create(IJobs::class.java).getJobDetailsRx(NetworkUtils.getAuth(App.app), id)
    }

    fun getNextShift(local: Boolean = false): Observable<NextShiftPOJO> {
        return if (local) Observable.just(GenericUtils.stringToJson<NextShiftPOJO>(StorageUtils.getString(R.string.next_shift_pojo, GenericUtils.jsonToString(NextShiftPOJO()), App.app))) else NetworkUtils.getRetrofit(App.app).create(IJobs::class.java)
                .getNextShift(NetworkUtils.getAuth(App.app), BuzzworkerUtils.getFreelancerId(App.app))
                .doOnError({
                    GenericUtils.log("nextShift doOnError")
                })
                .doOnNext({
                    GenericUtils.log("nextShift doOnNext")
                    // Stores each emitted shift so that a later call with local set to true can
                    // return it. This runs before downstream subscribers receive the item.
                    StorageUtils.storeItem(R.string.next_shift_pojo, it, App.app)
                })
    }

    /**
     * Passes the flags and coordinates through unchanged for the current freelancer id. The last
     * argument is always true.
     */
    fun sendLocation(noGps: Boolean, latitude: Double, longitude: Double, collectionMode: String, deviceStatus: String): Observable<JSONObject> {
        return NetworkUtils.getRetrofit(App.app).create(IFreelancer::class.java).sendLocation(NetworkUtils.getAuth(App.app), BuzzworkerUtils.getFreelancerId(App.app), noGps, latitude, longitude, collectionMode, deviceStatus, true)
    }

    /**
     * force defaults to false and clockingTime to null. Only the latitude and longitude of latLng
     * are sent.
     */
    fun clocking(jobId: Int,
                 category: String,
                 force: Boolean = false,
                 clockingTime: String? = null,
                 latLng: LatLng): Observable<ClockInResponsePOJO> {
        return NetworkUtils.getRetrofit(App.app).create(IJobs::class.java).clocking(NetworkUtils.getAuth(App.app), jobId, category, force, clockingTime, latLng.latitude, latLng.longitude)
    }

    fun cancelJob(jobId: Int): Observable<JSONObject> {
        return NetworkUtils.getRetrofit(App.app).create(IJobs::class.java).cancelJobRx(NetworkUtils.getAuth(App.app), jobId)
    }
}
