/*
 * Shows one company the worker is linked to, built from an AgencyFreelancerPOJO that arrives as
 * JSON in the fragment arguments along with a messaging flag. onCreateView binds the views, calls
 * init to decode the arguments and hook up scrolling, then fills the logo, description, status,
 * address, website, strikes and contact texts. It also wires the tap actions: a maps lookup, a
 * custom tab for the website, opening chat, a phone call and an email chooser. Scroll positions
 * are posted on the default EventBus so that another component can react to this page being
 * scrolled.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.presenter.EventOnCompanyPageScrolled;
import co.zalvovia.buzzworker.home.arch.model.POJOs.AgencyFreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.customviews.ObservableScrollView;
import co.zalvovia.buzzworker.utils.implementations.ScrollViewListener;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountCompaniesPageFragment extends Fragment {

    @BindView(R.id.companiesPageChatButton) Button chatButton;
    @BindView(R.id.companiesPageCallButton) Button callButton;
    @BindView(R.id.companiesPageSendEmailButton) Button sendEmailButton;
    @BindView(R.id.companiesPageLogo) ImageView companyLogoImage;
    @BindView(R.id.companiesPageDescription) TextView descriptionTextView;
    @BindView(R.id.companiesPageYourStatusValue) TextView yourStatusValueTextView;
    @BindView(R.id.companiesPageAddressValue) TextView addressText;
    @BindView(R.id.companiesPageWebsiteValue) TextView websiteText;
    @BindView(R.id.companiesPageStrikesContainer) LinearLayout strikesLayout;
    @BindView(R.id.companiesPageStrikesValue) TextView strikesText;
    @BindView(R.id.companiesPageContactTitle) TextView contactTitle;
    @BindView(R.id.companiesPageCallNumberText) TextView callNumberText;
    @BindView(R.id.companiesPageSendEmailText) TextView sendEmailText;
    @BindView(R.id.companiesPageScrollView) ObservableScrollView scrollView;

    /**
     * Decoded from the "agency" argument in init; almost every line of onCreateView reads through
     * its nested getAgencyPOJO(), so it must be set before any view is filled.
     */
    AgencyFreelancerPOJO agencyPOJO;
    EventBus eventBus;
    ShortCuts shortCuts = new ShortCuts();
    /**
     * Read from the "isMessagingEnabled" argument; Bundle.getBoolean gives false when the key is
     * absent, which hides the chat button.
     */
    boolean isMessagingEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_companies_page, container, false);
        ButterKnife.bind(this, view);
        // init must run after ButterKnife.bind because it sets a listener on scrollView, and
        // before the code below because that code reads agencyPOJO.
        init();


        // A logo given as the literal text "null" is handled like a real null, and both show the
        // placeholder image and background instead of loading through Picasso.
        if (agencyPOJO.getAgencyPOJO().getLogo() == null || agencyPOJO.getAgencyPOJO().getLogo().equals("null")) {
            companyLogoImage.setBackgroundResource(R.drawable.company_placeholder_background);
            companyLogoImage.setImageResource(R.drawable.ic_company_placeholder);
        } else {
            companyLogoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            companyLogoImage.setBackgroundColor(Color.TRANSPARENT);
            Picasso.get().load(agencyPOJO.getAgencyPOJO().getLogo()).into(companyLogoImage);
        }


        // Compares the lowercased company name with one fixed name: any other company gets a
        // generated sentence that repeats its name, and that one name gets a fixed text.
        if (!agencyPOJO.getAgencyPOJO().getCompanyName().toLowerCase().equals("zalvovia")) {
            descriptionTextView.setText(agencyPOJO.getAgencyPOJO().getCompanyName() + " uses the " + getResources().getString(R.string.app_name) + " app to manage their staff, " +
                    "you will see shifts from " + agencyPOJO.getAgencyPOJO().getCompanyName() + " that are only visible for people working at " + agencyPOJO.getAgencyPOJO().getCompanyName() + ".");
        } else {
            descriptionTextView.setText("ZalvoVia can be used by independent establishments who wish to manage their staff on their own, but at the same " +
                    "time ZalvoVia serves temporary jobs from hundreds of other companies.");

        }




        // The published flag alone picks between the two status labels.
        yourStatusValueTextView.setText(agencyPOJO.getPublished() ? "Actively employed" : "Not actively employed");
        addressText.setText(agencyPOJO.getAgencyPOJO().getAddress1());
        String postcode = agencyPOJO.getAgencyPOJO().getPostcode();
        // The postcode is appended after a comma only when it is non-null and non-empty, so a
        // missing postcode leaves only the first address line.
        if (postcode != null && !postcode.isEmpty()) {
            addressText.append(", " + postcode);
        }
        String website = agencyPOJO.getAgencyPOJO().getWebsite();
        // The fallback text is shown only for display; the click handler below is attached only
        // when a real website exists, so the fallback is not tappable.
        websiteText.setText((website != null && !website.isEmpty()) ?
                website : "No website provided");
        contactTitle.setText("Contact " + agencyPOJO.getAgencyPOJO().getCompanyName());
        callNumberText.setText(agencyPOJO.getAgencyPOJO().getContactPhone());
        sendEmailText.setText(agencyPOJO.getAgencyPOJO().getContactEmail());

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is the displayed address text, postcode included, appended after URL
                // encoding.
                String uri = "http://maps.google.co.in/maps?q=" + Uri.encode(addressText.getText().toString());
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        });

        if (website != null && !website.isEmpty()) {
            websiteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    CustomTabsIntent customTabsIntent = builder.build();
                    String url = websiteText.getText().toString();
                    if (Uri.parse(url).getScheme() == null) url = "http://" + url;
                    customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
                }
            });
        }

        // The strikes row shows only when the unpublish threshold is set and above zero; with 2
        // strikes and a threshold of 5 it reads "2 / 5", while a null or zero threshold hides the
        // row.
        if (agencyPOJO.getAgencyPOJO().getStrikesUnpublishThreshold() != null && agencyPOJO.getAgencyPOJO().getStrikesUnpublishThreshold() > 0) {
            strikesLayout.setVisibility(View.VISIBLE);
            strikesText.setText(agencyPOJO.getStrikesCount() + " / " + agencyPOJO.getAgencyPOJO().getStrikesUnpublishThreshold());
        } else {
            strikesLayout.setVisibility(View.GONE);
        }

        // When messaging is off the button is hidden, but the listener is still attached below; it
        // opens ArchActivity with the "openChat" extra set.
        if (!isMessagingEnabled) chatButton.setVisibility(View.GONE);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ArchActivity.class);
                intent.putExtra("openChat", true);
                startActivity(intent);
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL needs CALL_PHONE. Without the grant, the click only requests the
                // permission and returns, and the call is placed only on a later click once it is
                // granted. The PHONE_CALL_REQUEST_CODE request goes back to the host activity's
                // permission callback.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, ShortCuts.PHONE_CALL_REQUEST_CODE);
                    return;
                }
                makeCall();
            }
        });

        sendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{agencyPOJO.getAgencyPOJO().getContactEmail()});
                // Asks the package manager which activities handle a message/rfc822 send; with
                // none a toast is shown, otherwise the user picks from a chooser.
                List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfos.isEmpty()) {
                    Toast.makeText(getActivity(), "There is not an email app installed in your phone, please call us instead", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(Intent.createChooser(intent, "Pick email app"));
                }
            }
        });

        return view;
    }

    private void init() {
        // Gson decodes the "agency" string into the POJO; getArguments() must hold that key, or
        // later reads through agencyPOJO fail.
        agencyPOJO = new Gson().fromJson(getArguments().getString("agency"), AgencyFreelancerPOJO.class);
        isMessagingEnabled = getArguments().getBoolean("isMessagingEnabled");
        eventBus = EventBus.getDefault();
        // Every scroll change posts the new vertical offset y as an EventOnCompanyPageScrolled
        // event; the horizontal values are ignored.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                eventBus.post(new EventOnCompanyPageScrolled(y));

            }
        });
    }

    /**
     * Dials the contact phone straight away through ACTION_CALL, so it is called only after the
     * CALL_PHONE check in the call button's listener.
     */
    private void makeCall() {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + agencyPOJO.getAgencyPOJO().getContactPhone()));
            startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            // Only a missing handler activity is caught and logged here; the user is not told that
            // the call failed.
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }

    }


}
