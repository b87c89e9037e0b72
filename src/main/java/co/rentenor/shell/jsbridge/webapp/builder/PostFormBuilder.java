/*
 * Collects a URL and any number of files, then builds a multipart POST RequestCall through
 * PostFormRequest. Its methods return the builder for chaining.
 */
package co.rentenor.shell.jsbridge.webapp.builder;

import co.rentenor.shell.jsbridge.webapp.request.PostFormRequest;
import co.rentenor.shell.jsbridge.webapp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a multipart POST call carrying files.
 */
public class PostFormBuilder {

    private String url;
    /**
     * Filled in call order by addFile; the same list object is handed to PostFormRequest on build.
     */
    private final List<PostFormRequest.FileInput> files = new ArrayList<PostFormRequest.FileInput>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Each call appends one more file part, so calling it three times sends three files.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new PostFormRequest.FileInput(name, filename, file));
        return this;
    }

    /**
     * The URL and file list are passed on; the other three constructor arguments are null.
     */
    public RequestCall build() {
        return new PostFormRequest(url, null, null, null, files).build();
    }
}
