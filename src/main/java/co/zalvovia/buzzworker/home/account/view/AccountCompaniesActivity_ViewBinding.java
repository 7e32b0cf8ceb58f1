/*
 * Looks up each view field of AccountCompaniesActivity by id under a root view, by default the
 * activity window's decor view, and casts each to its declared type. A lookup fails if the id is
 * not found or the view has another type. unbind nulls the fields again and works only once: it
 * forgets the activity before clearing, so a second call throws.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class AccountCompaniesActivity_ViewBinding implements Unbinder {
  private AccountCompaniesActivity target;

  public AccountCompaniesActivity_ViewBinding(AccountCompaniesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountCompaniesActivity_ViewBinding(AccountCompaniesActivity target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when this lookup fails.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.accountCompaniesAppbarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountCompaniesBackArrow, "field 'backArrow'", ImageButton.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.accountCompaniesTabLayout, "field 'tabLayout'", TabLayout.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.accountCompaniesInfoButton, "field 'infoButton'", ImageButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.accountCompaniesViewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AccountCompaniesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that repeated unbind calls hit the guard above.
    this.target = null;

    target.appBarLayout = null;
    target.backArrow = null;
    target.tabLayout = null;
    target.infoButton = null;
    target.viewPager = null;
  }
}
