/*
 * Shows one of three fixed pages, chosen by the "page" string extra of the launching intent. Terms
 * and privacy set the title and render an HTML string resource in the text view. The licenses page
 * swaps the scroll view's content for an inflated licenses layout. Any other value leaves the
 * layout as inflated.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

public class AccountTextActivity extends BaseActivity {
    @BindView(R.id.TextActivityTitle)
    TextView title;
    @BindView(R.id.settingsTextBarArrow)
    ImageButton backArrow;
    @BindView(R.id.settingsTextTextView)
    TextView textView;
    View v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_text);
        ButterKnife.bind(this);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The value must equal a case label exactly. The default empty string matches no case, so
        // nothing is changed.
        String page = getIntent().getExtras().getString("page", "");
        switch (page) {
            case ("Terms & Conditions"):
                title.setText("Terms & Conditions");
                // Html.fromHtml turns the markup in the string resource into styled text for the
                // TextView.
                Spanned termsStyledText = Html.fromHtml(getString(R.string.Terms));
                textView.setText(termsStyledText);
                break;
            case ("Privacy Policy"):
                title.setText("Privacy Policy");
                Spanned policyStyledText = Html.fromHtml(getString(R.string.PrivacyPolicy));
                textView.setText(policyStyledText);
                break;
            case ("Open source licenses"):
                title.setText("Open source licenses");
                // The text view's parent is cast to ScrollView. It is emptied before the licenses
                // layout is added because a ScrollView accepts only one direct child.
                ScrollView parent = (ScrollView) textView.getParent();
                parent.removeAllViews();
                View v = getLayoutInflater().inflate(R.layout.licenses_layout, null);
                parent.removeAllViews();
                parent.addView(v);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this, "account", this.getClass().getSimpleName());
    }

    @Override
    protected void onNetworkStateChanged(boolean isOnline) {

    }
}
