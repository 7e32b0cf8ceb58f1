/*
 * EventBus payload for a user lookup by token. userPOJO is null when the lookup failed.
 */
package co.zalvovia.buzzworker.login.model.events;

import co.zalvovia.buzzworker.login.model.POJOs.UserPOJO;

public class EventOnUserRetrievedByToken
{
    public UserPOJO userPOJO;

    public EventOnUserRetrievedByToken(UserPOJO _userPOJO) {
        userPOJO = _userPOJO;
    }
}
