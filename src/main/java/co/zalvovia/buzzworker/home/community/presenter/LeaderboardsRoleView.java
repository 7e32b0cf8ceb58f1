/*
 * Custom RelativeLayout that inflates a role row into itself and exposes its container, role label
 * and position text. It also stores a role key string that is never displayed, so callers can tell
 * which role a row stands for. Only the Context constructor exists, so the view is built in code
 * rather than inflated from XML attributes.
 */
package co.zalvovia.buzzworker.home.community.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.zalvovia.buzzworker.R;

public class LeaderboardsRoleView extends RelativeLayout {

    LinearLayout root;
    TextView role;
    TextView position;
    public String roleKey;

    public LeaderboardsRoleView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which is
     * why the findViewById calls that follow can find them.
     */
    private void init(Context context) {
        // inflate
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_community_leaderboards_role, this, true);
        root = findViewById(R.id.viewCommunityLeaderboardsRoleContainer);
        role = findViewById(R.id.viewCommunityLeaderboardsRoleText);
        position = findViewById(R.id.viewCommunityLeaderboardsRoleValue);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public TextView getLabel() {
        return role;
    }

    public void setLabel(String text) {
        role.setText(text);
    }

    public String getRoleKey() {
        return roleKey;
    }

    /**
     * The role key is plain data, independent of the label text set through setLabel.
     */
    public void setRoleKey(String roleKey) {
        this.roleKey = roleKey;
    }

    public TextView getPosition() {
        return position;
    }

    /**
     * The caller passes already formatted text; this view applies no formatting of its own.
     */
    public void setPosition(String text) {
        position.setText(text);
    }
}
