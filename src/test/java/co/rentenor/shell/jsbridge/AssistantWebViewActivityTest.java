/*
 * Tests AssistantWebViewActivity, the page opened from a link or from a WebViewBuilder launch.
 * openLink runs a URL through a fresh BridgeWebView's client, checks that a new-task Intent for
 * AssistantWebViewActivity was started, and builds the activity from that Intent. The shadow web
 * view loads nothing and keeps only the history the test pushes into it. So the tests push history
 * entries and call the client's page callbacks by hand. They then check button visibility and
 * enablement, back handling, dialer links, and how PDF links are sent through a viewer URL.
 */
package co.rentenor.shell.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The secondary page that a link of the main page opens. */
@RunWith(RobolectricTestRunner.class)
public class AssistantWebViewActivityTest {
    // Pages outside the local web-app scheme (http://localhost); the shadow web view fetches nothing.
    private static final String SITE = "https://localhost";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Follows a link of the main page's web view and opens the page it launches. */
    private AssistantWebViewActivity openLink(String url) {
        BridgeWebView mainView = new BridgeWebView(app);
        WebViewClient client = shadowOf(mainView).getWebViewClient();
        // A result of true means the client handled the link itself, by starting the secondary
        // page, instead of letting this web view load it.
        assertTrue(client.shouldOverrideUrlLoading(mainView, url));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AssistantWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The view was built on the application context. Starting an activity from a context that
        // is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so the flag must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(AssistantWebViewActivity.class, started).setup().get();
    }

    @Test
    public void mainPageLinkOpensSecondaryPageAndTelOpensDialer() {
        String url = SITE + "/news.html";
        AssistantWebViewActivity page = openLink(url);
        // The builder travels as a Serializable extra named "builder", and its url field must hold
        // the link unchanged.
        assertEquals(url, ((WebViewBuilder) page.getIntent().getSerializableExtra("builder")).url);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

        BridgeWebView mainView = new BridgeWebView(app);
        // A tel: link is not loaded either. It becomes an ACTION_DIAL Intent with the same URI,
        // which opens the dialer with the number filled in rather than placing a call.
        assertTrue(shadowOf(mainView).getWebViewClient().shouldOverrideUrlLoading(mainView, "tel:10086"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void linkPageHidesWhatItsBuilderHides() {
        AssistantWebViewActivity page = openLink(SITE + "/a.html");
        ShadowWebView shadow = shadowOf(page.webView);
        // Two entries give the page back history. So the buttons stay gone only because a link's
        // default builder hides them, not because history is missing.
        shadow.pushEntryToHistory(SITE + "/a.html");
        shadow.pushEntryToHistory(SITE + "/b.html");
        shadow.getWebViewClient().onPageFinished(page.webView, SITE + "/b.html");
        // hideBackButton, hideForwardButton, hideClose, hideProgress and hideMenu, history or not.
        for (View view : new View[]{page.backButton, page.forwardButton, page.closeButton, page.progressBar, page.moreButton})
            assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void backAndForwardFollowFlagsAndHistory() {
        String first = SITE + "/a.html";
        String second = SITE + "/b.html";
        // Unlike a link's default builder, this one asks for the back and forward buttons. launch
        // starts the activity through the application context.
        new WebViewBuilder(app).showBackButton().showForwardButton().launch(first);
        AssistantWebViewActivity page = Robolectric.buildActivity(AssistantWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowWebView shadow = shadowOf(page.webView);
        WebViewClient client = shadow.getWebViewClient();

        // No history either way: both buttons are gone.
        client.onPageFinished(page.webView, first);
        assertEquals(View.GONE, page.backButton.getVisibility());
        assertEquals(View.GONE, page.forwardButton.getVisibility());
        assertEquals("localhost", page.urlView.getText().toString());

        // Back history: both show; back is enabled, forward is not.
        shadow.pushEntryToHistory(first);
        shadow.pushEntryToHistory(second);
        // With history [a, b] at index 1, back is possible and forward is not. Once either
        // direction is possible, both buttons are shown, and their enabled state tells which one
        // works.
        client.onPageFinished(page.webView, second);
        assertEquals(View.VISIBLE, page.backButton.getVisibility());
        assertTrue(page.backButton.isEnabled());
        assertEquals(View.VISIBLE, page.forwardButton.getVisibility());
        assertFalse(page.forwardButton.isEnabled());

        // After going back only forward history is left.
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        client.onPageFinished(page.webView, first);
        assertEquals(View.VISIBLE, page.backButton.getVisibility());
        assertFalse(page.backButton.isEnabled());
        assertTrue(page.forwardButton.isEnabled());

        // Without history back closes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pdfLinkGoesThroughTheViewer() {
        AssistantWebViewActivity page = openLink(SITE + "/list.html");
        ShadowWebView shadow = shadowOf(page.webView);
        String pdf = SITE + "/docs/report.pdf";
        // For a .pdf address, onPageStarted makes the web view load the viewer URL, with the PDF
        // address percent-encoded as its url parameter.
        shadow.getWebViewClient().onPageStarted(page.webView, pdf, null);
        String viewer = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf);
        assertEquals(viewer, shadow.getLastLoadedUrl());

        // The viewer's own address is not wrapped again.
        page.webView.loadUrl("about:blank");
        shadow.getWebViewClient().onPageStarted(page.webView, viewer, null);
        assertEquals("about:blank", shadow.getLastLoadedUrl());
    }
}
