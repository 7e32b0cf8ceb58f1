/*
 * EventBus payload for a user lookup by email. userPOJO is null when the lookup failed.
 */
package co.zalvovia.buzzworker.login.model.events;

import co.zalvovia.buzzworker.login.model.POJOs.UserPOJO;

public class EventOnUserRetrievedByEmail
{
    public UserPOJO userPOJO;

    public EventOnUserRetrievedByEmail(UserPOJO _userPOJO) {
        userPOJO = _userPOJO;
    }
}
