/*
 * Wraps the login service calls in asynchronous requests and reports each outcome either as a
 * Toast or as an EventBus event. The constructor builds the ILogIn proxy once, and each public
 * method enqueues one request whose result arrives later in its callback. Callers must already be
 * subscribed to the matching event class on EventBus.getDefault() to receive the reply. The user
 * lookups and the password submission post the parsed body on HTTP 200, and post null on any other
 * status or on a network failure.
 */
package co.zalvovia.buzzworker.login.model;

import android.content.Context;
import android.widget.Toast;

import co.zalvovia.buzzworker.login.model.POJOs.SetPasswordPOJO;
import co.zalvovia.buzzworker.login.model.POJOs.UserPOJO;
import co.zalvovia.buzzworker.login.model.events.EventOnSetPasswordSubmit;
import co.zalvovia.buzzworker.login.model.events.EventOnUserRetrievedByEmail;
import co.zalvovia.buzzworker.login.model.events.EventOnUserRetrievedByToken;
import co.zalvovia.buzzworker.utils.ShortCuts;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogInModel
{
    /**
     * The constructor relies on this being set, which works because field initialisers run before
     * the constructor body.
     */
    ShortCuts shortCuts = new ShortCuts();
    ILogIn iLogIn;
    /**
     * Only used by the Toasts in resetPassword.
     */
    Context context;

    public LogInModel(Context _context)
    {
        context = _context;
        iLogIn = shortCuts.getRetrofit(context).create(ILogIn.class);
    }

    /**
     * Sends _text as the email field and reports the outcome only as a Toast, so no event is
     * posted for this call.
     */
    public void resetPassword(String _text)
    {
        iLogIn.resetPassword(_text).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response)
            {
                // Retrofit calls onResponse for any HTTP status, so the status decides the message.
                if (context != null && response.isSuccessful())
                    Toast.makeText(context, "We sent you an email to reset the password", Toast.LENGTH_SHORT).show();
                else if (context != null)
                    Toast.makeText(context, "Error resetting password", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t)
            {
                if (context != null)
                    Toast.makeText(context, "Error resetting password", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getUserByEmail(String _email)
    {
        // Passing null for the token leaves only the email in the query string.
        iLogIn.getUser(_email, null).enqueue(new Callback<UserPOJO>()
        {
            @Override
            public void onResponse(Call<UserPOJO> call, Response<UserPOJO> response)
            {
                // Only an exact 200 counts as success, so a 201 or 204 posts a null user just as
                // an error status does.
                if (response.code() == 200)
                {
                    EventBus.getDefault().post(new EventOnUserRetrievedByEmail(response.body()));
                }
                else
                    EventBus.getDefault().post(new EventOnUserRetrievedByEmail(null));
            }

            @Override
            public void onFailure(Call<UserPOJO> call, Throwable t)
            {
                EventBus.getDefault().post(new EventOnUserRetrievedByEmail(null));
            }
        });
    }

    public void getUserByToken(String _token)
    {
        // Mirrors getUserByEmail with the roles swapped. The event class, not the payload, tells
        // subscribers which lookup answered.
        iLogIn.getUser(null, _token).enqueue(new Callback<UserPOJO>()
        {
            @Override
            public void onResponse(Call<UserPOJO> call, Response<UserPOJO> response)
            {
                if (response.code() == 200)
                {
                    EventBus.getDefault().post(new EventOnUserRetrievedByToken(response.body()));
                }
                else
                    EventBus.getDefault().post(new EventOnUserRetrievedByToken(null));
            }

            @Override
            public void onFailure(Call<UserPOJO> call, Throwable t)
            {
                EventBus.getDefault().post(new EventOnUserRetrievedByToken(null));
            }
        });
    }

    public void resetPasswordDone(String _email, String _password, String _token)
    {
        // The new password goes as a form field together with the reset token. A 200 posts the
        // parsed SetPasswordPOJO, and anything else posts null.
        iLogIn.resetPasswordSubmit(_email, _password, _token).enqueue(new Callback<SetPasswordPOJO>()
        {
            @Override
            public void onResponse(Call<SetPasswordPOJO> call, Response<SetPasswordPOJO> response)
            {
                if (response.code() == 200)
                    EventBus.getDefault().post(new EventOnSetPasswordSubmit(response.body()));
                else
                    EventBus.getDefault().post(new EventOnSetPasswordSubmit(null));
            }

            @Override
            public void onFailure(Call<SetPasswordPOJO> call, Throwable t)
            {
                EventBus.getDefault().post(new EventOnSetPasswordSubmit(null));
            }
        });
    }
}
