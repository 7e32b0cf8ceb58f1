/*
 * Wraps the Retrofit calls for induction sessions and document upload, and posts each asynchronous
 * result to the default EventBus as an event instead of returning it. Both service proxies come
 * from the same ShortCuts Retrofit instance, and every request sends the value ShortCuts.getAuth
 * returns. A network failure posts an event with a null payload, and a non-2xx reply does too
 * because Retrofit's response.body() is null then, so subscribers must treat null as failure.
 * Photos are written as JPEG files in the cache directory before being sent as multipart parts.
 */
package co.zalvovia.buzzworker.unpublished.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;

import co.zalvovia.buzzworker.data.endpoints.AccountEndpoints;
import co.zalvovia.buzzworker.unpublished.model.events.EventOnFileUploaded;
import co.zalvovia.buzzworker.unpublished.model.events.EventOnInductionScheduled;
import co.zalvovia.buzzworker.unpublished.model.events.EventOnInductionSessionResponse;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.GenericUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnpublishedModel {

    Context context;
    AccountEndpoints accountEndpoints;
    IUnpublished iUnpublished;
    /**
     * Supplies the Retrofit instance and the Authorization value used by every call.
     */
    ShortCuts shortCuts = new ShortCuts();

    /**
     * Builds both proxies when the model is created; the context is kept for the auth lookup and
     * for the cache directory.
     */
    public UnpublishedModel(Context context) {
        this.context = context;
        iUnpublished = shortCuts.getRetrofit(context).create(IUnpublished.class);
        accountEndpoints = shortCuts.getRetrofit(context).create(AccountEndpoints.class);
    }


    /*
    * interview
    * */
    public void requestInductionSessions(){
            // The result comes back only as an EventOnInductionSessionResponse, so callers must be
            // registered on EventBus before calling this.
            iUnpublished.requestInductionSessions(shortCuts.getAuth(context)).enqueue(new Callback<InductionSessionsPOJO>() {
                @Override
                public void onResponse(Call<InductionSessionsPOJO> call, Response<InductionSessionsPOJO> response) {
                    // Posted for any HTTP status, so a 4xx or 5xx reply reaches subscribers as a
                    // null payload, the same as a network failure.
                    EventBus.getDefault().post(new EventOnInductionSessionResponse(response.body()));
                }

                @Override
                public void onFailure(Call<InductionSessionsPOJO> call, Throwable t) {
                    t.printStackTrace();
                    EventBus.getDefault().post(new EventOnInductionSessionResponse(null));
                }
            });

    }
    /**
     * Books the session with the given id; the outcome arrives as EventOnInductionScheduled, with
     * null on failure or an error status.
     */
    public void scheduleInduction(int id){
        iUnpublished.scheduleInduction(shortCuts.getAuth(context),id).enqueue(new Callback<InductionSessionsPOJO>() {
            @Override
            public void onResponse(Call<InductionSessionsPOJO> call, Response<InductionSessionsPOJO> response) {
                EventBus.getDefault().post(new EventOnInductionScheduled(response.body()));
            }

            @Override
            public void onFailure(Call<InductionSessionsPOJO> call, Throwable t) {
                t.printStackTrace();
                EventBus.getDefault().post(new EventOnInductionScheduled(null));
            }
        });
    }

    /**
     * Compresses the bitmap to JPEG, writes it to a cache file named after partName, and wraps
     * that file as a form part named partName. Every part gets the literal upload file name
     * "filename". A later call with the same partName truncates and rewrites the same file, so
     * "file" and "file2" keep the front and back photos apart.
     */
    private MultipartBody.Part prepareFilePart(String partName, android.graphics.Bitmap photo) {

        File file = new File(context.getCacheDir(), partName);
        try {
            // A failure here is only logged; FileOutputStream below creates the file itself if it
            // is missing.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Convert bitmap to byte array
        Bitmap bitmap = photo;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 is the highest setting, and the whole encoded image is held in memory before
        // it is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();

        //write the bytes in file
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos.write(bitmapdata);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // OkHttp reads the file when the request body is written, so the cache file must still
        // exist when the call is sent.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, "filename", requestFile);
    }
    /**
     * Sends the front photo as "file", the optional back photo as "file2", and five strings as
     * text/plain parts; the outcome arrives as EventOnFileUploaded. photoFront must be non-null
     * because prepareFilePart compresses it directly.
     */
    public void uploadDocument(String type,String subtype,String expiry, String sortCode,String accountNumber, Bitmap photoFront, Bitmap photoBack) {
        MultipartBody.Part body;
        MultipartBody.Part body2;

        body = prepareFilePart("file",photoFront);

        // Retrofit leaves a null MultipartBody.Part out of the request, so a document with one
        // side sends only "file".
        if (photoBack!=null){
            body2 = prepareFilePart("file2",photoBack);
        }else {
            body2 = null;
        }

        // The parts are passed by position, so this argument order must match the parameter order
        // of AccountEndpoints.uploadDocument.
        accountEndpoints.uploadDocument(shortCuts.getAuth(context),body, body2
                ,RequestBody.create(MediaType.parse("text/plain"), type),
                RequestBody.create(MediaType.parse("text/plain"), subtype),
                RequestBody.create(MediaType.parse("text/plain"), expiry),
                RequestBody.create(MediaType.parse("text/plain"), sortCode),
                RequestBody.create(MediaType.parse("text/plain"), accountNumber))
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        try{
                            // The code and message are logged for every status; a non-2xx reply
                            // still posts the event, with a null body.
                            GenericUtils.INSTANCE.log("uploaded success "+response.code() +"  "+ response.message());
                            EventBus.getDefault().post(new EventOnFileUploaded(response.body()));
                        }catch (Exception e){
                            // Reached only if logging or posting throws; a null event is posted so
                            // that listeners still get a result.
                            GenericUtils.INSTANCE.log("upload not success");
                            e.printStackTrace();
                            EventBus.getDefault().post(new EventOnFileUploaded(null));
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        // Unlike the induction callbacks, the throwable is not printed here; only
                        // the null event is posted.
                        EventBus.getDefault().post(new EventOnFileUploaded(null));
                    }
                });
    }

    /**
     * Builds a text of weekday, month name, day of month and zero-padded 24-hour time, with names
     * in the device locale. For example, Tuesday 5 March at 9:07 gives "Tuesday, March, 5 at
     * 09:07".
     */
    private String makeInterviewDayText(Date today){
        String text;

        DateTime interview = new DateTime(today);
        int day = interview.getDayOfMonth();
        int month = interview.getMonthOfYear();
        int hour = interview.getHourOfDay();
        int minute = interview.getMinuteOfHour();

        String month_string = (String) DateFormat.format("MMMM", today);
        int dayNumber = interview.getDayOfMonth();
        String dayWord = (String) DateFormat.format("EEEE", today);
        // Pads single digits, so hour 9 becomes "09", while 10 to 23 pass unchanged; minutes are
        // padded the same way.
        String hour_till = hour >= 10 ? String.valueOf(hour) : "0"+String.valueOf(hour);
        String minute_till = minute >= 10 ? String.valueOf(minute) : "0"+String.valueOf(minute);

        text = dayWord+", "+month_string+", "+dayNumber+" at "+hour_till+":"+minute_till;

        return text;

    }
    /**
     * Parses a timestamp of the form yyyy-MM-dd'T'HH:mm:ss'Z' and formats it back with the same
     * pattern. The trailing Z is matched as a literal, and the time is read in the device's
     * default zone. Any failure, including null input, is swallowed and returns "00-00-0000
     * 00:00".
     */
    private String getDate(String interviewDateTimeString){
        String interviewDateTime="00-00-0000 00:00";
        try {
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            isoFormat.setTimeZone(TimeZone.getDefault());
            Date date = isoFormat.parse(interviewDateTimeString);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            dateFormat.setTimeZone(TimeZone.getDefault());
            interviewDateTime = dateFormat.format(date);
        }catch (Exception e){
        }
        return interviewDateTime;
    }

}
