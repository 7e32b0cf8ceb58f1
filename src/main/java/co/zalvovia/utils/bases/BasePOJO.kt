/*
 * Base for Gson-mapped models. It gives each one an optional meta object read from the JSON key
 * meta, a lastUpdated value that only this class can set, and a reflective emptiness check.
 */
package co.zalvovia.utils.bases

import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.data.MetaPOJO

import com.google.gson.annotations.SerializedName

/**
 * Base POJO class
 */
abstract class BasePOJO {

    @SerializedName("meta")
    val meta: MetaPOJO? = null


    var lastUpdated: String? = null
        private set

    /**
     * Reads the fields declared by the direct superclass of the runtime class and returns false at
     * the first non-null one. Access errors are logged and that field is skipped.
     */
    val isEmpty: Boolean
        get() {
            val superclass = javaClass.superclass
            val fields = superclass!!.declaredFields
            for (field in fields) {
                try {
                    GenericUtils.log("field is: " + field.get(this))
                    if (field.get(this) != null) {
                        return false
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    GenericUtils.log("Can't access this method")
                }

            }
            return true
        }

}
