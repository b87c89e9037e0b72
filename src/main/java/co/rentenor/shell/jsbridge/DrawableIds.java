/*
 * Copies drawable resource ids from the generated R class into constants for the jsbridge package.
 * Each field takes the matching R.drawable id when the class is initialised.
 */
package co.rentenor.shell.jsbridge;

import co.rentenor.shell.lionmall.R;

/**
 * Drawable resource ids, named as in R.drawable.
 */
public final class DrawableIds {
    public static final int selector_light_theme = R.drawable.selector_light_theme;
    public static final int logo_wechat = R.drawable.logo_wechat;
    public static final int logo_wechatmoments = R.drawable.logo_wechatmoments;
    public static final int logo_qq = R.drawable.logo_qq;
    public static final int logo_qzone = R.drawable.logo_qzone;
    public static final int logo_sinaweibo = R.drawable.logo_sinaweibo;
    public static final int logo_email = R.drawable.logo_email;
    public static final int logo_sms = R.drawable.logo_sms;
    public static final int image_placeholder = R.drawable.image_placeholder;
}
