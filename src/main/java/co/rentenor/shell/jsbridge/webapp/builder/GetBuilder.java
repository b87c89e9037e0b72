package co.rentenor.shell.jsbridge.webapp.builder;

import co.rentenor.shell.jsbridge.webapp.request.GetRequest;
import co.rentenor.shell.jsbridge.webapp.request.RequestCall;

/**
 * Builds a GET call.
 */
public class GetBuilder {

    /**
     * Stays null until url() is called; build() passes whatever is set.
     */
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Each call creates a new GetRequest with only the URL; the other three constructor arguments
     * are null.
     */
    public RequestCall build() {
        return new GetRequest(url, null, null, null).build();
    }
}
