/*
 * Gathers integer resource ids under their resource names. Most are compile-time constants. The
 * last two are assigned once in the static initialiser, which runs before any other class can read
 * them.
 */
package co.rentenor.shell.jsbridge;

/**
 * These are integer resource ids, not the values themselves. Read them through Resources, for
 * example getInteger, to get the number. All share the 0x7f0c prefix.
 */
public final class IntegerIds {
    public static final int abc_config_activityDefaultDur = 0x7f0c0002;
    public static final int abc_config_activityShortDur = 0x7f0c0003;
    public static final int abc_max_action_buttons = 0x7f0c0000;
    public static final int back_slide_in_duration = 0x7f0c0004;
    public static final int back_slide_out_duration = 0x7f0c0005;
    public static final int bottom_sheet_slide_duration = 0x7f0c0006;
    public static final int cancel_button_image_alpha = 0x7f0c0007;
    public static final int design_snackbar_text_max_lines = 0x7f0c0001;
    public static final int slide_in_duration = 0x7f0c0008;
    public static final int slide_out_duration = 0x7f0c0009;
    public static final int stack_duration = 0x7f0c000a;
    public static final int status_bar_notification_info_maxnum = 0x7f0c000b;
    public static final int svanimation_default_duration = 0x7f0c000c;
    /**
     * viewfinder_border_length and viewfinder_border_width are set in the static block, so they
     * are not compile-time constants and cannot be switch labels.
     */
    public static final int viewfinder_border_length;
    public static final int viewfinder_border_width;

    static {
        // Each is assigned exactly once, as the final modifier requires. A second assignment, or
        // none, would not compile.
        viewfinder_border_length = 0x7f0c000d;
        viewfinder_border_width = 0x7f0c000e;
    }
}
