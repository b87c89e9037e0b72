/*
 * Gives each name a fixed int identifier, one public static final field per name, inside a final
 * holder class with no other members. Callers read these fields to refer to resources by number.
 * Some fields receive their number in the declaration and the rest in the static initializer at
 * the end. The two groups differ in how javac compiles the callers that read them and in when
 * their value becomes visible.
 */
package co.rentenor.shell.jsbridge;

/**
 * Declares no constructor, so Java supplies a public no-argument one; an instance would hold no
 * state, since every field is static.
 */
public final class Id {
    /**
     * A field initialised in its declaration with a literal is a constant variable: javac copies
     * the number into every class that reads it, so after this line changes a caller keeps the old
     * value until the caller itself is recompiled, and reading the field does not trigger
     * initialisation of Id.
     */
    public static final int FILL = 0x7f0e004c;
    /**
     * FILL and STROKE come before every lowercase name because the ordering follows character
     * codes, in which capital letters sort before lowercase ones and '0' sorts before '_'.
     */
    public static final int STROKE = 0x7f0e004d;
    public static final int action0 = 0x7f0e00ce;
    /**
     * No value here, so this is a blank final that the static block assigns; it is not a constant
     * variable, so callers read it from Id at run time, the first such read initialises Id and
     * runs that block, and the field cannot be used as a case label in a switch statement.
     */
    public static final int action_back;
    /**
     * Each literal in Id begins with 0x7f0e, so its top bit is clear and every value here is a
     * positive int; a literal of 0x80000000 or above would still compile but be negative.
     */
    public static final int action_bar = 0x7f0e0070;
    /**
     * Fields are ordered by name, not by number: this one holds 0x7f0e0000, the smallest value in
     * the class, yet sits between action_bar and action_bar_container, so a field's place in the
     * list tells nothing about its value.
     */
    public static final int action_bar_activity_content = 0x7f0e0000;
    public static final int action_bar_container = 0x7f0e006f;
    public static final int action_bar_root = 0x7f0e006b;
    public static final int action_bar_spinner = 0x7f0e0001;
    public static final int action_bar_subtitle = 0x7f0e0051;
    public static final int action_bar_title = 0x7f0e0050;
    public static final int action_close;
    public static final int action_context_bar = 0x7f0e0071;
    public static final int action_divider = 0x7f0e00d2;
    public static final int action_favorite;
    public static final int action_font;
    public static final int action_forward;
    public static final int action_home;
    public static final int action_menu_divider = 0x7f0e0002;
    public static final int action_menu_presenter = 0x7f0e0003;
    public static final int action_mode_bar = 0x7f0e006d;
    public static final int action_mode_bar_stub = 0x7f0e006c;
    public static final int action_mode_close_button = 0x7f0e0052;
    public static final int action_refresh;
    /**
     * Worked contrast: because this field is a constant, case Id.action_settings compiles inside a
     * switch, while case Id.action_back does not, even though action_back ends up as 0x7f0e00fa;
     * comparing against a blank final needs an if with == instead.
     */
    public static final int action_settings = 0x7f0e0101;
    public static final int action_share;
    /**
     * Names keep the mixed styles seen here, camelCase, snake_case, upper case and trailing
     * digits; each is an exact Java identifier that callers spell out, so renaming a field breaks
     * every reference to it at compile time.
     */
    public static final int actionbarLayoutId = 0x7f0e00ba;
    public static final int activity_chooser_view_content = 0x7f0e0053;
    public static final int alertTitle = 0x7f0e005f;
    public static final int always = 0x7f0e0047;
    public static final int appBar = 0x7f0e0096;
    public static final int arrowBottom = 0x7f0e00dc;
    public static final int arrowTop = 0x7f0e00db;
    public static final int back = 0x7f0e00e4;
    public static final int bar_layout;
    public static final int beginning = 0x7f0e0045;
    public static final int bottom = 0x7f0e0025;
    public static final int bottomContainer = 0x7f0e00f5;
    public static final int btnBottomCenter = 0x7f0e00f7;
    public static final int btnBottomLeft = 0x7f0e00f6;
    public static final int btnBottomRight = 0x7f0e00f8;
    public static final int btn_cancelShare;
    public static final int btn_home;
    public static final int btn_looking;
    public static final int btn_neg = 0x7f0e00ed;
    public static final int btn_parking;
    public static final int btn_pos = 0x7f0e00ef;
    public static final int btn_testing;
    public static final int buttonPanel = 0x7f0e005a;
    public static final int camera = 0x7f0e00b2;
    public static final int cancel_action = 0x7f0e00cf;
    /**
     * Java does not check that two fields hold different numbers; if two names ever shared one, a
     * comparison against either field would also match the other, so distinct values for distinct
     * names rest only on the numbers written here.
     */
    public static final int center = 0x7f0e0026;
    public static final int centerLayout = 0x7f0e00e5;
    public static final int center_horizontal = 0x7f0e0027;
    public static final int center_vertical = 0x7f0e0028;
    public static final int check;
    public static final int checkbox = 0x7f0e0068;
    public static final int checkbox_select;
    public static final int chronometer = 0x7f0e00d5;
    public static final int circle = 0x7f0e0038;
    public static final int circleProgressBar = 0x7f0e00f2;
    public static final int clip_horizontal = 0x7f0e0034;
    public static final int clip_vertical = 0x7f0e0035;
    public static final int close = 0x7f0e00e3;
    public static final int collapseActionView = 0x7f0e0048;
    public static final int contentPanel = 0x7f0e0060;
    public static final int content_frame;
    public static final int coordinatorLayout = 0x7f0e0094;
    public static final int cropImageView;
    public static final int custom = 0x7f0e0066;
    public static final int customPanel = 0x7f0e0065;
    public static final int decor_content_parent = 0x7f0e006e;
    public static final int default_activity_button = 0x7f0e0056;
    public static final int design_bottom_sheet = 0x7f0e009b;
    public static final int design_menu_item_action_area = 0x7f0e00a2;
    public static final int design_menu_item_action_area_stub = 0x7f0e00a1;
    public static final int design_menu_item_text = 0x7f0e00a0;
    public static final int design_navigation_view = 0x7f0e009f;
    public static final int disableHome = 0x7f0e0016;
    public static final int divider = 0x7f0e00e9;
    public static final int done_text;
    public static final int edit_query = 0x7f0e0072;
    public static final int end = 0x7f0e0029;
    public static final int end_padder = 0x7f0e00da;
    public static final int enterAlways = 0x7f0e001d;
    public static final int enterAlwaysCollapsed = 0x7f0e001e;
    public static final int errorContainer;
    public static final int etMsg = 0x7f0e00f4;
    public static final int exitUntilCollapsed = 0x7f0e001f;
    public static final int expand_activities_button = 0x7f0e0054;
    public static final int expanded_menu = 0x7f0e0067;
    public static final int fill = 0x7f0e0036;
    public static final int fill_horizontal = 0x7f0e0037;
    public static final int fill_vertical = 0x7f0e002a;
    public static final int first_image;
    public static final int fixed = 0x7f0e004e;
    public static final int fl_camera = 0x7f0e00af;
    public static final int float_id = 0x7f0e00ad;
    public static final int fm_faceMask = 0x7f0e00b1;
    public static final int folder_layout;
    public static final int folder_list;
    public static final int folder_name;
    public static final int forward = 0x7f0e00e7;
    public static final int fullWebView = 0x7f0e00bf;
    public static final int fullscreen_content_controls;
    public static final int gradient = 0x7f0e0097;
    public static final int gv_share;
    public static final int home = 0x7f0e0004;
    public static final int homeAsUp = 0x7f0e0017;
    public static final int icon = 0x7f0e0058;
    public static final int ifRoom = 0x7f0e0049;
    public static final int image = 0x7f0e0055;
    public static final int image_num;
    public static final int imageview_failure = 0x7f0e00a4;
    public static final int imageview_progress_spinner = 0x7f0e00a3;
    public static final int imageview_success = 0x7f0e00a5;
    public static final int imgRichpushBtnBack = 0x7f0e00bc;
    public static final int imgView = 0x7f0e00bd;
    public static final int img_line = 0x7f0e00ee;
    public static final int info = 0x7f0e00d9;
    public static final int is_selected;
    public static final int item_touch_helper_previous_elevation = 0x7f0e0005;
    public static final int ivBigLoading = 0x7f0e00f0;
    public static final int ivLoading;
    public static final int ivSmallLoading = 0x7f0e00f1;
    public static final int iv_err_logo = 0x7f0e008d;
    public static final int iv_shareItem;
    public static final int lLayout_bg = 0x7f0e00ea;
    public static final int left = 0x7f0e002b;
    public static final int line1 = 0x7f0e00d3;
    public static final int line3 = 0x7f0e00d7;
    public static final int listMode = 0x7f0e0013;
    public static final int list_item = 0x7f0e0057;
    public static final int ll_share = 0x7f0e00a7;
    public static final int ll_shareItem = 0x7f0e00aa;
    public static final int media_actions = 0x7f0e00d1;
    public static final int menuBackground = 0x7f0e00c3;
    public static final int menuCopyLink = 0x7f0e00ca;
    public static final int menuCopyLinkTv = 0x7f0e00cb;
    public static final int menuFind = 0x7f0e00c6;
    public static final int menuFindTv = 0x7f0e00c7;
    public static final int menuLayout = 0x7f0e00c1;
    public static final int menuOpenWith = 0x7f0e00cc;
    public static final int menuOpenWithTv = 0x7f0e00cd;
    public static final int menuRefresh = 0x7f0e00c4;
    public static final int menuRefreshTv = 0x7f0e00c5;
    public static final int menuShareVia = 0x7f0e00c8;
    public static final int menuShareViaTv = 0x7f0e00c9;
    public static final int menu_group = 0x7f0e00dd;
    public static final int middle = 0x7f0e0046;
    public static final int mini = 0x7f0e0044;
    public static final int more = 0x7f0e00e8;
    public static final int multiply = 0x7f0e002f;
    public static final int navigation_header_container = 0x7f0e009e;
    public static final int never = 0x7f0e004a;
    public static final int none = 0x7f0e0018;
    public static final int normal = 0x7f0e0014;
    public static final int not_show = 0x7f0e0041;
    public static final int parallax = 0x7f0e0023;
    public static final int parentPanel = 0x7f0e005c;
    public static final int picture;
    public static final int pin = 0x7f0e0024;
    public static final int popLayoutId = 0x7f0e00b8;
    public static final int preview_image;
    public static final int preview_pager;
    public static final int preview_text;
    public static final int progressBar = 0x7f0e0098;
    public static final int progress_circular = 0x7f0e0006;
    public static final int progress_horizontal = 0x7f0e0007;
    public static final int radio = 0x7f0e006a;
    public static final int radioButton_full_image;
    public static final int ratio_16_9 = 0x7f0e0039;
    public static final int ratio_1_1 = 0x7f0e003a;
    public static final int ratio_3_4 = 0x7f0e003b;
    public static final int ratio_4_3 = 0x7f0e003c;
    public static final int ratio_9_16 = 0x7f0e003d;
    public static final int ratio_custom = 0x7f0e003e;
    public static final int ratio_fit_image = 0x7f0e003f;
    public static final int ratio_free = 0x7f0e0040;
    public static final int right = 0x7f0e002c;
    public static final int rlRichpushTitleBar = 0x7f0e00bb;
    /**
     * Blank final that gets 0x7f0e008b in the static block; its numeric neighbours, errorContainer
     * at 0x7f0e008c and iv_err_logo at 0x7f0e008d, are one blank and one inline field, so the two
     * kinds are interleaved in value as well as in name.
     */
    public static final int rootLayout;
    public static final int sbActiveViewPosition = 0x7f0e0008;
    public static final int sbContent = 0x7f0e0009;
    public static final int sbSwipeBackView = 0x7f0e000a;
    public static final int sb__content = 0x7f0e000b;
    public static final int sb__swipeBack = 0x7f0e000c;
    public static final int sb__swipeBackContainer = 0x7f0e000d;
    public static final int sb__translationX = 0x7f0e000e;
    public static final int sb__translationY = 0x7f0e000f;
    public static final int screen = 0x7f0e0030;
    public static final int scroll = 0x7f0e0020;
    public static final int scrollIndicatorDown = 0x7f0e0064;
    public static final int scrollIndicatorUp = 0x7f0e0061;
    public static final int scrollView = 0x7f0e0062;
    public static final int scrollable = 0x7f0e004f;
    public static final int search_badge = 0x7f0e0074;
    public static final int search_bar = 0x7f0e0073;
    public static final int search_button = 0x7f0e0075;
    public static final int search_close_btn = 0x7f0e007a;
    public static final int search_edit_frame = 0x7f0e0076;
    public static final int search_go_btn = 0x7f0e007c;
    public static final int search_mag_icon = 0x7f0e0077;
    public static final int search_plate = 0x7f0e0078;
    public static final int search_src_text = 0x7f0e0079;
    public static final int search_voice_btn = 0x7f0e007d;
    public static final int select_bar_layout;
    public static final int select_dialog_listview = 0x7f0e007e;
    public static final int shadowLayout = 0x7f0e00c2;
    public static final int shortcut = 0x7f0e0069;
    public static final int showCustom = 0x7f0e0019;
    public static final int showHome = 0x7f0e001a;
    public static final int showTitle = 0x7f0e001b;
    public static final int show_always = 0x7f0e0042;
    public static final int show_on_touch = 0x7f0e0043;
    public static final int snackbar_action = 0x7f0e009d;
    public static final int snackbar_text = 0x7f0e009c;
    public static final int snap = 0x7f0e0021;
    public static final int spacer = 0x7f0e005b;
    public static final int split_action_bar = 0x7f0e0010;
    public static final int src_atop = 0x7f0e0031;
    public static final int src_in = 0x7f0e0032;
    public static final int src_over = 0x7f0e0033;
    public static final int start = 0x7f0e002d;
    public static final int status_bar_latest_event_content = 0x7f0e00d0;
    public static final int submit_area = 0x7f0e007b;
    public static final int sv_facePreview = 0x7f0e00b0;
    public static final int sv_outmost_container = 0x7f0e00c0;
    public static final int swipeRefreshLayout;
    public static final int tabBottom;
    public static final int tabMode = 0x7f0e0015;
    public static final int text = 0x7f0e00d8;
    public static final int text2 = 0x7f0e00d6;
    public static final int textSpacerNoButtons = 0x7f0e0063;
    public static final int textview_message = 0x7f0e00a6;
    public static final int time = 0x7f0e00d4;
    public static final int title = 0x7f0e0059;
    public static final int title_template = 0x7f0e005e;
    public static final int toolbar;
    public static final int toolbarLayout = 0x7f0e00e2;
    public static final int top = 0x7f0e002e;
    public static final int topPanel = 0x7f0e005d;
    public static final int touch_outside = 0x7f0e009a;
    public static final int tvMsg = 0x7f0e00f3;
    public static final int tvRichpushTitle = 0x7f0e00be;
    public static final int tv_err_text1 = 0x7f0e008e;
    public static final int tv_shareItem;
    public static final int txt_msg = 0x7f0e00ec;
    public static final int txt_title = 0x7f0e00eb;
    public static final int up = 0x7f0e0011;
    public static final int url = 0x7f0e00e6;
    public static final int useLogo = 0x7f0e001c;
    public static final int view_offset_helper = 0x7f0e0012;
    public static final int webLayout = 0x7f0e0095;
    public static final int webView;
    public static final int withText = 0x7f0e004b;
    public static final int wrap_content = 0x7f0e0022;
    public static final int wvPopwin = 0x7f0e00b9;

    static {
        // Assignments follow the declaration order, and the action_ group shows numbers running in
        // another order than names: action_home 0x7f0e00f9, action_back 0x7f0e00fa, action_forward
        // 0x7f0e00fb, action_refresh 0x7f0e00fc, action_favorite 0x7f0e00fd, action_close
        // 0x7f0e00fe, action_font 0x7f0e00ff, action_share 0x7f0e0100, then the inline
        // action_settings at 0x7f0e0101.
        action_back = 0x7f0e00fa;
        action_close = 0x7f0e00fe;
        action_favorite = 0x7f0e00fd;
        action_font = 0x7f0e00ff;
        action_forward = 0x7f0e00fb;
        action_home = 0x7f0e00f9;
        action_refresh = 0x7f0e00fc;
        action_share = 0x7f0e0100;
        bar_layout = 0x7f0e0082;
        btn_cancelShare = 0x7f0e00a9;
        btn_home = 0x7f0e00de;
        btn_looking = 0x7f0e00e1;
        btn_parking = 0x7f0e00e0;
        btn_testing = 0x7f0e00df;
        check = 0x7f0e00b7;
        checkbox_select = 0x7f0e0084;
        content_frame = 0x7f0e007f;
        cropImageView = 0x7f0e0080;
        done_text = 0x7f0e0099;
        errorContainer = 0x7f0e008c;
        first_image = 0x7f0e00b3;
        folder_layout = 0x7f0e0088;
        folder_list = 0x7f0e0086;
        folder_name = 0x7f0e0089;
        fullscreen_content_controls = 0x7f0e008f;
        gv_share = 0x7f0e00a8;
        image_num = 0x7f0e00b4;
        is_selected = 0x7f0e00b5;
        ivLoading = 0x7f0e0093;
        iv_shareItem = 0x7f0e00ab;
        picture = 0x7f0e00b6;
        preview_image = 0x7f0e00ae;
        preview_pager = 0x7f0e0081;
        preview_text = 0x7f0e008a;
        radioButton_full_image = 0x7f0e0085;
        rootLayout = 0x7f0e008b;
        select_bar_layout = 0x7f0e0083;
        swipeRefreshLayout = 0x7f0e0090;
        tabBottom = 0x7f0e0091;
        toolbar = 0x7f0e0087;
        tv_shareItem = 0x7f0e00ac;
        // Last assignment of the block; code that reads a blank final on the same thread while
        // this block is still running, such as through a cycle of class initialisation, sees 0 for
        // any field whose line has not run yet.
        webView = 0x7f0e0092;
    }
}
