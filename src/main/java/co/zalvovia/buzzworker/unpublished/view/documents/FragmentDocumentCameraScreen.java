/*
 * Lets the user photograph a document with the device camera or pick one from the gallery, review
 * it in a bottom sheet, add details and upload it; driving licence images are stored locally
 * instead of uploaded. onCreateView reads the fragment arguments, sets up the subtype spinner and
 * bank fields for the document type, opens the camera on a posted callback and wires every button.
 * Either the picture callback or onActivityResult fills finalBitmap, which the submit handlers
 * read, so an image must exist before submitting. Upload results arrive as an event in
 * onFileUploaded, and the lifecycle methods stop, restart and release the shared camera.
 */
package co.zalvovia.buzzworker.unpublished.view.documents;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.unpublished.model.UnpublishedModel;
import co.zalvovia.buzzworker.unpublished.model.events.EventOnFileUploaded;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.buzzworker.utils.customviews.CameraPreview;
import co.zalvovia.buzzworker.utils.implementations.NothingSelectedSpinnerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class FragmentDocumentCameraScreen extends EventBusFragment {

    @BindView(R.id.uploadDocProgressbar)
    ProgressBar uploadProgressbar;
    @BindView(R.id.snapDocSurfaceView)
    RelativeLayout preview;
    @BindView(R.id.takePictureFab)
    FloatingActionButton snap;
    @BindView(R.id.submitDocument)
    Button submit;
    @BindView(R.id.submitDocumentDisabled)
    Button submitDisabled;
    @BindView(R.id.docPictureCroppedParent)
    RelativeLayout imageCroppedParent;
    @BindView(R.id.sortCodeLayout)
    LinearLayout bankAccDetailsLayout;
    @BindView(R.id.bottomSheetBackFab)
    FloatingActionButton sheetBack;
    @BindView(R.id.takePictureText)
    TextView takePictureText;
    @BindView(R.id.uploadInsteadText)
    TextView uploadText;
    @BindView(R.id.uploadDocSuccessText)
    TextView uploadedSuccessful;
    @BindView(R.id.docSnapProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.expirationYear)
    NumberPicker year;
    @BindView(R.id.expirationMonth)
    NumberPicker month;
    @BindView(R.id.expirationDay)
    NumberPicker day;
    @BindView(R.id.uploadDocFab)
    FloatingActionButton upload;
    @BindView(R.id.docPictureCropped)
    ImageView imageCropped;
    @BindView(R.id.bottom_sheet)
    NestedScrollView bottomSheet;
    @BindView(R.id.bottomSheetLinearLayout)
    RelativeLayout bottomSheetLinearLayout;
    @BindView(R.id.docSubtypeSpinner)
    Spinner subTypeSpinner;
    @BindView(R.id.subTypeLayout)
    LinearLayout subTypeLayout;
    @BindView(R.id.accNumberEditText)
    EditText accNumberText;
    @BindView(R.id.sortCodeEditText)
    EditText sortCodeText;
    @BindView(R.id.expirationLayout)
    LinearLayout expirationLayout;

    /**
     * Ties the gallery pick started by the upload button to its result in onActivityResult.
     */
    private final int DOCUMENT_REQUEST_CODE = 3314;
    BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Opened only when hasCameraPermission is set, so it stays null otherwise; the snap and
     * gallery-result handlers test that flag before touching it.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    /**
     * Most recent captured or picked image, already scaled to screen width and rotated; the submit
     * handlers read it, so it is null until an image exists.
     */
    private Bitmap finalBitmap;
    private UnpublishedModel unpublishedModel;
    private boolean hasCameraPermission, isFromProfile;

    private ShortCuts shortCuts = new ShortCuts();

    /**
     * Runs after takePicture with the JPEG bytes, and switches the screen from capture mode to
     * review mode.
     */
    Camera.PictureCallback myPictureCallback_JPG = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmapPicture = BitmapFactory.decodeByteArray(data, 0, data.length);
            // setDisplayOrientation(90) turns only the preview, not the captured JPEG, so the
            // bitmap is turned by the same 90 degrees here.
            finalBitmap = rotateBitmap(bitmapPicture, 90);

            imageCroppedParent.setVisibility(View.VISIBLE);
            imageCropped.setImageBitmap(finalBitmap);

            progressBar.setVisibility(View.GONE);

            // Expanding the sheet with a 70 dp peek height reveals the review controls; sheetBack
            // sets the peek back to zero.
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBottomSheetBehavior.setPeekHeight(shortCuts.getDP(70, getActivity()));

            // The back button is shown 300 ms after the sheet is told to expand rather than at
            // once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sheetBack.show();
                }
            }, 300);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_doc_screen, container, false);
        ButterKnife.bind(this, view);

        // Fragment arguments are required; with no arguments set, each getArguments() read here
        // throws.
        isFromProfile = getArguments().getBoolean("isFromAccount");

        unpublishedModel = new UnpublishedModel(getActivity());

        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Defaults to true when the key is absent, so the camera opens unless the caller passes
        // false.
        hasCameraPermission = getArguments().getBoolean("hasCameraPermission", true);

        boolean expires = getArguments().getBoolean("expires");
        // The same flag later decides whether submit sends an expiry date or an empty string.
        if (!expires) expirationLayout.setVisibility(View.GONE);

        // Chooses the form layout: "ID" and "BR" start with the disabled submit button showing
        // until their conditions hold, while "DL" adds nothing here and is handled after the
        // switch. A null type throws at this switch.
        String type = getArguments().getString("type");
        switch (type) {
            case "ID":
                ArrayAdapter<CharSequence> subTypeAdapter = ArrayAdapter.createFromResource(getActivity(),
                        R.array.id_subtypes, R.layout.spinner_doc_type);
                subTypeAdapter.setDropDownViewResource(R.layout.spinner_doc_type);
                // The wrapping adapter puts a placeholder row at position 0, which is why the
                // listeners below treat only an index above 0 as a real choice.
                subTypeSpinner.setAdapter(new NothingSelectedSpinnerAdapter(
                                subTypeAdapter,
                                R.layout.nothing_selected_spinner_layout,
                                getActivity())
                );

                subTypeLayout.setVisibility(View.VISIBLE);
                submitDisabled.setVisibility(View.VISIBLE);
                submit.setVisibility(View.INVISIBLE);

                subTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Any real subtype is enough to enable submit for an ID document.
                        if (i > 0) {
                            submitDisabled.setVisibility(View.INVISIBLE);
                            submit.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                break;
            case "BR":
                ArrayAdapter<CharSequence> brSubTypeAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.bank_proof_subtypes, R.layout.spinner_doc_type);
                brSubTypeAdapter.setDropDownViewResource(R.layout.spinner_doc_type);
                subTypeSpinner.setAdapter(new NothingSelectedSpinnerAdapter(
                                brSubTypeAdapter,
                                R.layout.nothing_selected_spinner_layout,
                                getActivity())
                );

                subTypeLayout.setVisibility(View.VISIBLE);
                submitDisabled.setVisibility(View.VISIBLE);
                bankAccDetailsLayout.setVisibility(View.VISIBLE);
                submit.setVisibility(View.INVISIBLE);

                subTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Needs a chosen subtype plus 8 characters in each field, for example sort
                        // code "12-34-56" and account "12345678"; the text watchers below recheck
                        // the same rule on every edit.
                        if (i > 0 && sortCodeText.length() == 8 && accNumberText.length() == 8) {
                            submitDisabled.setVisibility(View.INVISIBLE);
                            submit.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Inserts and removes dashes as the user types, so the sort code reads as three
                // pairs of digits.
                sortCodeText.addTextChangedListener(new TextWatcher() {
                    boolean mAdding;
                    boolean mRemovedDash;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // count greater than after means characters are being removed; the flag
                        // records whether the first removed character is a dash.
                        if(count > after && s.length() > 0 && s.charAt(start) == '-') {
                            mRemovedDash = true;
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mAdding = count > before;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(mAdding) {
                            // String.split drops trailing empty strings, so "12-" splits to
                            // ["12"]; the last-character check stops a second dash being added
                            // then. Typing "12" gives ["12"] and a dash is appended. After
                            // "12-34-56" the appended dash would make "12-34-56-", which the input
                            // filter rejects, so the text stays at 8 characters.
                            String[] split = s.toString().split("-");

                            if(split[split.length-1].length() == 2 && s.charAt(s.length() -1) != '-') {
                                s.append('-');
                            }
                        } else if(mRemovedDash) {
                            // The watcher is detached so its own delete does not re-enter it.
                            // Backspacing over the dash in "12-" leaves "12", and this then
                            // removes the last character, giving "1".
                            sortCodeText.removeTextChangedListener(this);
                            s.delete(s.length() -1, s.length());
                            mRemovedDash = false;
                            sortCodeText.addTextChangedListener(this);
                        }

                        // 8 is the length of the full "dd-dd-dd" form.
                        boolean enable = s.length() == 8 && subTypeSpinner.getSelectedItemPosition() > 0 && accNumberText.length() == 8;

                        if (enable) {
                            submitDisabled.setVisibility(View.INVISIBLE);
                            submit.setVisibility(View.VISIBLE);
                        } else {
                            submitDisabled.setVisibility(View.VISIBLE);
                            submit.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                // The filter builds the text the edit would produce and returns "" to drop the
                // edit unless that text is up to three dash-separated pairs of digits: "12-3"
                // passes, "123" fails because a third digit needs a dash first, and "12-34-56-"
                // fails. Removals, where end equals start, always pass, and returning null keeps
                // the edit unchanged.
                sortCodeText.setFilters(new InputFilter [] { new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if(end > start) {
                            String destTxt = dest.toString();
                            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                            if (!resultingTxt.matches ("^(\\d{1,2})(-\\d{0,2}|-\\d{2}-\\d{0,2})?$")) {
                                return "";
                            }
                        }
                        return null;
                    }

                }});
                // Limits key input to digits and the dash that separates pairs.
                sortCodeText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));

                accNumberText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same enabling rule as the sort code watcher, rechecked on every account
                        // number edit.
                        boolean enable = sortCodeText.length() == 8 && subTypeSpinner.getSelectedItemPosition() > 0 && accNumberText.length() == 8;

                        if (enable) {
                            submitDisabled.setVisibility(View.INVISIBLE);
                            submit.setVisibility(View.VISIBLE);
                        } else {
                            submitDisabled.setVisibility(View.VISIBLE);
                            submit.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                break;
            case "DL":

                break;
        }

        takePictureText.setText(getArguments().getString("takePictureText"));

        // Posted to this thread's message queue, so the camera is opened and attached only after
        // onCreateView has returned the view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (hasCameraPermission) {
                    // Create an instance of Camera
                    mCamera = Camera.open();
                    mCamera.setDisplayOrientation(90);

                    // The second focus-mode call replaces the first in these parameters, and the
                    // preview size is the first entry of the supported list.
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    Camera.Size size = parameters.getSupportedPreviewSizes().get(0);
                    parameters.setPreviewSize(size.width, size.height);

                    // If the device rejects these parameters, the exception is swallowed and the
                    // camera keeps its earlier settings.
                    try {
                        mCamera.setParameters(parameters);
                    } catch (RuntimeException e) {
                        // Ignore
                    }

                    mPreview = new CameraPreview(getActivity(), mCamera);
                    // Index 0 places the preview beneath the layout's other children, so they are
                    // drawn over it.
                    preview.addView(mPreview, 0);
                }
            }
        });

        // The sheet starts hidden with no peek until an image exists to review.
        mBottomSheetBehavior.setPeekHeight(0);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        snap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasCameraPermission) {
                    progressBar.setVisibility(View.VISIBLE);
                    // takePicture stops the preview; sheetBack restarts it. The upload and snap
                    // buttons are hidden so a second capture or pick cannot start meanwhile.
                    mCamera.takePicture(null, null, myPictureCallback_JPG);

                    upload.hide();
                    uploadText.setVisibility(View.INVISIBLE);

                    snap.hide();
                } else
                    Toast.makeText(getActivity(), "You denied the app permission to access the camera", Toast.LENGTH_SHORT).show();
            }
        });

        // Returns to capture mode by undoing what the picture callback and onActivityResult
        // showed; finalBitmap keeps its value until a new image replaces it.
        sheetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload.show();
                uploadText.setVisibility(View.VISIBLE);
                mBottomSheetBehavior.setPeekHeight(0);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                sheetBack.setVisibility(View.INVISIBLE);

                imageCroppedParent.setVisibility(View.GONE);
                snap.show();

                try {
                    // Any failure here is caught, including the NullPointerException when no
                    // camera was opened, and the user gets a toast.
                    mCamera.startPreview();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Couldn't start the camera, please try restart the app!n", Toast.LENGTH_SHORT).show();
                }

            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gallery picker; the chosen image comes back through onActivityResult
                // under DOCUMENT_REQUEST_CODE.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, DOCUMENT_REQUEST_CODE);
            }
        });

        bottomSheetLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the sheet toggles it between collapsed and expanded; from any state
                // other than collapsed it goes to expanded.
                mBottomSheetBehavior.setState(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        day.setMinValue(1);
        day.setMaxValue(31);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setDisplayedValues(getResources().getStringArray(R.array.dob_months));
        // Expiry years run from 2017 to 2050 and start at 2017. Days run to the end of the chosen
        // month.
        year.setMinValue(2017);
        year.setMaxValue(2050);
        year.setValue(2017);
        // Changing month or year reruns the shared day-range helper so the day picker follows the
        // chosen month and year.
        month.setOnValueChangedListener((picker, oldVal, newVal) -> FragmentDrivingLicense.updateDayRange(day, month, year));
        year.setOnValueChangedListener((picker, oldVal, newVal) -> FragmentDrivingLicense.updateDayRange(day, month, year));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Hides submit and shows progress while the upload runs; onFileUploaded hides the
                // progress and restores submit on failure.
                submit.setVisibility(View.INVISIBLE);
                uploadProgressbar.setVisibility(View.VISIBLE);


                String expiresDate = "";
                String subTypeAbbreviation = "";
                // Maps the chosen label to a two-letter code in two steps, label to case number to
                // code: "Bank statement" becomes 5 and then "BS". A label not listed leaves -1 and
                // an empty code, and the placeholder row skips this block entirely.
                if (subTypeSpinner.getSelectedItemPosition() > 0) {
                    String subType = subTypeSpinner.getSelectedItem().toString();
                    int caseNumber = -1;
                    switch (subType) {
                        case "Passport":
                            caseNumber = 0;
                            break;
                        case "Residence permit":
                            caseNumber = 1;
                            break;
                        case "Visa":
                            caseNumber = 2;
                            break;
                        case "National identity card":
                            caseNumber = 3;
                            break;
                        case "Debit/Credit card":
                            caseNumber = 4;
                            break;
                        case "Bank statement":
                            caseNumber = 5;
                            break;
                    }

                    switch (caseNumber) {
                        case 0:
                            subTypeAbbreviation = "PP";
                            break;
                        case 1:
                            subTypeAbbreviation = "RP";
                            break;
                        case 2:
                            subTypeAbbreviation = "VS";
                            break;
                        case 3:
                            subTypeAbbreviation = "ID";
                            break;
                        case 4:
                            subTypeAbbreviation = "CC";
                            break;
                        case 5:
                            subTypeAbbreviation = "BS";
                            break;
                    }
                }

                if (expires) {
                    // Builds a zero-padded year-month-day string; year 2025, month 3, day 7 gives
                    // "2025-03-07". Months are 1-based because the picker's minimum is 1.
                    String monthText = month.getValue() < 10
                            ? "0" + month.getValue()
                            : "" + month.getValue();
                    String dayText = day.getValue() < 10
                            ? "0" + day.getValue()
                            : "" + day.getValue();

                    expiresDate = year.getValue() + "-" + monthText + "-" + dayText;
                }

                String sortCode = "";
                if (type.equals("BR")) {
                    // Dashes are stripped before sending, so "12-34-56" becomes "123456"; other
                    // types send an empty sort code.
                    sortCode = sortCodeText.getText().toString().replace("-", "");
                }

                // The account number text is sent for every type and is empty when the bank fields
                // were hidden; the result comes back later as an EventOnFileUploaded.
                unpublishedModel.uploadDocument(type, subTypeAbbreviation, expiresDate, sortCode, accNumberText.getText().toString(), finalBitmap, null);
            }
        });

        // A view holds one click listener, so for driving licences this replaces the upload
        // handler above and nothing is uploaded from this screen.
        if (type.equals("DL")) {
            submit.setText("Use this photo");
            submitDisabled.setText("Use this photo");
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    // Encodes the image as a JPEG at quality 100, then as Base64 with default
                    // flags, so the stored value is plain text.
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                    byte[] ba = bao.toByteArray();
                    String file = Base64.encodeToString(ba, Base64.DEFAULT);

                    // Any side value other than "front" is stored under the back key; a missing
                    // side argument throws here.
                    String prefType = getArguments().getString("DrivingLicenseSide").equals("front") ? "DrivingLicenseFront" : "DrivingLicenseBack";

                    SharedPreferences prefs = shortCuts.getPrefs(getActivity());
                    prefs.edit().putString(prefType, file).apply();

                    // Leaves this screen once the image is saved, so the previous screen can read
                    // it from preferences.
                    getActivity().onBackPressed();
                }
            });
        }

        return view;
    }

    /**
     * Handles the result of the upload started by submit.
     */
    @Subscribe
    public void onFileUploaded(EventOnFileUploaded eventOnFileUploaded) {
        uploadProgressbar.setVisibility(View.INVISIBLE);
        HashMap<String, String> eventInfo = new HashMap<>();
        eventInfo.put("doc", getArguments().getString("type"));

        SharedPreferences prefs = shortCuts.getPrefs(getActivity());

        // The one-time tracking event fires on the first result event of any kind, success or
        // failure, because the flag is set before the response is checked.
        if (!prefs.getBoolean(getString(R.string.has_uploaded_one_doc), false)) {
            shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.ACTIVATION_STARTED_UPLOADING.value, eventInfo);
            shortCuts.getPrefs(getActivity()).edit().putBoolean(getString(R.string.has_uploaded_one_doc), true).apply();
        }
        // A non-null response counts as success; null is treated as a failed upload.
        if (eventOnFileUploaded.response != null) {
            AlphaAnimation fadeInOut = new AlphaAnimation(0, 1);
            fadeInOut.setDuration(500);
            fadeInOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The success text becomes visible as the 500 ms fade-in begins.
                    uploadedSuccessful.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            uploadedSuccessful.startAnimation(fadeInOut);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // By the 1500 ms delay the fragment may already be detached, so getActivity is
                    // checked before going back.
                    if (getActivity() != null) getActivity().onBackPressed();
                }
            }, 1500);
        } else {
            // Shows submit again so the user can retry; the progress bar was already hidden at the
            // top.
            submit.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "An error occurred, please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales the bitmap to the screen width keeping its aspect ratio, then rotates it. Example: a
     * 4000 x 3000 image on a 1080-pixel-wide screen gives h = 3000 * 1080 / 4000 = 810, so it is
     * scaled to 1080 x 810 and rotated 90 degrees to 810 x 1080.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float rotationAngleDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegree);

        int w  = getActivity().getResources().getDisplayMetrics().widthPixels;
        int h = bitmap.getHeight()*w/bitmap.getWidth();

        Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, w, h, matrix,true);

        return rotatedBitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only gallery picks that returned OK; a cancelled pick leaves the current image
        // and mode unchanged.
        if (requestCode == DOCUMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            Uri imgUri = data.getData();

            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                // Opens the picked image read-only; if the URI cannot be opened, the error is
                // logged and nothing on screen changes.
                parcelFileDescriptor = getActivity().getContentResolver().openFileDescriptor(imgUri, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            Bitmap image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            try {
                // The descriptor is closed right after decoding because the bitmap no longer
                // depends on it.
                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Switches to review mode the same way the picture callback does, including the 70 dp
            // peek height.
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBottomSheetBehavior.setPeekHeight(shortCuts.getDP(70, getActivity()));

            finalBitmap = rotateBitmap(image, 90);

            // The camera, and so its preview, exists only with permission; the preview stays
            // stopped while the picked image is shown until sheetBack restarts it.
            if (hasCameraPermission)
                mCamera.stopPreview();

            imageCroppedParent.setVisibility(View.VISIBLE);
            imageCropped.setImageBitmap(finalBitmap);

            upload.hide();
            uploadText.setVisibility(View.INVISIBLE);

            snap.hide();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sheetBack.show();
                }
            }, 300);

        }
    }

    /**
     * Queries the picked URI for the image data column and returns that value from the first row,
     * or null when the query returns no rows.
     */
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        if(cursor.moveToFirst()){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview when the fragment leaves the foreground; onResume restarts it and
        // ignores any failure.
        if (hasCameraPermission)
            if (mCamera != null) mCamera.stopPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasCameraPermission) {
            if (mCamera != null) {
                try {
                    mCamera.startPreview();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the camera when the view is destroyed; a new onCreateView opens a fresh
        // instance through its posted callback.
        if (mCamera != null) mCamera.release();
    }

}
