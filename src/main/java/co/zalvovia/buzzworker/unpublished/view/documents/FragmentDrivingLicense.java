/*
 * Driving license upload screen: it shows any front and back photos saved in shared preferences as
 * Base64, opens the document camera screen for the side the user taps, and submits both photos
 * with an expiry date chosen on three pickers. Camera access is checked on each tap; when missing,
 * the tapped side is kept in DrivingLicenseSide and onRequestPermissionsResult opens the camera
 * screen for it. The upload result arrives as an EventOnFileUploaded, which either shows a success
 * message and leaves the screen after two seconds or restores the submit button.
 */
package co.zalvovia.buzzworker.unpublished.view.documents;

import co.zalvovia.buzzworker.utils.ShortCuts;
import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.unpublished.model.UnpublishedModel;
import co.zalvovia.buzzworker.unpublished.model.events.EventOnFileUploaded;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.bases.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

public class FragmentDrivingLicense extends EventBusFragment {
    /**
     * Set only when a saved photo for that side is found in preferences at view creation; submit
     * becomes visible only when both are true.
     */
    boolean isFrontTaken, isBackTaken;
    private SharedPreferences prefs;
    @BindView(R.id.drivingLicenseFrontImage)
    ImageView frontImage;
    @BindView(R.id.drivingLicenseBackImage)
    ImageView backImage;
    @BindView(R.id.snapDrivingFront)
    RelativeLayout snapFront;
    @BindView(R.id.snapDrivingBack)
    RelativeLayout snapBack;
    @BindView(R.id.expirationDay)
    NumberPicker dayPicker;
    @BindView(R.id.expirationMonth)
    NumberPicker monthPicker;
    @BindView(R.id.expirationYear)
    NumberPicker yearPicker;
    @BindView(R.id.submitDocument)
    Button submit;
    @BindView(R.id.submitDocumentDisabled)
    Button submitDisabled;
    @BindView(R.id.drivingLicenseProgressbar)
    ProgressBar progressBar;
    @BindView(R.id.uploadDocSuccessText)
    TextView uploadedSuccessful;
    /**
     * Decoded from the saved photos and sent as the front and back images on submit; a side with
     * no saved photo stays null.
     */
    private Bitmap finalBitmapFront, finalBitmapBack;
    private View v;
    /**
     * Side of the last camera tap, "front" or "back"; empty until a tap, and read by the
     * permission callback to build the camera screen's prompt and tag.
     */
    private String DrivingLicenseSide = "";
    /**
     * Read from the isFromAccount argument; it picks the container for the camera screen and is
     * passed on to it.
     */
    private boolean isFromProfile;

    public FragmentDrivingLicense() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_driving_license, container, false);
        // Must run before any use of the annotated fields below, since it fills them from v.
        ButterKnife.bind(this, v);
        // getBoolean gives false when the argument is absent, so a missing isFromAccount means the
        // home container is used.
        isFromProfile = getArguments().getBoolean("isFromAccount");
        prefs = shortCuts.getPrefs(getActivity());
        // The key is checked for null first so only sides already captured are decoded, shown and
        // marked taken: Base64 text becomes bytes, then a bitmap.
        if (prefs.getString("DrivingLicenseFront", null) != null) {
            byte[] decodedString = Base64.decode(prefs.getString("DrivingLicenseFront", ""), Base64.DEFAULT);
            finalBitmapFront = (BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
            frontImage.setImageBitmap(finalBitmapFront);
            isFrontTaken = true;
        }
        if (prefs.getString("DrivingLicenseBack", null) != null) {
            byte[] decodedString = Base64.decode(prefs.getString("DrivingLicenseBack", ""), Base64.DEFAULT);
            finalBitmapBack = (BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
            backImage.setImageBitmap(finalBitmapBack);
            isBackTaken = true;
        }
        // Both tap handlers build the same camera-screen arguments except for side and prompt:
        // type DL with expires false.
        snapFront.setOnClickListener(view -> {
            FragmentDocumentCameraScreen snapDL = new FragmentDocumentCameraScreen();
            Bundle b = new Bundle();
            b.putBoolean("expires", false);
            b.putString("type", "DL");
            b.putString("takePictureText", "Take a picture of the front side of your driving license");
            b.putString("DrivingLicenseSide", "front");
            b.putBoolean("isFromAccount", isFromProfile);
            snapDL.setArguments(b);
            // Stored before the permission check because, if permission is requested, the result
            // callback has only this field to know which side was tapped.
            DrivingLicenseSide = "front";
            // The camera screen opens only if camera permission is already granted. Otherwise this
            // tap only requests it, with code CAMERA_REQUEST_CODE.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA}, ShortCuts.CAMERA_REQUEST_CODE);
            } else {
                // The camera screen goes into the account documents root when this flow came from
                // the account, otherwise into the home activity root.
                int rootView = isFromProfile ? R.id.accountDocumentsRoot : R.id.ActivityHomeRoot;
                ((BaseActivity) getActivity()).inflateFragment(snapDL, rootView, "drivingLicenseFrontFrag");
            }
        });
        snapBack.setOnClickListener(view -> {
            FragmentDocumentCameraScreen snapDL = new FragmentDocumentCameraScreen();
            Bundle b = new Bundle();
            b.putBoolean("expires", false);
            b.putString("type", "DL");
            b.putString("takePictureText", "Take a picture of the back side of your driving license");
            b.putString("DrivingLicenseSide", "back");
            b.putBoolean("isFromAccount", isFromProfile);
            snapDL.setArguments(b);
            DrivingLicenseSide = "back";
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA}, ShortCuts.CAMERA_REQUEST_CODE);
            } else {
                int rootView = isFromProfile ? R.id.accountDocumentsRoot : R.id.ActivityHomeRoot;
                ((BaseActivity) getActivity()).inflateFragment(snapDL, rootView, "drivingLicenseBackFrag");
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Month and day are zero-padded to two digits, so year 2017, month 3, day 7
                // becomes "2017-03-07".
                String monthOfYear = monthPicker.getValue() < 10 ? "0" + monthPicker.getValue() : monthPicker.getValue() + "";
                String dayOfMonth = dayPicker.getValue() < 10 ? "0" + dayPicker.getValue() : dayPicker.getValue() + "";
                String date = yearPicker.getValue() + "-" + monthOfYear + "-" + dayOfMonth;
                // Nothing is read back from this call; the screen reacts to the upload only in
                // onDocsUploaded.
                UnpublishedModel model = new UnpublishedModel(getActivity());
                // Sends type DL with the formatted expiry date and both bitmaps; the other three
                // string arguments are empty for this document.
                model.uploadDocument("DL", "", date, "", "", finalBitmapFront, finalBitmapBack);
            }
        });
        // Submit replaces the disabled button only here, at view creation; nothing else in this
        // screen reveals it.
        if (isBackTaken && isFrontTaken) {
            submit.setVisibility(View.VISIBLE);
            submitDisabled.setVisibility(View.INVISIBLE);
        }
        // Day starts with a 31 limit that updateDayRange narrows; months show names from
        // dob_months while their values stay 1 to 12, which the date string relies on.
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(getResources().getStringArray(R.array.dob_months));
        yearPicker.setMinValue(2017);
        yearPicker.setMaxValue(2050);
        yearPicker.setValue(2017);
        // Changing month or year recomputes the day limit; the direct call below applies it to the
        // pickers' starting values so the first display is already correct.
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange(dayPicker, monthPicker, yearPicker));
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange(dayPicker, monthPicker, yearPicker));
        updateDayRange(dayPicker, monthPicker, yearPicker);
        return v;
    }

    /** Lets the day picker go only as far as the last day of the chosen month and year. */
    static void updateDayRange(NumberPicker dayPicker, NumberPicker monthPicker, NumberPicker yearPicker) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time so only the fields set next count; month is zero-based, so
        // picker month 2 with year 2024 gives February 2024 and a maximum of 29, and lowering the
        // maximum also pulls a larger chosen day down to it.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera screen opens for the side tapped last, whether or not permission was granted,
        // as UploadDocumentsFragment does for the other documents.
        if (requestCode == ShortCuts.CAMERA_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, counts as denied; the
            // flag reaches the camera screen as hasCameraPermission.
            boolean camPermissionBool = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            FragmentDocumentCameraScreen snapDL = new FragmentDocumentCameraScreen();
            Bundle b = new Bundle();
            b.putBoolean("expires", false);
            b.putString("type", "DL");
            b.putString("takePictureText", "Take a picture of the " + DrivingLicenseSide + " side of your driving license");
            b.putString("DrivingLicenseSide", DrivingLicenseSide);
            b.putBoolean("hasCameraPermission", camPermissionBool);
            b.putBoolean("isFromAccount", isFromProfile);
            snapDL.setArguments(b);
            int rootView = isFromProfile ? R.id.accountDocumentsRoot : R.id.ActivityHomeRoot;
            ((BaseActivity) getActivity()).inflateFragment(snapDL, rootView, DrivingLicenseSide.equals("front") ? "drivingLicenseFrontFrag" : "drivingLicenseBackFrag");
        }
    }

    @Subscribe
    public void onDocsUploaded(EventOnFileUploaded event) {
        // The spinner is hidden for both outcomes; a non-null response counts as success.
        progressBar.setVisibility(View.INVISIBLE);
        if (event.response != null) {
            final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            // The success text fades in over 500 ms, becoming visible as the fade starts, and 2000
            // ms after posting the screen goes back.
            fadeInAnimation.setDuration(500);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    uploadedSuccessful.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                }
            });
            uploadedSuccessful.startAnimation(fadeInAnimation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked because the fragment may have been detached during the two-second
                    // wait.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }, 2000);

        } else {
            // On failure submit returns so the user can retry with the same photos and date.
            submit.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "An error occurred, please try again later", Toast.LENGTH_SHORT).show();
        }

    }
}
