package co.rentenor.shell.jsbridge;

import co.rentenor.shell.lionmall.R;

/**
 * Style resource ids, named as in R.style.
 */
public final class StyleIds {
    public static final int FinestWebViewTheme = R.style.FinestWebViewTheme;
    public static final int ShareDialogTheme = R.style.ShareDialogTheme;
}
