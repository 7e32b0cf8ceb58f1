/*
 * A row view for a document list: it inflates its item layout into itself, keeps references to the
 * child views, and hands them to callers, who fill in the label, status and expiration and toggle
 * visibility. Only setExpiresSoon and setRejectionReasonText change the views themselves.
 */
package co.zalvovia.buzzworker.unpublished.view.documents;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.zalvovia.buzzworker.R;

 public class DocumentListItemView extends RelativeLayout {

     LinearLayout root;
     TextView label;
     TextView status;
     TextView expiration;
     LinearLayout rejectionReasonLayout;
     TextView rejectionReasonText;
     TextView getPayAsYouGoInsurance;

    public DocumentListItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Looks up each child once, right after inflation, so the getters return ready views; an id
     * absent from view_document_list_item leaves that field null.
     */
    private void init(Context context) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true puts the layout's views inside this RelativeLayout,
        // which is why the findViewById calls below find them on this view.
        vi.inflate(R.layout.view_document_list_item, this, true);
        root = (LinearLayout) findViewById(R.id.docLayout);
        label = (TextView) findViewById(R.id.docLabel);
        status = (TextView) findViewById(R.id.docStatusText);
        expiration = (TextView) findViewById(R.id.docStatusExpirationText);
        rejectionReasonLayout = (LinearLayout) findViewById(R.id.docRejectionReasonLayout);
        rejectionReasonText = (TextView) findViewById(R.id.docRejectionReasonText);
        getPayAsYouGoInsurance = (TextView) findViewById(R.id.docGetPayAsYouGoInsurance);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public TextView getLabel() {
        return label;
    }

    public TextView getStatus() {
        return status;
    }

    public TextView getExpiration() {
        return expiration;
    }

    public void setExpiresSoon() {
        // Restyles only the expiration text as white over the document_missing_background
        // drawable; nothing in this class reverts it, so a caller reusing the row must reset the
        // look itself.
        expiration.setBackgroundResource(R.drawable.document_missing_background);
        expiration.setTextColor(Color.WHITE);
    }

    public LinearLayout getRejectionReasonLayout() {
        return rejectionReasonLayout;
    }

    public void setRejectionReasonText(String text) {
     rejectionReasonText.setText(text);
    }

    public TextView getGetPayAsYouGoInsurance() {
     return getPayAsYouGoInsurance;
    }
}
