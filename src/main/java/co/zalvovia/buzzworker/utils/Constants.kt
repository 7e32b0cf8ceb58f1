/*
 * Holds app-wide integer IDs: two notification IDs and distinct request codes from 1111 to 1119.
 * Their setters are private to the object, so other code can read them but not reassign them.
 */
package co.zalvovia.buzzworker.utils

object Constants {
    val LOCATION_FAILED_NOTIFICATION_ID = 0
    var CLOCK_IN_OUT_NOTIFICATION_ID = 1
        private set
    var CAMERA_REQUEST_CODE = 1111
        private set
    var PHONE_CALL_REQUEST_CODE = 1112
        private set
    var START_TRAINING_WEB_ACTIVITY = 1113
        private set
    var LOCATION_PERMISSION_TO_APPLY_FOR_JOB = 1114
        private set
    var LOCATION_PERMISSION_SCREEN = 1115
        private set
    var LOCATION_PERMISSION_POSTCODE = 1116
        private set
    var LOCATION_ON_TO_APPLY_FOR_JOB = 1117
        private set
    var LOCATION_ON_TO_CLOCK_IN = 1118
        private set
    var READ_CONTACTS_FOR_NETWORK = 1119
        private set
}
