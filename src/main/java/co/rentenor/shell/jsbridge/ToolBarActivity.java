package co.rentenor.shell.jsbridge;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

/**
 * Activity with the action bar the page drives: its title, the buttons of the options menu
 * (MenuIds.menu_main), the back arrow and the bar itself. A tapped button is handed to
 * onBarButton under its page name ("BarButton.Home", "BarButton.Back", ...).
 */
public class ToolBarActivity extends AppCompatActivity {
    /** Menu item ids and the names the page gives them in barButtonItems, in the same order. */
    static final int[] ACTION_IDS = {Id.action_home, Id.action_back, Id.action_forward, Id.action_refresh,
            Id.action_favorite, Id.action_close, Id.action_font, Id.action_share, Id.action_settings};
    static final String[] ACTION_NAMES = {"BarButton.Home", "BarButton.Back", "BarButton.Forward", "BarButton.Refresh",
            "BarButton.Favorite", "BarButton.Close", "BarButton.Font", "BarButton.Share", "BarButton.Settings"};
    static final int[] ACTION_LABELS = {Strings.ui_action_home, Strings.ui_action_back, Strings.ui_action_forward,
            Strings.ui_action_refresh, Strings.ui_action_favorite, Strings.ui_action_close, Strings.ui_action_font,
            Strings.ui_action_share, Strings.ui_action_settings};

    /** The right-hand buttons the page asked for; null shows none. */
    List<String> barButtons;
    boolean menuVisible = true;
    Menu menu;

    public void setBarButtons(List<String> buttons) {
        barButtons = buttons;
        invalidateOptionsMenu();
    }

    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
        invalidateOptionsMenu();
    }

    public void setBackEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setActionBarShown(boolean shown) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (shown)
                actionBar.show();
            else
                actionBar.hide();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_main, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < ACTION_IDS.length; i++) {
            MenuItem item = menu.findItem(ACTION_IDS[i]);
            if (item != null)
                item.setVisible(menuVisible && barButtons != null && barButtons.contains(ACTION_NAMES[i]));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBarButton("BarButton.Back");
            return true;
        }
        for (int i = 0; i < ACTION_IDS.length; i++) {
            if (item.getItemId() == ACTION_IDS[i]) {
                onBarButton(ACTION_NAMES[i]);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /** Relabels the menu items after a language change. */
    public void updateMenuLabels() {
        if (menu == null)
            return;
        for (int i = 0; i < ACTION_IDS.length; i++) {
            MenuItem item = menu.findItem(ACTION_IDS[i]);
            if (item != null)
                item.setTitle(getString(ACTION_LABELS[i]));
        }
    }

    /** A bar button was tapped; the bridge activity passes it to the page. */
    protected void onBarButton(String name) {
    }
}
