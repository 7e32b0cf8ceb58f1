/*
 * Tests the document upload screens reached from the checklist for the worker LEE: the list of
 * document types and their statuses, sending one photographed or picked document, and the driving
 * licence, whose front and back are captured separately and sent as one document. Camera
 * permission is granted before each test, and screens are found by fragment tag. Results are
 * checked on the backend's stored freelancer through document, which finds a stored document by
 * type, and missing, which looks in signup_status's missing_documents.
 */
package co.zalvovia.buzzworker.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 5: the document list, one document sent, the driving licence's two sides. */
public class DocumentsTest extends VerificationBase {

    @Before
    public void grantCamera() {
        // Granted up front so snapping opens the camera screen directly; the last test denies it
        // again to cover the request path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the list from the checklist's documents button and waits for its rows. */
    View openDocuments() {
        click(openChecklist(LEE), R.id.documentsButton);
        // The Food business insurance row is taken as the sign the list has drawn its rows.
        waitFor(() -> screen("uploadDocs") != null && row(screen("uploadDocs"), "Food business insurance") != null);
        return screen("uploadDocs");
    }

    /**
     * Returns the first stored document of this type, or null while none has been sent.
     */
    JsonObject document(String type) {
        for (JsonElement item : freelancer(LEE).getAsJsonArray("_documents")) {
            if (item.getAsJsonObject().get("type").getAsString().equals(type)) return item.getAsJsonObject();
        }
        return null;
    }

    boolean missing(String type) {
        // Matches the type in quotes within the JSON text, so a type does not match as part of a
        // longer code.
        return freelancer(LEE).getAsJsonObject("signup_status").get("missing_documents").toString().contains("\"" + type + "\"");
    }

    /** Snaps a photo with the camera screen open under this tag (the camera opens in a post). */
    View snap(String tag) {
        // Asserted non-null first, since the camera screen appears only after its post has run.
        View camera = screen(tag);
        assertNotNull(camera);
        click(camera, R.id.takePictureFab);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.docPictureCroppedParent).getVisibility());
        return camera;
    }

    @Test
    public void theListShowsEachDocumentsStatus() {
        // Adds an ID valid until 2031 and a DL copy that expired in 2020; the bank proof already
        // stored is expected to read Rejected with the text mapped from RI.
        JsonArray documents = freelancer(LEE).getAsJsonArray("_documents");
        JsonObject id = documents.get(0).getAsJsonObject().deepCopy();
        id.addProperty("type", "ID");
        id.addProperty("expiry", "2031-01-31");
        id.addProperty("is_valid", true);
        documents.add(id);
        JsonObject licence = id.deepCopy();
        licence.addProperty("type", "DL");
        licence.addProperty("expiry", "2020-01-31");
        documents.add(licence);

        View list = openDocuments();
        View validated = row(list, "Proof of identity");
        assertEquals("Validated", text(validated, R.id.docStatusText));
        // The expiry 2031-01-31 is shown as 31/01/31.
        assertTrue(text(validated, R.id.docStatusExpirationText).endsWith("31/01/31"));
        assertEquals("Expired", text(row(list, "Driving licence"), R.id.docStatusText));
        View rejected = row(list, "Proof of bank account");
        assertEquals("Rejected", text(rejected, R.id.docStatusText));
        assertEquals(new ShortCuts().docsRejectionMap.get("RI"), text(rejected, R.id.docRejectionReasonText));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.docRejectionReasonLayout).getVisibility());
        assertEquals("Optional", text(row(list, "Food business insurance"), R.id.docStatusText));

        // Tapping a validated row only shows a toast and opens nothing.
        click(validated, R.id.docLayout);
        assertEquals("This document is already validated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotographedDocumentIsSentAndThenProcessing() {
        // The generic document screen also opens under the drivingLicenseFrag tag.
        click(row(openDocuments(), "Proof of identity"), R.id.docLayout);
        View camera = snap("drivingLicenseFrag");
        // Submit stays hidden until a subtype is chosen.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.submitDocument).getVisibility());
        ((Spinner) camera.findViewById(R.id.docSubtypeSpinner)).setSelection(1);
        // Spinner position 1 is expected to be sent as PP; later(100) lets the selection take
        // effect before the pickers are set.
        later(100);
        ((NumberPicker) camera.findViewById(R.id.expirationYear)).setValue(2030);
        ((NumberPicker) camera.findViewById(R.id.expirationMonth)).setValue(6);
        ((NumberPicker) camera.findViewById(R.id.expirationDay)).setValue(30);
        // Pickers set to 2030, 6 and 30 are sent as the expiry 2030-06-30.
        click(camera, R.id.submitDocument);

        waitFor(() -> document("ID") != null);
        assertEquals("PP", document("ID").get("subtype").getAsString());
        assertEquals("2030-06-30", document("ID").get("expiry").getAsString());
        // A new document has a null is_valid and is no longer listed as missing.
        assertTrue(document("ID").get("is_valid").isJsonNull());
        assertFalse(missing("ID"));
        waitFor(() -> camera.findViewById(R.id.uploadDocSuccessText).getVisibility() == View.VISIBLE);
        // After the success text, 1500 ms is allowed for the screen to return to the list, whose
        // row then reads Processing.
        later(1500);
        waitFor(() -> screen("uploadDocs") != null && row(screen("uploadDocs"), "Proof of identity") != null);
        assertEquals("Processing", text(row(screen("uploadDocs"), "Proof of identity"), R.id.docStatusText));
    }

    @Test
    public void aPickedBankProofNeedsItsDetailsAndAFailedSendCanBeRetried() throws Exception {
        click(row(openDocuments(), "Proof of bank account"), R.id.docLayout);
        View camera = screen("drivingLicenseFrag");
        click(camera, R.id.uploadDocFab);
        // Picking from the gallery starts an ACTION_PICK for a result; the result is fed back with
        // a three-byte file in the app cache.
        Intent pick = shadowOf(arch).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "statement.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3});
        }
        shadowOf(arch).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.docPictureCroppedParent).getVisibility());

        ((Spinner) camera.findViewById(R.id.docSubtypeSpinner)).setSelection(2);
        // Spinner position 2 is expected to be sent as BS.
        later(100);
        EditText sortCode = camera.findViewById(R.id.sortCodeEditText);
        // Typing seven digits one at a time gives 12-34-56: the field puts dashes between pairs
        // and keeps only six digits.
        for (String digit : "1234567".split("")) sortCode.append(digit);
        assertEquals("12-34-56", sortCode.getText().toString());
        // Submit also waits for the account number.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.submitDocument).getVisibility());
        ((EditText) camera.findViewById(R.id.accNumberEditText)).setText("12345678");
        assertEquals(View.VISIBLE, camera.findViewById(R.id.submitDocument).getVisibility());

        // the backend no longer takes this kind of document: a 400
        JsonArray possible = freelancer(LEE).getAsJsonArray("possible_documents");
        // Removes index 1 of possible_documents, expected to be the bank proof, so the send fails;
        // it is put back afterwards.
        JsonElement bank = possible.remove(1);
        click(camera, R.id.submitDocument);
        waitFor(() -> "An error occurred, please try again later".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast the submit button is still there, so the send can be retried.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.submitDocument).getVisibility());

        possible.add(bank);
        click(camera, R.id.submitDocument);
        waitFor(() -> document("BR").get("is_valid").isJsonNull());
        assertEquals("BS", document("BR").get("subtype").getAsString());
        // The sort code is stored without its dashes.
        assertEquals("123456", document("BR").get("sort_code").getAsString());
        assertEquals("12345678", document("BR").get("account_number").getAsString());
        // The failed send left no document behind, so the retry is the only one stored.
        assertEquals(1, freelancer(LEE).getAsJsonArray("_documents").size());
    }

    @Test
    public void bothSidesOfTheDrivingLicenceAreSentTogether() {
        click(row(openDocuments(), "Driving licence"), R.id.docLayout);
        // Each side opens its own camera under drivingLicenseFrontFrag or drivingLicenseBackFrag;
        // its button reads Use this photo and stores a value under DrivingLicenseFront or
        // DrivingLicenseBack in preferences.
        for (String side : new String[] {"Front", "Back"}) {
            View licence = screen("drivingLicenseFrag");
            assertEquals(View.INVISIBLE, licence.findViewById(R.id.submitDocument).getVisibility());
            click(licence, side.equals("Front") ? R.id.snapDrivingFront : R.id.snapDrivingBack);
            View camera = snap("drivingLicense" + side + "Frag");
            assertEquals("Use this photo", text(camera, R.id.submitDocument));
            click(camera, R.id.submitDocument);
            assertNotNull(prefs().getString("DrivingLicense" + side, null));
        }
        View licence = screen("drivingLicenseFrag");
        assertNotNull(((ImageView) licence.findViewById(R.id.drivingLicenseFrontImage)).getDrawable());
        assertNotNull(((ImageView) licence.findViewById(R.id.drivingLicenseBackImage)).getDrawable());
        ((NumberPicker) licence.findViewById(R.id.expirationYear)).setValue(2032);
        // Only the year was changed, so the expiry is expected as 2032-01-01.
        click(licence, R.id.submitDocument);

        waitFor(() -> document("DL") != null);
        assertEquals(2, document("DL").get("_files").getAsInt()); // front and back
        assertEquals("2032-01-01", document("DL").get("expiry").getAsString());
        assertFalse(missing("DL"));
    }

    @Test
    public void allowingTheCameraOnALicenceSideOpensThatSidesCamera() {
        // With the camera denied, tapping the back side asks for the permission and opens no
        // camera screen.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        click(row(openDocuments(), "Driving licence"), R.id.docLayout);
        click(screen("drivingLicenseFrag"), R.id.snapDrivingBack);
        ShadowActivity.PermissionsRequest asked = shadowOf(arch).getLastRequestedPermission();
        assertNull(screen("drivingLicenseBackFrag"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Delivers the grant by hand with the recorded request code; the back side's camera must
        // then open with the back-side prompt.
        arch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        View camera = snap("drivingLicenseBackFrag");
        assertEquals("Take a picture of the back side of your driving license", text(camera, R.id.takePictureText));
        click(camera, R.id.submitDocument);
        assertNotNull(prefs().getString("DrivingLicenseBack", null));
    }
}
