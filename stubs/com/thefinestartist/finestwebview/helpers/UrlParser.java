// Stand-in for FinestWebView's URL helper: the host of a URL.
package com.thefinestartist.finestwebview.helpers;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlParser {
    private UrlParser() {
    }

    /** The URL's host, or the URL itself when it cannot be parsed. */
    public static String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
