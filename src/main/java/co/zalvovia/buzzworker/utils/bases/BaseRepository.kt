package co.zalvovia.buzzworker.utils.bases

import co.zalvovia.buzzworker.App
import co.zalvovia.utils.NetworkUtils

abstract class BaseRepository {

    /**
     * @param service the API call interface to be used for server communication
     */
    fun <T> getRetrofit(service: Class<T>): T {
        // Each call creates a new proxy for the given API interface.
        return NetworkUtils.getRetrofit(App.app).create(service)
    }
}
