/*
 * Wires SignupRoleFragment's seven view fields to their layout IDs and clears them again. The
 * constructor looks up each view in source by ID and class, failing when a required view is
 * missing or of another type; the quoted field name labels that error. unbind nulls its target
 * first, so a second call throws IllegalStateException, then drops every view reference so the
 * fragment keeps no stale views.
 */
package co.zalvovia.buzzworker.signup.view;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class SignupRoleFragment_ViewBinding implements Unbinder {
  private SignupRoleFragment target;

  public SignupRoleFragment_ViewBinding(SignupRoleFragment target, View source) {
    this.target = target;

    // Direct assignment needs the fragment's fields to be visible within the package, so they
    // cannot be private.
    target.root = Utils.findRequiredViewAsType(source, R.id.signupRoleRoot, "field 'root'", ScrollView.class);
    target.industryOptions = Utils.findRequiredViewAsType(source, R.id.signupRoleIndustryOptions, "field 'industryOptions'", HorizontalOptionsView.class);
    target.jobTypeOptions = Utils.findRequiredViewAsType(source, R.id.signupRoleJobTypeOptions, "field 'jobTypeOptions'", HorizontalOptionsView.class);
    target.jobTypeTitle = Utils.findRequiredViewAsType(source, R.id.signupRoleJobTypeTitle, "field 'jobTypeTitle'", TextView.class);
    target.experienceOptions = Utils.findRequiredViewAsType(source, R.id.signupRoleExperienceOptions, "field 'experienceOptions'", HorizontalOptionsView.class);
    target.experienceTitle = Utils.findRequiredViewAsType(source, R.id.signupRoleExperienceTitle, "field 'experienceTitle'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.signupRoleNext, "field 'next'", Button.class);
  }

  @Override
  public void unbind() {
    SignupRoleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.industryOptions = null;
    target.jobTypeOptions = null;
    target.jobTypeTitle = null;
    target.experienceOptions = null;
    target.experienceTitle = null;
    target.next = null;
  }
}
