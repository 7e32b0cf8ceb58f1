/*
 * Binding class for CongratulationsPublishedDialog. The constructor finds the four views the
 * dialog uses, each required and type-checked, under the view passed in and assigns them to the
 * dialog's package-private fields; unbind nulls those fields and throws if it is called a second
 * time.
 */
package co.zalvovia.buzzworker.home.arch.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class CongratulationsPublishedDialog_ViewBinding implements Unbinder {
  private CongratulationsPublishedDialog target;

  /**
   * ButterKnife.bind(this, view) in the dialog finds and builds this class by its name, so source
   * is the dialog's freshly inflated layout.
   */
  public CongratulationsPublishedDialog_ViewBinding(CongratulationsPublishedDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.dialogCongratulationsPublishedRoot, "field 'root'", LinearLayout.class);
    target.congratsVideoPreview = Utils.findRequiredViewAsType(source, R.id.dialogCongratulationsPublishedVideoView, "field 'congratsVideoPreview'", VideoView.class);
    target.videoProgressBar = Utils.findRequiredViewAsType(source, R.id.dialogCongratulationsPublishedVideoProgressBar, "field 'videoProgressBar'", ProgressBar.class);
    target.startApplying = Utils.findRequiredViewAsType(source, R.id.dialogCongratulationsPublishedButton, "field 'startApplying'", Button.class);
  }

  @Override
  public void unbind() {
    CongratulationsPublishedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.congratsVideoPreview = null;
    target.videoProgressBar = null;
    target.startApplying = null;
  }
}
