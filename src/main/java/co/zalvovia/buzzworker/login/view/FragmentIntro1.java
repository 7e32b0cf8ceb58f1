/*
 * A static intro page: the fragment only inflates its fixed layout, keeps no state and binds no
 * views, so all of the page's content lives in that layout.
 */
package co.zalvovia.buzzworker.login.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.zalvovia.buzzworker.R;

public class FragmentIntro1 extends Fragment
{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState)
    {
        // Inflated without attaching, because the ViewPager adds the returned page view itself.
        return inflater.inflate(R.layout.fragment_intro_1, container, false);
    }
}
