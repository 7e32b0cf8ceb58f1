/*
 * Defines a closed set of states for clocking in and out of a shift, each carrying only the
 * strings and flags it needs, so a `when` over ClockingState can be exhaustive.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

sealed class ClockingState {
    /**
     * Objects carry no data and exist as a single instance, so every reference to one of these
     * states compares equal.
     */
    object LoadingStatus : ClockingState()

    data class ShowOnMyWay(val hasStarted : Boolean, val startingIn : String) : ClockingState()
    data class ShowStartingSoon(val startingIn: String) : ClockingState()
    data class ShowOnMyWayAndClockIn(val hasStarted : Boolean, val startingIn : String) : ClockingState()
    data class ShowClockIn(val hasStarted : Boolean, val startingIn : String) : ClockingState()
    data class ShowOnMyWayConfirmedClockInSoon(val hasStarted : Boolean, val startingIn : String) : ClockingState()


    data class ShowCanClockOut(
        val clockedInTime: String,
        val finishingIn: String,
        val hasFinished: Boolean
    ) : ClockingState()
    /**
     * Has the same fields as ShowCanClockOut but is a separate type, so consumers can treat a
     * clock-out prompt differently from merely allowing clock-out.
     */
    data class PromptClockOut(
        val clockedInTime: String,
        val finishingIn: String,
        val hasFinished: Boolean
    ) : ClockingState()

    data class ShowShiftInProgress(val clockedInTime: String, val finishingIn: String) :
        ClockingState()
    object NoShift : ClockingState()
    data class ErrorState(val error: String) : ClockingState()

    object ShowOnMyWaySuccessful : ClockingState()
    data class ShowOnMyWayError(val message : String) : ClockingState()

    object ShowClockedInSuccessful : ClockingState()
    object ShowClockedInNeedConfirmation : ClockingState()

    /**
     * Each action's error variant carries a message string, while its success state is a data-less
     * object.
     */
    data class ShowClockedInError(val message : String) : ClockingState()

    object ShowClockedOutSuccessful : ClockingState()

    data class ShowClockedOutError(val message : String) : ClockingState()

}
