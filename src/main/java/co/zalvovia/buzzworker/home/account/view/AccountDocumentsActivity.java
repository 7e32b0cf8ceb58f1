/*
 * Screen that hosts UploadDocumentsFragment for the account area and records a screen view each
 * time it resumes.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.os.Bundle;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.unpublished.view.documents.UploadDocumentsFragment;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

public class AccountDocumentsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_documents);
        UploadDocumentsFragment documentsFragment = new UploadDocumentsFragment();
        Bundle args = new Bundle();
        // The "isFromAccount" flag tells the hosted fragment that it was opened from the account
        // area.
        args.putBoolean("isFromAccount", true);
        documentsFragment.setArguments(args);
        // The fragment is placed in the accountDocumentsRoot container without a back stack entry,
        // so back leaves the activity rather than popping the fragment.
        inflateFragmentNoBackStack(documentsFragment, R.id.accountDocumentsRoot);

    }

    @Override
    protected void onNetworkStateChanged(boolean isConnected) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this,
              "account",
                getClass().getSimpleName());
    }
}
