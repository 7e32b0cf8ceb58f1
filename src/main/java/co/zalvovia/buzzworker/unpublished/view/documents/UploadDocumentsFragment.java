/*
 * Shows the list of documents a freelancer may upload, each with a status badge, and opens a
 * capture screen when one is tapped. onCreateView fires two requests, one for freelancer data and
 * one for uploaded documents, and their replies arrive as event-bus events. Each handler stores
 * its list, and only the one that finds both lists present calls loadScreenStuff, which rebuilds
 * the rows by matching uploads to possible documents by type. Tapping a row saves its type, expiry
 * flag and prompt in fields so that onRequestPermissionsResult can open the camera screen after
 * the permission dialog. The isFromAccount argument restyles the app bar and picks the container
 * that later screens are inflated into.
 */
package co.zalvovia.buzzworker.unpublished.view.documents;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.account.model.POJOs.DocumentsPOJO;
import co.zalvovia.buzzworker.home.account.model.events.EventOnUploadedDocumentsReceived;
import co.zalvovia.buzzworker.home.arch.model.ArchModel;
import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLinearLayout;

import org.greenrobot.eventbus.Subscribe;

public class UploadDocumentsFragment extends EventBusFragment {

    /**
     * Supplies the shared preferences and the rejection-reason map used below.
     */
    private ShortCuts shortCuts = new ShortCuts();

    @BindView(R.id.docsReadMore)
    TextView readMore;

    private View rootView;

    @BindView(R.id.docsFaqExpandableLayout)
    ExpandableLinearLayout faqsExpandable;

    /**
     * Both lists stay null until their reply event arrives. A null here is how each handler knows
     * the other reply is still pending.
     */
    List<FreelancerPOJO.Document> possibleDocs = null;
    List<DocumentsPOJO.UploadedDocument> uploadedDocsArray = null;

    @BindView(R.id.uploadDocsListContainer)
    LinearLayout listContainer;


    /**
     * Both are read from shared preferences as JSON in onCreateView. configPOJO can be null, which
     * the business-insurance case checks before using it.
     */
    private ConfigPOJO configPOJO;
    private FreelancerPOJO freelancerPOJO;

    private boolean isFromAccount;
    /**
     * These are set from the tapped row just before any permission request, because
     * onRequestPermissionsResult receives only the request code and must rebuild the camera screen
     * arguments from them.
     */
    private boolean expiresGlobal;
    private String typeGlobal;
    private String finalTakePictureTextGlobal;

    @BindView(R.id.uploadDocumentsAppBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.uploadDocumentsBackArrow)
    ImageButton backArrow;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_upload_docs, container, false);
        // Binding must happen before the views are touched below.
        ButterKnife.bind(UploadDocumentsFragment.this, rootView);

        //request freelancer data
        new ArchModel(getActivity()).requestFreelancer();
        //Request uploaded docs
        new AccountModel(getActivity()).getUploadedDocuments();

        // If the arguments are missing or the flag is false, the default app bar styling stays and
        // isFromAccount stays false, so later screens go into R.id.ActivityHomeRoot.
        if(getArguments() != null && getArguments().getBoolean("isFromAccount", false)){

            appBarLayout.setBackgroundColor(Color.WHITE);
            appBarLayout.setPadding(0,0,0,0);
            backArrow.setImageResource(R.drawable.ic_arrow_back_black);

            isFromAccount = true;
        }


        //Get the freelancer
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);

        //Grab the config
        configPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.config_pojo), ""), ConfigPOJO.class);

        // Each tap toggles the FAQ section and fades the link out over 400 ms. When the fade ends,
        // the link's text is swapped and it is faded back in.
        readMore.setOnClickListener(v -> {
            faqsExpandable.toggle();

            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(400);
            readMore.startAnimation(fadeOut);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Any text other than exactly "Hide" becomes "Hide", so the first tap switches
                    // the initial text to "Hide" and the next tap switches it back.
                    readMore.setText(readMore.getText().toString().equals("Hide") ?  "Show frequently asked questions..." :"Hide");
                    Animation fadein = new AlphaAnimation(0.0f, 1.0f);
                    readMore.startAnimation(fadein);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


        });

        // Back is handed to the activity's own onBackPressed.
        backArrow.setOnClickListener(v -> getActivity().onBackPressed());


        return rootView;
    }

    @Subscribe
    public void onFreelancerResponse(EventOnFreelancerResponse e){
        // Only the possible-documents list is kept from the reply. Loading waits until the
        // uploaded list is also present.
        possibleDocs = e.freelancerPOJO.getContent().getPossibleDocuments();
        if(uploadedDocsArray != null){
            loadScreenStuff();
        }
    }

    @Subscribe
    public void onDocumentsResponse(EventOnUploadedDocumentsReceived e){
        // The mirror of onFreelancerResponse: the rows are built only if the possible-documents
        // list has already arrived.
        uploadedDocsArray = e.docs;
        if(possibleDocs != null){
            loadScreenStuff();
        }
    }


    /**
     * Runs once both lists are present, and again on each later reply, so it clears the container
     * first to avoid duplicate rows. For each possible document it finds an upload of the same
     * type, picks the prompt text by type code, wires the click handler and sets the status badge.
     */
    public void loadScreenStuff(){

        listContainer.removeAllViews();

        for(int g = 0; g < possibleDocs.size(); g++){
            // A fresh row is built for every possible document, in the order the freelancer reply
            // lists them.
            DocumentListItemView documentListItemView = new DocumentListItemView(getActivity());




            FreelancerPOJO.Document document = possibleDocs.get(g);

            DocumentsPOJO.UploadedDocument uploadedDoc = null;
            final boolean expires;
            final String takePictureText;
            final String label;
            final String type = document.getType();
            boolean hasBeenUploaded = false;
            // There is no break, so when several uploads share a type, the last one in the list
            // wins.
            for(int a = 0; a < uploadedDocsArray.size(); a++){
                if(uploadedDocsArray.get(a).getType().equals(type)){
                    uploadedDoc = uploadedDocsArray.get(a);
                    hasBeenUploaded = true;
                }
            }

            expires = document.getExpires();

            label = document.getLabel();

            // Type codes without a fixed prompt fall back to a prompt built from the document
            // label. DL lands in this fallback too, although it opens its own screen when tapped.
            switch (type){
                case "BI":

                    // The extra pay-as-you-go button shows only when the config is present and
                    // isZegoEnabled is true. Tapping it opens the freelancer's sign-up URL in a
                    // Custom Tab, and does nothing if the sign-up status or URL is missing.
                    if(configPOJO != null && configPOJO.getContent().isZegoEnabled()){
                        documentListItemView.getPayAsYouGoInsurance.setVisibility(View.VISIBLE);
                        documentListItemView.getPayAsYouGoInsurance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(freelancerPOJO.getContent().getSignupStatus() != null && freelancerPOJO.getContent().getSignupStatus().getZegoCoverSignupUrl() != null) {
                                    String zegoUrl = freelancerPOJO.getContent().getSignupStatus().getZegoCoverSignupUrl();
                                    final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    customTabsIntent.launchUrl(getActivity(), Uri.parse(zegoUrl));
                                }
                            }
                        });
                    }

                    takePictureText = "Take a clear picture of your business insurance for car or van";
                    break;
                case "FI":
                    takePictureText = "Take a clear picture of your food business insurance";
                    break;
                case "PB":
                    takePictureText = "Take a clear picture of your motorcycle pizza-sized box";
                    break;
                case "SB":
                    takePictureText = "Take a clear picture of your motorcycle box";
                    break;
                case "DI":
                    takePictureText = "Take a clear picture of your driver insurance";
                    break;
                case "ID":
                    takePictureText = "Take a clear picture of your ID";
                    break;
                case "BR":
                    takePictureText = "Take a clear picture of your Credit/Debit card or bank statement";
                    break;
                default:
                    takePictureText = "Take a clear picture of your " + label;
                    break;
            }


            documentListItemView.getLabel().setText(label);


            final String finalTakePictureText = takePictureText;
            // This listener is replaced below for validated documents that are not expiring soon,
            // so only those rows stop opening a capture screen.
            documentListItemView.getRoot().setOnClickListener(v -> {


                // These are saved before the permission check so that the result callback can
                // build the same camera screen.
                expiresGlobal = expires;
                typeGlobal = type;
                finalTakePictureTextGlobal = takePictureText;

                FragmentDocumentCameraScreen fragmentDocumentCameraScreen = new FragmentDocumentCameraScreen();
                Bundle bundle = new Bundle();
                bundle.putBoolean("expires", expires);
                bundle.putString("type", type);
                bundle.putString("takePictureText", finalTakePictureText);
                bundle.putBoolean("isFromAccount", isFromAccount);
                fragmentDocumentCameraScreen.setArguments(bundle);

                // DL skips the camera permission check and opens its own screen, passing only the
                // isFromAccount flag.
                if(type.equals("DL")){
                    //The driving licence page is different
                    FragmentDrivingLicense newFrag = new FragmentDrivingLicense();
                    Bundle args = new Bundle();
                    args.putBoolean("isFromAccount", isFromAccount);
                    newFrag.setArguments(args);
                    ((BaseActivity)getActivity()).inflateFragment(newFrag, isFromAccount ? R.id.accountDocumentsRoot : R.id.ActivityHomeRoot, "drivingLicenseFrag");


                } else {

                    // Without camera permission, the dialog is shown and the screen opens later
                    // from onRequestPermissionsResult. With permission, the prepared camera screen
                    // opens at once.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, ShortCuts.CAMERA_REQUEST_CODE);
                    } else {
                        ((BaseActivity)getActivity()).inflateFragment(fragmentDocumentCameraScreen, isFromAccount? R.id.accountDocumentsRoot : R.id.ActivityHomeRoot, "drivingLicenseFrag");
                    }

                }
            });

            if(hasBeenUploaded){
                documentListItemView.getRejectionReasonLayout().setVisibility(View.GONE);
                // The literal string "null" is treated like a missing expiry. The converted date
                // is appended to whatever text the expiration view already holds.
                if(uploadedDoc.getExpiry() != null && !uploadedDoc.getExpiry().equals("null")){
                    documentListItemView.getExpiration().append(convertDate(uploadedDoc.getExpiry()));
                    documentListItemView.getExpiration().setVisibility(View.VISIBLE);
                }

                // Badge order matters. A null validity means Processing whatever the expiry, and a
                // past expiry then shows Expired even for a valid document. Only after those
                // checks does the validity decide between Validated and Rejected.
                if(uploadedDoc.isValid() == null){
                    //Document is processing
                    documentListItemView.getStatus().setText("Processing");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        documentListItemView.getStatus().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.document_processing_background));
                    } else {
                        documentListItemView.getStatus().setBackgroundDrawable( ContextCompat.getDrawable(getActivity(), R.drawable.document_processing_background) );
                    }

                } else if(uploadedDoc.getExpiry() != null && hasDatePassed(uploadedDoc.getExpiry())){
                    documentListItemView.getStatus().setText("Expired");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        documentListItemView.getStatus().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.document_missing_background));
                    } else {
                        documentListItemView.getStatus().setBackgroundDrawable( ContextCompat.getDrawable(getActivity(), R.drawable.document_missing_background) );
                    }

                } else if(uploadedDoc.isValid()){
                    documentListItemView.getStatus().setText("Validated");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        documentListItemView.getStatus().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.document_validated_background));
                    } else {
                        documentListItemView.getStatus().setBackgroundDrawable( ContextCompat.getDrawable(getActivity(), R.drawable.document_processing_background) );
                    }

                    // A document that expires soon keeps the capture click handler, so it can be
                    // uploaded again.
                    if(uploadedDoc.getExpiresSoon()){
                        documentListItemView.setExpiresSoon();
                    } else {
                        documentListItemView.getRoot().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(getActivity(), "This document is already validated", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } else {
                    documentListItemView.getStatus().setText("Rejected");
                    documentListItemView.getRejectionReasonLayout().setVisibility(View.VISIBLE);
                    // The rejection reason code is turned into display text through the map in
                    // ShortCuts.
                    documentListItemView.setRejectionReasonText(shortCuts.docsRejectionMap.get(uploadedDoc.getRejectionReason()));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        documentListItemView.getStatus().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.document_missing_background));
                    } else {
                        documentListItemView.getStatus().setBackgroundDrawable( ContextCompat.getDrawable(getActivity(), R.drawable.document_missing_background) );
                    }


                }

            } else {
                // A required document that was never uploaded gets no status text here and keeps
                // whatever the row view shows by default.
                if(!document.getRequired()) {
                    documentListItemView.getStatus().setText("Optional");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        documentListItemView.getStatus().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.document_optional_background));
                    } else {
                        documentListItemView.getStatus().setBackgroundDrawable( ContextCompat.getDrawable(getActivity(), R.drawable.document_optional_background) );
                    }


                }
            }

            listContainer.addView(documentListItemView);

        }


    }

    /**
     * Opens the camera screen whether or not permission was granted, passing the result as
     * hasCameraPermission so that screen can react. The other arguments come from the fields saved
     * on the last tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == ShortCuts.CAMERA_REQUEST_CODE){

            // an interrupted permission request delivers empty results
            boolean camPermissionBool = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            FragmentDocumentCameraScreen fragmentDocumentCameraScreen = new FragmentDocumentCameraScreen();
            Bundle bundle = new Bundle();
            bundle.putBoolean("expires", expiresGlobal);
            bundle.putString("type", typeGlobal);
            bundle.putString("takePictureText", finalTakePictureTextGlobal);
            bundle.putBoolean("hasCameraPermission", camPermissionBool);
            bundle.putBoolean("isFromAccount", isFromAccount);
            fragmentDocumentCameraScreen.setArguments(bundle);


            ((BaseActivity)getActivity()).inflateFragment(fragmentDocumentCameraScreen, isFromAccount ? R.id.accountDocumentsRoot : R.id.ActivityHomeRoot, "drivingLicenseFrag");
        }

    }

    /**
     * Parses yyyy-MM-dd to midnight at the start of that day in the device time zone and compares
     * it with the current time. An expiry dated today therefore already counts as passed once
     * midnight is gone, while any later date returns false.
     */
    private boolean hasDatePassed(String dateString){

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;

        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // an unparsable expiry (e.g. "null") is not treated as passed
        if (date == null) {
            return false;
        }

        // create a calendar from the parsed date
        Calendar specifiedDate = Calendar.getInstance();
        specifiedDate.setTime(date);

        Calendar today = Calendar.getInstance();

        if (specifiedDate.before(today)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Reformats a yyyy-MM-dd date for display as dd/MM/yy, keeping the two-digit day and month and
     * only the last two digits of the year.
     */
    private String convertDate(String dateString){

        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = parser.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");

        return formatter.format(d);
    }
}
