/*
 * Tests the worker's network screens: the list of connections, adding people from the phone's
 * contacts or by search, and a connection's profile with its clients, messaging and removal.
 * Contacts is a content provider registered under the contacts authority, so the app's
 * address-book query returns two fixed numbers. connect and connection add and find entries in the
 * backend's "connections" array for worker 42. This lets a test change the server side while a
 * screen is open, for example when a connection is added or removed on another phone. Results are
 * read back from list rows, view visibility, toasts, started intents and the backend's state.
 */
package co.zalvovia.buzzworker.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NetworkTest extends CommunityAppTest {

    /** The phone's address book: two numbers, one of them Kim Lee's. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever the URI, projection or selection, the cursor has only the NUMBER column
            // with two rows.
            MatrixCursor numbers = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            numbers.addRow(new Object[]{"+44 7700 900933"});
            // Of the two numbers, the tests expect only the first to belong to a freelancer, so
            // the contacts list shows one row.
            numbers.addRow(new Object[]{"020 7946 0000"});
            return numbers;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing. The tests only read the address book.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private void connect(int other) {
        JsonObject connection = new JsonObject();
        // Writes the connection straight into the backend, outside the app, as a change made
        // elsewhere would appear.
        connection.addProperty("_freelancer", 42);
        connection.addProperty("freelancer", other);
        backend.state.array("connections").add(connection);
    }

    /** The worker's connection to the other freelancer, or null. */
    private JsonObject connection(int other) {
        // Returns the element itself, so remove(connection(31)) takes out that exact entry. The
        // first match wins.
        for (JsonElement item : backend.state.array("connections")) {
            JsonObject connection = item.getAsJsonObject();
            if (connection.get("_freelancer").getAsInt() == 42 && connection.get("freelancer").getAsInt() == other) return connection;
        }
        return null;
    }

    private void openNetwork() {
        click(R.id.fragmentCommunityNetworkLayout);
        await(() -> shown("networkFragment") != null);
    }

    private void openProfile(RecyclerView list, int row) {
        // row indexes the list's laid-out children, which for these short lists are all of its
        // rows.
        list.getChildAt(row).performClick();
        await(() -> shown("freelancerProfile") != null);
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void networkListShowsTheConnectionsOrSaysThereAreNone() {
        openCommunity();
        // Kim was added on another phone since the tab saved the network (Alex and Jo)
        connect(33);
        openNetwork();
        // The list is fetched again on opening, so Kim appears next to the saved Alex and Jo.
        await(() -> rows(R.id.fragmentNetworkRecyclerView).equals("Alex 410|Jo 150|Kim 220"));
        // Exactly one item decoration is expected, which rules out a divider being added a second
        // time.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.fragmentNetworkRecyclerView)).getItemDecorationCount());
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentNetworkEmptyText).getVisibility());

        // Replaces the connections with an empty array. Going back and reopening the network then
        // shows the empty text and no rows.
        backend.state.data.add("connections", new JsonArray());
        activity.onBackPressed();
        openNetwork();
        await(() -> visible(R.id.fragmentNetworkEmptyText));
        assertEquals("", rows(R.id.fragmentNetworkRecyclerView));
    }

    @Test
    public void contactsOnTheAppAreListedOnceTheyMayBeReadAndOneIsAdded() {
        // The provider is registered before the app starts, so the add screen's query reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        openCommunity();
        click(R.id.fragmentCommunityNetworkAdd);
        await(() -> shown("networkAddFragment") != null);
        // The add screen asks for contacts permission with request code 1119, and the result below
        // must carry the same code.
        assertEquals(1119, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric does not call back on its own. The grant is stored in the shadow first, and
        // then the result is delivered by hand.
        activity.onRequestPermissionsResult(1119, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> rows(R.id.networkAddFragmentYourContactsRecyclerView).equals("Kim 220"));

        openProfile(activity.findViewById(R.id.networkAddFragmentYourContactsRecyclerView), 0);
        assertEquals("Kim", text(R.id.fragmentFreelancerProfileName));
        click(R.id.fragmentFreelancerProfileAddToNetworkButton);
        await(() -> visible(R.id.fragmentFreelancerProfileIsInYourNetworkText));
        assertEquals("Kim is in your Network", text(R.id.fragmentFreelancerProfileIsInYourNetworkText));
        // Before the add the profile showed only the first name. Afterwards it shows the full
        // name, and the backend holds the new connection.
        assertEquals("Kim Lee", text(R.id.fragmentFreelancerProfileName));
        assertNotNull(connection(33));

        // the next network list has him; its button opens the contacts again, saved, then fetched
        activity.onBackPressed();
        // Two back presses: one closes the profile, the next closes the add screen.
        activity.onBackPressed();
        waitFor(() -> shown("networkAddFragment") == null);
        openNetwork();
        await(() -> rows(R.id.fragmentNetworkRecyclerView).equals("Alex 410|Jo 150|Kim 220"));
        backend.state.find("freelancers", 33).addProperty("total_points", 900);
        click(R.id.fragmentNetworkAddFab);
        // The points were changed after the list was shown. Seeing 900 proves the contacts were
        // fetched from the backend again.
        await(() -> rows(R.id.networkAddFragmentYourContactsRecyclerView).equals("Kim 900"));
        // The add screen has now been shown twice and still has a single decoration.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.networkAddFragmentYourContactsRecyclerView)).getItemDecorationCount());
    }

    @Test
    public void searchFindsAFreelancerByEmailOrMobileOrSaysNoOneMatches() {
        openCommunity();
        click(R.id.fragmentCommunityNetworkAdd);
        await(() -> shown("networkAddFragment") != null);
        EditText search = activity.findViewById(R.id.networkAddFragmentSearchEditText);
        // Each setText is awaited, because the matching is done by the backend and the result
        // reaches the list later.
        search.setText("alex.brown@worker.example");
        await(() -> visible(R.id.itemConnectionsRoot) && text(R.id.itemConnectionsName).equals("Alex"));
        search.setText("07000000000");
        await(() -> visible(R.id.networkAddFragmentYourSearchEmptyText));
        // A bare mobile number, without the prefix, still finds Kim. An unknown one shows the
        // empty text.
        search.setText("7700900933");
        await(() -> !visible(R.id.networkAddFragmentYourSearchEmptyText) && text(R.id.itemConnectionsName).equals("Kim"));

        click(R.id.itemConnectionsRoot);
        await(() -> shown("freelancerProfile") != null);
        // Kim was added on another phone meanwhile: this add is refused
        connect(33);
        click(R.id.fragmentFreelancerProfileAddToNetworkButton);
        await(() -> "Couldn't add as connection".equals(ShadowToast.getTextOfLatestToast()));
        // The add button stays visible, so a refused add leaves the profile as it was.
        assertTrue(visible(R.id.fragmentFreelancerProfileAddToNetworkButton));
    }

    @Test
    public void aConnectionsProfileShowsTheirClientsMessagesThemAndRemovesThem() {
        JsonObject client = new JsonObject();
        client.addProperty("company_name", "Green Kitchen");
        // The logo address points at the test backend, so loading the image shows up as a request
        // there.
        client.addProperty("company_logo", backend.baseUrl() + "logos/green-kitchen.png");
        client.addProperty("bookings", 3);
        JsonArray clients = new JsonArray();
        clients.add(client);
        backend.state.find("freelancers", 31).add("top_clients", clients);
        openCommunity();
        openNetwork();
        await(() -> rows(R.id.fragmentNetworkRecyclerView).equals("Alex 410|Jo 150"));
        openProfile(activity.findViewById(R.id.fragmentNetworkRecyclerView), 0);
        assertEquals("Alex Brown", text(R.id.fragmentFreelancerProfileName));
        assertEquals("bronze division", text(R.id.fragmentFreelancerProfileDivisionName));
        assertEquals("Alex is in your Network", text(R.id.fragmentFreelancerProfileIsInYourNetworkText));
        // The "3 jobs" comes from the client's bookings count of 3.
        assertEquals("Green Kitchen 3 jobs", texts(activity.findViewById(R.id.fragmentFreelancerProfileRecentJobsContainer)).trim());
        await(() -> backend.requests.contains("GET /logos/green-kitchen.png"));

        // no chat with him yet: one is created
        click(R.id.fragmentFreelancerProfileSendMessageButton);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // With no saved conversation, the chat screen is started with create set and the other
        // person's id, 31.
        assertTrue(chat.getBooleanExtra("create", false));
        assertEquals(31, chat.getIntExtra("userID", 0));
        // a chat with him saved by the chat screen: that one is opened
        prefs().edit().putString(app.getString(R.string.conversations_freelancers_pojo), "{\"content\":[{\"id\":7,"
                + "\"freelancer_detail\":{\"id\":31,\"first_name\":\"Alex\",\"last_name\":\"Brown\",\"full_name\":\"Alex Brown\"},"
                + "\"messaging_channel\":{\"channel\":\"CH-freelancer-7\"}}]}").commit();
        click(R.id.fragmentFreelancerProfileSendMessageButton);
        chat = shadowOf(activity).getNextStartedActivity();
        // The saved entry is matched by freelancer_detail id 31. Its channel, its full name and
        // its conversation id of 7 are passed to the chat screen.
        assertEquals("CH-freelancer-7", chat.getStringExtra("channelID"));
        assertEquals("Alex Brown", chat.getStringExtra("personName"));
        assertEquals(7, chat.getIntExtra("conversationID", 0));

        click(R.id.fragmentFreelancerProfileRemoveFromMyNetwork);
        // After removal the add button returns, the name goes back to the first name only, and the
        // backend no longer holds the connection.
        await(() -> visible(R.id.fragmentFreelancerProfileAddToNetworkButton));
        assertEquals("Alex", text(R.id.fragmentFreelancerProfileName));
        assertNull(connection(31));
    }

    @Test
    public void removingAConnectionAlreadyGoneSaysSo() {
        openCommunity();
        openNetwork();
        await(() -> rows(R.id.fragmentNetworkRecyclerView).equals("Alex 410|Jo 150"));
        openProfile(activity.findViewById(R.id.fragmentNetworkRecyclerView), 0);
        // removed on another phone meanwhile
        backend.state.array("connections").remove(connection(31));
        click(R.id.fragmentFreelancerProfileRemoveFromMyNetwork);
        await(() -> "Couldn't remove connection".equals(ShadowToast.getTextOfLatestToast()));
        // The refused removal leaves the remove button showing, so the profile still treats Alex
        // as a connection.
        assertTrue(visible(R.id.fragmentFreelancerProfileRemoveFromMyNetwork));
    }
}
