/*
 * Share content passed to platform targets; Serializable so WBShareActivity can receive it as an
 * intent extra.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import java.io.Serializable;

public final class ShareParams implements Serializable {

    String title;
    String targetUrl;
    String summary;
    String imageUrl;
    
}
