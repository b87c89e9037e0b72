/*
 * Gives each text entry a public static final int identifier; the field holds a number, not the
 * text itself. Names with an initializer are compile-time constants that javac copies into
 * callers, while the rest are blank finals that the static block at the end assigns once when
 * Strings is first initialised. Callers read both kinds the same way, but only the first kind can
 * be a switch case label.
 */
package co.rentenor.shell.jsbridge;

public final class Strings {
    /**
     * The abc_ entries take the consecutive values 0x7f080000 through 0x7f080012, nineteen in all,
     * each fixed at its declaration; status_bar_notification_info_overflow and swipeback_back
     * continue the run at 0x7f080013 and 0x7f080014, and app_name takes 0x7f080015 in the static
     * block.
     */
    public static final int abc_action_bar_home_description = 0x7f080000;
    public static final int abc_action_bar_home_description_format = 0x7f080001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f080002;
    public static final int abc_action_bar_up_description = 0x7f080003;
    public static final int abc_action_menu_overflow_description = 0x7f080004;
    public static final int abc_action_mode_done = 0x7f080005;
    public static final int abc_activity_chooser_view_see_all = 0x7f080006;
    public static final int abc_activitychooserview_choose_application = 0x7f080007;
    public static final int abc_capital_off = 0x7f080008;
    public static final int abc_capital_on = 0x7f080009;
    public static final int abc_search_hint = 0x7f08000a;
    public static final int abc_searchview_description_clear = 0x7f08000b;
    public static final int abc_searchview_description_query = 0x7f08000c;
    public static final int abc_searchview_description_search = 0x7f08000d;
    public static final int abc_searchview_description_submit = 0x7f08000e;
    public static final int abc_searchview_description_voice = 0x7f08000f;
    public static final int abc_shareactionprovider_share_with = 0x7f080010;
    public static final int abc_shareactionprovider_share_with_application = 0x7f080011;
    public static final int abc_toolbar_collapse_description = 0x7f080012;
    public static final int app_name;
    public static final int app_upgrade_background;
    public static final int app_upgrade_cancel;
    /**
     * Only member of the app_upgrade_ group fixed inline: its neighbours app_upgrade_cancel at
     * 0x7f080017 and app_upgrade_err at 0x7f080019 are blank finals, so in a switch over upgrade
     * messages app_upgrade_desc can be a case label while the others cannot.
     */
    public static final int app_upgrade_desc = 0x7f080018;
    public static final int app_upgrade_err;
    public static final int app_upgrade_file_size;
    public static final int app_upgrade_later;
    public static final int app_upgrade_latest_version;
    public static final int app_upgrade_now;
    public static final int app_upgrade_running;
    public static final int app_upgrade_title;
    public static final int app_upgrade_updates;
    public static final int app_upgrade_updates_empty;
    /**
     * Sorted by name among the app_ entries, but numerically in the top run with beaconurl
     * 0x7f080069, bottom_sheet_behavior 0x7f08006a and character_counter_pattern 0x7f08006b, all
     * of them inline constants.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f080068;
    public static final int barcode_title = 0x7f08001e;
    public static final int basic_cancel;
    public static final int basic_content = 0x7f080020;
    public static final int basic_ok = 0x7f080021;
    public static final int basic_positioning_failure;
    public static final int basic_tip = 0x7f080023;
    public static final int basic_title = 0x7f080024;
    public static final int beacon_unsupported;
    public static final int beaconurl = 0x7f080069;
    public static final int bottom_sheet_behavior = 0x7f08006a;
    public static final int character_counter_pattern = 0x7f08006b;
    public static final int conf_hint;
    public static final int conf_save;
    public static final int conf_url_empty;
    public static final int confurl;
    public static final int copied_to_clipboard = 0x7f08005e;
    public static final int copy_link = 0x7f08005f;
    public static final int data_reload = 0x7f08002a;
    public static final int defaulturl;
    public static final int exit_app;
    public static final int failed_to_read_data = 0x7f08002c;
    public static final int favorite_success = 0x7f08002d;
    public static final int find = 0x7f080060;
    public static final int image_all;
    public static final int image_choose = 0x7f08002f;
    public static final int image_compress_ing;
    public static final int image_crop;
    public static final int image_done;
    public static final int image_done_num;
    public static final int image_full;
    public static final int image_label;
    public static final int image_message_max_num;
    public static final int image_num_postfix;
    public static final int image_preview;
    public static final int image_preview_num;
    public static final int image_save_ing;
    public static final int image_takepicture = 0x7f08003b;
    public static final int image_use = 0x7f08003c;
    public static final int network_unconn;
    public static final int open_with = 0x7f080061;
    /**
     * Blank final set to 0x7f08006f, the highest number in the class, while pay_confirm through
     * pay_success sit at 0x7f08003e to 0x7f080041; sharing a name prefix says nothing about how
     * close two values are.
     */
    public static final int pay_canceled;
    public static final int pay_confirm;
    public static final int pay_failed;
    public static final int pay_refunded;
    public static final int pay_success;
    public static final int permission_denied;
    public static final int refresh = 0x7f080062;
    public static final int scan_tip;
    public static final int share_canceled;
    public static final int share_completed;
    public static final int share_email_title;
    public static final int share_failed;
    public static final int share_platform_email;
    public static final int share_platform_qq;
    public static final int share_platform_qzone;
    public static final int share_platform_sms;
    public static final int share_platform_uninstalled_tip;
    public static final int share_platform_wechat;
    public static final int share_platform_wechatmoments;
    public static final int share_platform_weibo;
    public static final int share_via = 0x7f080063;
    public static final int status_bar_notification_info_overflow = 0x7f080013;
    public static final int swipeback_back = 0x7f080014;
    public static final int ui_action_back;
    public static final int ui_action_close;
    public static final int ui_action_favorite;
    public static final int ui_action_font;
    public static final int ui_action_forward;
    public static final int ui_action_home;
    public static final int ui_action_refresh;
    /**
     * Inline 0x7f080057 in the middle of the blank ui_action_ entries, which the static block sets
     * to 0x7f080050 through 0x7f080056 and 0x7f080058, so among them only ui_action_settings can
     * be a switch case label.
     */
    public static final int ui_action_settings = 0x7f080057;
    public static final int ui_action_share;
    public static final int ui_menu1;
    public static final int ui_menu2;
    public static final int ui_menu3;
    public static final int ui_menu4;
    public static final int url_face_collection = 0x7f08006d;
    public static final int url_face_finder = 0x7f08006e;
    public static final int wrong_config_file;

    static {
        app_name = 0x7f080015;
        app_upgrade_background = 0x7f080016;
        app_upgrade_cancel = 0x7f080017;
        app_upgrade_err = 0x7f080019;
        app_upgrade_file_size = 0x7f080064;
        app_upgrade_later = 0x7f08001a;
        app_upgrade_latest_version = 0x7f080065;
        app_upgrade_now = 0x7f08001b;
        app_upgrade_running = 0x7f08001c;
        app_upgrade_title = 0x7f08001d;
        app_upgrade_updates = 0x7f080066;
        app_upgrade_updates_empty = 0x7f080067;
        basic_cancel = 0x7f08001f;
        basic_positioning_failure = 0x7f080022;
        beacon_unsupported = 0x7f080025;
        conf_hint = 0x7f080026;
        conf_save = 0x7f080027;
        conf_url_empty = 0x7f080028;
        confurl = 0x7f080029;
        defaulturl = 0x7f08006c;
        exit_app = 0x7f08002b;
        image_all = 0x7f08002e;
        image_compress_ing = 0x7f080030;
        image_crop = 0x7f080031;
        image_done = 0x7f080032;
        image_done_num = 0x7f080033;
        image_full = 0x7f080034;
        image_label = 0x7f080035;
        image_message_max_num = 0x7f080036;
        image_num_postfix = 0x7f080037;
        image_preview = 0x7f080038;
        image_preview_num = 0x7f080039;
        image_save_ing = 0x7f08003a;
        network_unconn = 0x7f08003d;
        pay_canceled = 0x7f08006f;
        pay_confirm = 0x7f08003e;
        pay_failed = 0x7f08003f;
        pay_refunded = 0x7f080040;
        pay_success = 0x7f080041;
        permission_denied = 0x7f080042;
        scan_tip = 0x7f080043;
        share_canceled = 0x7f080044;
        share_completed = 0x7f080045;
        share_email_title = 0x7f080046;
        share_failed = 0x7f080047;
        // The share_platform_ entries run from 0x7f080048 to 0x7f08004f in declaration order, one
        // number apart, so inserting a name into this group leaves no free number between them.
        share_platform_email = 0x7f080048;
        share_platform_qq = 0x7f080049;
        share_platform_qzone = 0x7f08004a;
        share_platform_sms = 0x7f08004b;
        share_platform_uninstalled_tip = 0x7f08004c;
        share_platform_wechat = 0x7f08004d;
        share_platform_wechatmoments = 0x7f08004e;
        share_platform_weibo = 0x7f08004f;
        ui_action_back = 0x7f080050;
        ui_action_close = 0x7f080051;
        ui_action_favorite = 0x7f080052;
        ui_action_font = 0x7f080053;
        ui_action_forward = 0x7f080054;
        ui_action_home = 0x7f080055;
        ui_action_refresh = 0x7f080056;
        ui_action_share = 0x7f080058;
        ui_menu1 = 0x7f080059;
        ui_menu2 = 0x7f08005a;
        ui_menu3 = 0x7f08005b;
        ui_menu4 = 0x7f08005c;
        wrong_config_file = 0x7f08005d;
    }
}
