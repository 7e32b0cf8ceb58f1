/*
 * Connects AccountCompaniesPageFragment's annotated view fields to the views in its inflated
 * layout, looking each one up by id and type. The constructor fills all fourteen fields, and
 * unbind clears them again so the fragment holds no views afterwards.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.customviews.ObservableScrollView;

public class AccountCompaniesPageFragment_ViewBinding implements Unbinder {
  private AccountCompaniesPageFragment target;

  /**
   * source is the root view inflated by the fragment; every id looked up below must exist in it.
   */
  public AccountCompaniesPageFragment_ViewBinding(AccountCompaniesPageFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view is of another
    // type, and the quoted field name is used in that error message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.companiesPageScrollView, "field 'scrollView'", ObservableScrollView.class);
    target.companyLogoImage = Utils.findRequiredViewAsType(source, R.id.companiesPageLogo, "field 'companyLogoImage'", ImageView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.companiesPageDescription, "field 'descriptionTextView'", TextView.class);
    target.yourStatusValueTextView = Utils.findRequiredViewAsType(source, R.id.companiesPageYourStatusValue, "field 'yourStatusValueTextView'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.companiesPageAddressValue, "field 'addressText'", TextView.class);
    target.websiteText = Utils.findRequiredViewAsType(source, R.id.companiesPageWebsiteValue, "field 'websiteText'", TextView.class);
    target.strikesLayout = Utils.findRequiredViewAsType(source, R.id.companiesPageStrikesContainer, "field 'strikesLayout'", LinearLayout.class);
    target.strikesText = Utils.findRequiredViewAsType(source, R.id.companiesPageStrikesValue, "field 'strikesText'", TextView.class);
    target.contactTitle = Utils.findRequiredViewAsType(source, R.id.companiesPageContactTitle, "field 'contactTitle'", TextView.class);
    target.chatButton = Utils.findRequiredViewAsType(source, R.id.companiesPageChatButton, "field 'chatButton'", Button.class);
    target.sendEmailButton = Utils.findRequiredViewAsType(source, R.id.companiesPageSendEmailButton, "field 'sendEmailButton'", Button.class);
    target.sendEmailText = Utils.findRequiredViewAsType(source, R.id.companiesPageSendEmailText, "field 'sendEmailText'", TextView.class);
    target.callButton = Utils.findRequiredViewAsType(source, R.id.companiesPageCallButton, "field 'callButton'", Button.class);
    target.callNumberText = Utils.findRequiredViewAsType(source, R.id.companiesPageCallNumberText, "field 'callNumberText'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountCompaniesPageFragment target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field that the constructor set is nulled so that the fragment keeps no references to
    // views after unbinding.
    target.scrollView = null;
    target.companyLogoImage = null;
    target.descriptionTextView = null;
    target.yourStatusValueTextView = null;
    target.addressText = null;
    target.websiteText = null;
    target.strikesLayout = null;
    target.strikesText = null;
    target.contactTitle = null;
    target.chatButton = null;
    target.sendEmailButton = null;
    target.sendEmailText = null;
    target.callButton = null;
    target.callNumberText = null;
  }
}
