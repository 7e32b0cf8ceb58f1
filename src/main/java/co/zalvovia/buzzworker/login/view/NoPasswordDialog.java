/*
 * A dialog for a user who has no password yet. It reads the logo, company name and email from its
 * arguments, takes colors from the logo with Palette, and styles the name, description, button and
 * background to match. Its one button asks LogInModel for a password reset for that email and then
 * closes the dialog. The arguments must be set before the dialog is shown, because onCreateView
 * reads them unchecked.
 */
package co.zalvovia.buzzworker.login.view;

import android.animation.LayoutTransition;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.login.model.LogInModel;
import co.zalvovia.buzzworker.utils.ShortCuts;

public class NoPasswordDialog extends DialogFragment {

    @BindView(R.id.dialogNoPasswordRoot) LinearLayout root;
    @BindView(R.id.dialogNoPasswordCompanyCard) CardView companyCardView;
    @BindView(R.id.dialogNoPasswordCompanyLogo) ImageView companyLogoImageView;
    @BindView(R.id.dialogNoPasswordCompanyName) TextView companyNameTextView;
    @BindView(R.id.dialogNoPasswordDescriptionText) TextView descriptionTextView;
    @BindView(R.id.dialogNoPasswordButton) Button resendEmailButton;

    /**
     * Filled from the fragment arguments in onCreateView and used only there.
     */
    Bitmap companyLogo;
    Bitmap backgroundBitmap;
    String companyName;
    String userEmail;
    /**
     * The body-text color of whichever swatch supplied the main color, so the description stays
     * readable against it.
     */
    int vibrantContrastBodyTextColor;

    LogInModel logInModel;

    ShortCuts shortCuts = new ShortCuts();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_no_password, container, false);
        ButterKnife.bind(this, view);
        // The minimum width is 90% of the screen: for example, 1080 px wide gives 972.
        root.setMinimumWidth((int) (getScreenWidth() * 0.9f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On Jelly Bean and later, size changes inside the card are animated.
            companyCardView.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        }

        logInModel = new LogInModel(getActivity());

        // These keys match the bundle built in LogInActivity.showNoPasswordDialog.
        companyLogo = getArguments().getParcelable("logo");
        backgroundBitmap = getArguments().getParcelable("background");
        companyName = getArguments().getString("companyName");
        userEmail = getArguments().getString("userEmail");


        Palette palette = shortCuts.getPaletteFromLogo(companyLogo);
        int vibrantColor;
        // The vibrant swatch is preferred; otherwise the dominant color is used, with colorPrimary
        // as its default and the dominant swatch's text color.
        if (palette.getVibrantSwatch() != null) {
            vibrantColor = palette.getVibrantSwatch().getRgb();
            vibrantContrastBodyTextColor = palette.getVibrantSwatch().getBodyTextColor();
        }
        else {
            vibrantColor = palette.getDominantColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            vibrantContrastBodyTextColor = palette.getDominantSwatch().getBodyTextColor();
        }

        // The background gradient runs from the main color to the light muted color, which falls
        // back to the main color.
        GradientDrawable gradientDrawable = shortCuts.getGradientFromColors(vibrantColor, palette.getLightMutedColor(vibrantColor));

        companyLogoImageView.setImageBitmap(companyLogo);
        companyNameTextView.setText(companyName);
        companyNameTextView.setTextColor(vibrantColor);
        descriptionTextView.setTextColor(vibrantContrastBodyTextColor);
        resendEmailButton.setTextColor(vibrantColor);

        root.setBackground(gradientDrawable);

        resendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset goes to the email passed in the arguments, not to anything the user
                // typed in the dialog.
                logInModel.resetPassword(userEmail);
                dismiss();
            }
        });

        return view;
    }


    public int getScreenWidth() {
        // Uses the system display metrics, so the width is in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
