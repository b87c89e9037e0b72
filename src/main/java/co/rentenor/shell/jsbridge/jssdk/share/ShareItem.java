/*
 * One grid cell of the share panel: label, icon resource, the package checked for installation
 * (empty to skip the check) and the platform key that onItemClick matches.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

final class ShareItem {
    
    final ShareDialog dialog;

    public ShareItem(ShareDialog dialog, String title, int iconRes, String packageName, String platform) {
    	this.dialog = dialog;
        this.title = title;
        this.iconRes = iconRes;
        this.packageName = packageName;
        this.platform = platform;
    }

    int iconRes;
    String title;
    String platform;
    String packageName;
}
