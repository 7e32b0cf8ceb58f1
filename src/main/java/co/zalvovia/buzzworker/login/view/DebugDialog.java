/*
 * Debug dialog that writes an integer under the environment_mode preference key, and optionally a
 * typed base URL, into the preferences from ShortCuts.getPrefs. Four preset buttons share one
 * click listener keyed on view id, and the set button stores the typed URL. Every write uses
 * apply(), so it is persisted asynchronously and is seen only by code that reads the preferences
 * afterwards.
 */
package co.zalvovia.buzzworker.login.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.ShortCuts;

public class DebugDialog extends DialogFragment
{
    ShortCuts shortCuts = new ShortCuts();
    @BindView(R.id.debugDialogRoot)
    LinearLayout root;

    @BindView(R.id.debugButtonProd)
    Button prod;
    @BindView(R.id.debugButtonDev)
    Button dev;
    @BindView(R.id.debugButtonDemo)
    Button demo;
    @BindView(R.id.debugButtonHatchery)
    Button hatchery;

    @BindView(R.id.debugDialogCustomUrlEditText)
    EditText customUrlEditText;
    @BindView(R.id.debugDialogCustomUrlSetButton)
    Button customUrlSetButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.debug_dialog_layout, container, false);
        // Removes the title bar. Window features must be requested before the dialog's content is
        // set, which DialogFragment does after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.bind(this, view);

        // Sets a minimum of 90% of the full display width. On a 1080-pixel-wide screen the root's
        // minimum becomes 972 pixels.
        root.setMinimumWidth((int) (getScreenWidth() * 0.9f));

        prod.setOnClickListener(onClickListener);
        dev.setOnClickListener(onClickListener);
        demo.setOnClickListener(onClickListener);
        hatchery.setOnClickListener(onClickListener);

        // Stores the text exactly as typed, even when empty, then writes mode 6 through a separate
        // editor and apply() call.
        customUrlSetButton.setOnClickListener(v -> {
            shortCuts.getPrefs(getActivity()).edit().putString(getString(R.string.custom_base_url), customUrlEditText
                    .getText()
                    .toString())
                    .apply();

            shortCuts.getPrefs(getActivity()).edit().putInt(getString(R.string.environment_mode), 6).apply();
            Toast.makeText(getActivity(), "Custom url activated", Toast.LENGTH_SHORT).show();
            DebugDialog.this.dismiss();
        });

        return view;
    }

    /**
     * Preset modes by button id are production 0, demo 1, dev 2 and hatchery 5. Every preset
     * except hatchery closes the dialog after its Toast.
     */
    View.OnClickListener onClickListener = v -> {
        switch (v.getId())
        {
            case R.id.debugButtonProd:
                shortCuts.getPrefs(getActivity()).edit().putInt(getString(R.string.environment_mode), 0)
                        .apply();
                Toast.makeText(getActivity(), "Production url activated", Toast.LENGTH_SHORT).show();
                DebugDialog.this.dismiss();
                break;

            case R.id.debugButtonDev:
                shortCuts.getPrefs(getActivity()).edit().putInt(getString(R.string.environment_mode), 2)
                        .apply();
                Toast.makeText(getActivity(), "Dev url activated", Toast.LENGTH_SHORT).show();
                DebugDialog.this.dismiss();
                break;

            case R.id.debugButtonDemo:
                shortCuts.getPrefs(getActivity()).edit().putInt(getString(R.string.environment_mode), 1)
                        .apply();
                Toast.makeText(getActivity(), "Demo url activated", Toast.LENGTH_SHORT).show();
                DebugDialog.this.dismiss();
                break;

            case R.id.debugButtonHatchery:
                customUrlEditText.setText("http://10.0.20.:8000");
                customUrlEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Index 15 puts the cursor after the first fifteen characters of the prefilled
                // text, just before the colon and port.
                customUrlEditText.setSelection(15);
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(customUrlEditText, InputMethodManager.SHOW_IMPLICIT);
                // Mode 5 is saved immediately, but the prefilled URL is not. The URL is stored
                // only if set is pressed, and that press also overwrites the mode with 6.
                shortCuts.getPrefs(getActivity()).edit().putInt(getString(R.string.environment_mode), 5)
                        .apply();
                break;
        }
    };

    /**
     * Reads system resources, so the result is the whole display's pixel width, not the dialog
     * window's width.
     */
    public int getScreenWidth()
    {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
