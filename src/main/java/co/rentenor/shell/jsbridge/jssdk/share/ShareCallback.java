/*
 * No-op share outcome hooks; subclasses override only the events they need.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

public class ShareCallback {

	public void onSuccess() {
	}
	
	public void onFailure(Throwable throwable) {
	}
	
	public void onCancel() {
	}
}
