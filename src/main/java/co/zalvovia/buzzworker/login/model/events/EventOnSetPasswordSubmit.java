/*
 * EventBus payload for a password-reset submission. A null setPasswordPOJO means failure or a
 * non-200 status.
 */
package co.zalvovia.buzzworker.login.model.events;

import co.zalvovia.buzzworker.login.model.POJOs.SetPasswordPOJO;

public class EventOnSetPasswordSubmit
{
    public SetPasswordPOJO setPasswordPOJO;

    public EventOnSetPasswordSubmit(SetPasswordPOJO _setPasswordPOJO) {
        setPasswordPOJO = _setPasswordPOJO;
    }
}
