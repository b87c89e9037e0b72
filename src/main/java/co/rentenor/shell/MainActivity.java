package co.rentenor.shell;

import co.rentenor.shell.jsbridge.BridgeActivity;

/**
 * The app's main page, opened by the splash screen and by push notifications with the page to
 * show in the "url" extra.
 */
public class MainActivity extends BridgeActivity {
}
