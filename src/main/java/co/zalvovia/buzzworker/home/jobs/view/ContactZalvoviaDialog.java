/*
 * Offers a dialog with a fixed phone number and email address to contact. Call checks the
 * CALL_PHONE permission at runtime: it dials at once through makeCall when granted, and otherwise
 * asks for it. onRequestPermissionsResult then places the call once the user allows it. Write
 * builds an email intent and opens a chooser only when some installed app can handle it, otherwise
 * it shows a toast. The class uses the framework's android.app.DialogFragment rather than the
 * androidx one.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.ShortCuts;

public class ContactZalvoviaDialog extends DialogFragment {

    @BindView(R.id.contactZalvoviaRoot)
    LinearLayout root;

    @BindView(R.id.contactZalvoviaCall)
    TextView call;

    @BindView(R.id.contactZalvoviaWrite)
    TextView write;
    @BindView(R.id.contactZalvoviaClose)
    TextView close;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_contact_zalvovia, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.bind(this, view);

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the fragment's own requestPermissions, so the answer arrives in this
                // fragment's onRequestPermissionsResult, matched by the shared request code.
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code PHONE_CALL_REQUEST_CODE must match the case in
                    // onRequestPermissionsResult.
                    requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, ShortCuts.PHONE_CALL_REQUEST_CODE);
                } else {
                    makeCall();
                }
            }
        });

        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the handlers to apps that send email.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@mail.example"});
                // When no installed activity matches, the toast suggests calling instead, and the
                // chooser is not opened.
                if (getActivity().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                    Toast.makeText(getActivity(), "There is not an email app installed in your phone, please call us instead", Toast.LENGTH_SHORT).show();
                }else{
                    startActivity(Intent.createChooser(intent, "Give us a message"));
                }

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // For example, a 1080-pixel display gives a minimum width of 972 pixels.
        root.setMinimumWidth((int)(getScreenWidth()*0.9f));



        return view;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Reached only after CALL_PHONE is known to be granted, either from the click check or from
     * the permission result.
     */
    private void makeCall() {
        try {
            // ACTION_CALL dials without the dialer's confirmation step, which is why the
            // CALL_PHONE permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:01632960000"));
            startActivity(callIntent);

        } catch (ActivityNotFoundException activityException) {
            // A missing call handler is only logged, and the user sees no message.
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ShortCuts.PHONE_CALL_REQUEST_CODE:
                // An empty grantResults means the request was interrupted. In that case, as with a
                // denial, no call is made.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    makeCall();
                }
                break;
        }
    }

}
