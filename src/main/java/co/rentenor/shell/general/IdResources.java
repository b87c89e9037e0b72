/*
 * Holds view id constants as static final ints, grouped by the screens and widgets they name. Most
 * are fixed where declared; sixteen blank finals are filled in by the static initializer at the
 * end of the class. The values are literals, not references to R.id, so nothing here ties a field
 * to the id a build generates for the view of the same name. Declaration order often differs from
 * value order, so an id's position in the source says little about its number.
 */
package co.rentenor.shell.general;

/**
 * View id constants.
 */
public final class IdResources{

        /**
         * The first block mixes literals and blank finals. actionbarLayoutId is 2131624122, while
         * popLayoutId (2131624120) and wvPopwin (2131624121), declared after it, are lower.
         */
        public static final int actionbarLayoutId = 2131624122;
        public static final int toolbarLayout = 2131624162;
        public static final int popLayoutId = 2131624120;
        public static final int wvPopwin = 2131624121;
        public static final int fullWebView = 2131624127;
        /**
         * Blank final assigned 2131624128 in the static block, which places it between fullWebView
         * (2131624127) and menuLayout (2131624129). It is not a compile-time constant, so it
         * cannot serve as a switch case label and is read at run time instead of being inlined.
         */
        public static final int sv_outmost_container;
        public static final int shadowLayout = 2131624130;
        /**
         * Each menu item is paired with its text view on adjacent values, from menuRefresh
         * 2131624132 and menuRefreshTv 2131624133 to menuOpenWith 2131624140 and menuOpenWithTv
         * 2131624141. menuLayout (2131624129) is declared after shadowLayout (2131624130) though
         * its value is lower.
         */
        public static final int menuLayout = 2131624129;
        public static final int menuBackground = 2131624131;
        public static final int menuRefresh = 2131624132;
        public static final int menuRefreshTv = 2131624133;
        public static final int menuFind = 2131624134;
        public static final int menuFindTv = 2131624135;
        public static final int menuShareVia = 2131624136;
        public static final int menuShareViaTv = 2131624137;
        public static final int menuCopyLink = 2131624138;
        public static final int menuCopyLinkTv = 2131624139;
        public static final int menuOpenWith = 2131624140;
        public static final int menuOpenWithTv = 2131624141;
        /**
         * Fifteen blank finals run from here to btnBottomRight. They take the consecutive values
         * 2131624170 through 2131624184 in the static block, in an order unrelated to their
         * declaration: for example, lLayout_bg gets the first value and txt_title the second.
         */
        public static final int img_line;
        public static final int txt_title;
        public static final int bottomContainer;
        public static final int txt_msg;
        public static final int btn_neg;
        public static final int btn_pos;
        public static final int circleProgressBar;
        public static final int ivBigLoading;
        public static final int ivSmallLoading;
        public static final int tvMsg;
        public static final int etMsg;
        public static final int lLayout_bg;
        public static final int btnBottomLeft;
        public static final int btnBottomCenter;
        public static final int btnBottomRight;
        /**
         * The rich push title bar ids span 2131624123 to 2131624126. imgView (2131624125) is
         * declared last but lies between imgRichpushBtnBack (2131624124) and tvRichpushTitle
         * (2131624126) in value.
         */
        public static final int rlRichpushTitleBar = 2131624123;
        public static final int imgRichpushBtnBack = 2131624124;
        public static final int tvRichpushTitle = 2131624126;
        public static final int imgView = 2131624125;
        /**
         * action0 (2131624142) sits just below cancel_action (2131624143), which is declared much
         * further down.
         */
        public static final int action0 = 2131624142;
        /**
         * The share ids cover 2131624103 to 2131624108. ll_share, gv_share and btn_cancelShare
         * hold the lower three, and the item views ll_shareItem, iv_shareItem and tv_shareItem
         * hold the upper three in declaration order.
         */
        public static final int ll_shareItem = 2131624106;
        public static final int iv_shareItem = 2131624107;
        public static final int tv_shareItem = 2131624108;
        public static final int gv_share = 2131624104;
        public static final int ll_share = 2131624103;
        public static final int btn_cancelShare = 2131624105;

        /**
         * Values drop to a lower range here and count down in declaration order, from disableHome
         * at 2131623958 to home at 2131623940. The exception is action_menu_divider (2131623938),
         * declared before action_menu_presenter (2131623939).
         */
        public static final int disableHome = 2131623958;
        public static final int tabMode = 2131623957;
        public static final int normal = 2131623956;
        public static final int listMode = 2131623955;
        public static final int view_offset_helper = 2131623954;
        public static final int up = 2131623953;
        public static final int split_action_bar = 2131623952;
        public static final int sb__translationY = 2131623951;
        public static final int sb__translationX = 2131623950;
        public static final int sb__swipeBackContainer = 2131623949;
        public static final int sb__swipeBack = 2131623948;
        public static final int sb__content = 2131623947;
        public static final int sbSwipeBackView = 2131623946;
        public static final int sbContent = 2131623945;
        public static final int sbActiveViewPosition = 2131623944;
        public static final int progress_horizontal = 2131623943;
        public static final int progress_circular = 2131623942;
        public static final int item_touch_helper_previous_elevation = 2131623941;
        public static final int home = 2131623940;
        public static final int action_menu_divider = 2131623938;
        public static final int action_menu_presenter = 2131623939;
        /**
         * These names take 2131623973 to 2131623982, except that fill_vertical (2131623978) is
         * declared further down among the clip and fill names.
         */
        public static final int top = 2131623982;
        public static final int right = 2131623980;
        public static final int start = 2131623981;
        public static final int left = 2131623979;
        public static final int end = 2131623977;
        public static final int center_vertical = 2131623976;
        public static final int center_horizontal = 2131623975;
        public static final int center = 2131623974;
        public static final int bottom = 2131623973;
        /**
         * screen, multiply and the three src names share 2131623983 to 2131623987, declared out of
         * value order.
         */
        public static final int screen = 2131623984;
        public static final int multiply = 2131623983;
        public static final int src_over = 2131623987;
        public static final int src_in = 2131623986;
        public static final int src_atop = 2131623985;
        public static final int fill_vertical = 2131623978;
        public static final int clip_vertical = 2131623989;
        public static final int clip_horizontal = 2131623988;
        public static final int fill = 2131623990;
        public static final int fill_horizontal = 2131623991;
        public static final int circle = 2131623992;
        /**
         * The ratio ids are consecutive in declaration order, from ratio_16_9 at 2131623993 to
         * ratio_free at 2131624000.
         */
        public static final int ratio_16_9 = 2131623993;
        public static final int ratio_1_1 = 2131623994;
        public static final int ratio_3_4 = 2131623995;
        public static final int ratio_4_3 = 2131623996;
        public static final int ratio_9_16 = 2131623997;
        public static final int ratio_custom = 2131623998;
        public static final int ratio_fit_image = 2131623999;
        public static final int ratio_free = 2131624000;
        public static final int not_show = 2131624001;
        public static final int show_always = 2131624002;
        public static final int show_on_touch = 2131624003;
        public static final int mini = 2131624004;
        /**
         * middle is declared before beginning although its value, 2131624006, is one higher.
         */
        public static final int middle = 2131624006;
        public static final int beginning = 2131624005;
        public static final int fixed = 2131624014;
        public static final int scrollable = 2131624015;
        /**
         * FILL (2131624012) and STROKE (2131624013) sit just below fixed and scrollable, which are
         * declared above them with 2131624014 and 2131624015.
         */
        public static final int FILL = 2131624012;
        public static final int STROKE = 2131624013;
        public static final int useLogo = 2131623964;
        public static final int showTitle = 2131623963;
        public static final int showHome = 2131623962;
        public static final int showCustom = 2131623961;
        /**
         * These five take 2131624007 to 2131624011. always holds the lowest value even though it
         * is declared last.
         */
        public static final int collapseActionView = 2131624008;
        public static final int ifRoom = 2131624009;
        public static final int withText = 2131624011;
        public static final int never = 2131624010;
        public static final int always = 2131624007;
        public static final int bar_layout = 2131624066;
        public static final int select_bar_layout = 2131624067;
        public static final int cropImageView = 2131624064;
        public static final int preview_pager = 2131624065;
        public static final int select_dialog_listview = 2131624062;
        public static final int search_bar = 2131624051;
        public static final int search_badge = 2131624052;
        public static final int search_button = 2131624053;
        public static final int search_edit_frame = 2131624054;
        public static final int search_mag_icon = 2131624055;
        public static final int search_plate = 2131624056;
        public static final int search_src_text = 2131624057;
        public static final int search_close_btn = 2131624058;
        public static final int submit_area = 2131624059;
        public static final int search_go_btn = 2131624060;
        public static final int search_voice_btn = 2131624061;
        public static final int shortcut = 2131624041;
        public static final int expanded_menu = 2131624039;
        public static final int checkbox = 2131624040;
        public static final int radio = 2131624042;
        public static final int edit_query = 2131624050;
        public static final int action_mode_bar_stub = 2131624044;
        public static final int action_mode_bar = 2131624045;
        public static final int decor_content_parent = 2131624046;
        public static final int action_bar_container = 2131624047;
        public static final int action_bar_root = 2131624043;
        /**
         * action_bar_activity_content (2131623936) and action_bar_spinner (2131623937) are far
         * below the other action bar ids around them, which lie near 2131624043 to 2131624049.
         */
        public static final int action_bar_activity_content = 2131623936;
        public static final int action_bar_spinner = 2131623937;
        public static final int action_bar = 2131624048;
        public static final int action_context_bar = 2131624049;
        public static final int action_bar_subtitle = 2131624017;
        public static final int action_bar_title = 2131624016;
        public static final int action_mode_close_button = 2131624018;
        public static final int scrollIndicatorUp = 2131624033;
        public static final int scrollIndicatorDown = 2131624036;
        public static final int checkbox_select = 2131624068;
        public static final int radioButton_full_image = 2131624069;
        public static final int title = 2131624025;
        public static final int icon = 2131624024;
        public static final int parentPanel = 2131624028;
        public static final int topPanel = 2131624029;
        public static final int title_template = 2131624030;
        public static final int scrollView = 2131624034;
        public static final int textSpacerNoButtons = 2131624035;
        public static final int contentPanel = 2131624032;
        public static final int buttonPanel = 2131624026;
        public static final int spacer = 2131624027;
        public static final int customPanel = 2131624037;
        public static final int custom = 2131624038;
        public static final int alertTitle = 2131624031;
        public static final int folder_layout = 2131624072;
        public static final int folder_name = 2131624073;
        public static final int preview_text = 2131624074;
        public static final int toolbar = 2131624071;
        public static final int list_item = 2131624023;
        public static final int default_activity_button = 2131624022;
        public static final int expand_activities_button = 2131624020;
        public static final int image = 2131624021;
        public static final int activity_chooser_view_content = 2131624019;
        public static final int homeAsUp = 2131623959;
        public static final int wrap_content = 2131623970;
        public static final int parallax = 2131623971;
        public static final int pin = 2131623972;
        /**
         * none here is 2131623960 and is a different field from AnimResources.none (2131034160):
         * same name, different class and value.
         */
        public static final int none = 2131623960;
        public static final int enterAlways = 2131623965;
        public static final int enterAlwaysCollapsed = 2131623966;
        public static final int exitUntilCollapsed = 2131623967;
        public static final int scroll = 2131623968;
        public static final int snap = 2131623969;
        /**
         * action_divider through time take values between 2131624144 and 2131624154. chronometer
         * (2131624149) and media_actions (2131624145) fill gaps in that range but are declared
         * further down.
         */
        public static final int action_divider = 2131624146;
        public static final int end_padder = 2131624154;
        public static final int info = 2131624153;
        public static final int line1 = 2131624147;
        public static final int line3 = 2131624151;
        public static final int status_bar_latest_event_content = 2131624144;
        public static final int text = 2131624152;
        public static final int text2 = 2131624150;
        public static final int time = 2131624148;
        /**
         * The toolbar ids fill 2131624162 to 2131624169, but are spread through the source:
         * toolbarLayout is near the top of the class, and url and divider come after the arrow
         * ids.
         */
        public static final int back = 2131624164;
        public static final int centerLayout = 2131624165;
        public static final int close = 2131624163;
        public static final int forward = 2131624167;
        public static final int more = 2131624168;
        public static final int arrowBottom = 2131624156;
        public static final int arrowTop = 2131624155;
        public static final int divider = 2131624169;
        public static final int url = 2131624166;
        public static final int folder_list = 2131624070;
        public static final int progressBar = 2131624088;
        public static final int appBar = 2131624086;
        public static final int coordinatorLayout = 2131624084;
        public static final int gradient = 2131624087;
        public static final int webLayout = 2131624085;
        public static final int swipeRefreshLayout = 2131624080;
        public static final int done_text = 2131624089;
        public static final int touch_outside = 2131624090;
        public static final int design_bottom_sheet = 2131624091;
        public static final int design_menu_item_action_area_stub = 2131624097;
        public static final int design_menu_item_action_area = 2131624098;
        public static final int design_menu_item_text = 2131624096;
        public static final int design_navigation_view = 2131624095;
        public static final int navigation_header_container = 2131624094;
        public static final int snackbar_action = 2131624093;
        public static final int snackbar_text = 2131624092;
        /**
         * imageview_progress_spinner (2131624099) is the lowest of these four although declared
         * second.
         */
        public static final int imageview_failure = 2131624100;
        public static final int imageview_progress_spinner = 2131624099;
        public static final int imageview_success = 2131624101;
        public static final int textview_message = 2131624102;
        public static final int preview_image = 2131624110;
        public static final int is_selected = 2131624117;
        public static final int check = 2131624119;
        public static final int image_num = 2131624116;
        public static final int first_image = 2131624115;
        public static final int camera = 2131624114;
        public static final int picture = 2131624118;
        public static final int chronometer = 2131624149;
        public static final int cancel_action = 2131624143;
        public static final int media_actions = 2131624145;
        /**
         * The action ids take 2131624185 to 2131624193 in declaration order, continuing directly
         * after btnBottomRight (2131624184) from the static block.
         */
        public static final int action_home = 2131624185;
        public static final int action_back = 2131624186;
        public static final int action_forward = 2131624187;
        public static final int action_refresh = 2131624188;
        public static final int action_favorite = 2131624189;
        public static final int action_close = 2131624190;
        public static final int action_font = 2131624191;
        public static final int action_share = 2131624192;
        public static final int action_settings = 2131624193;

        static {
                // Runs once when the class is initialised. Java requires each of the sixteen blank
                // finals to be assigned exactly once here, so dropping or duplicating a line fails
                // compilation. Assignments are in alphabetical order of name.
                bottomContainer = 2131624181;
                btnBottomCenter = 2131624183;
                btnBottomLeft = 2131624182;
                btnBottomRight = 2131624184;
                btn_neg = 2131624173;
                btn_pos = 2131624175;
                circleProgressBar = 2131624178;
                etMsg = 2131624180;
                img_line = 2131624174;
                ivBigLoading = 2131624176;
                ivSmallLoading = 2131624177;
                lLayout_bg = 2131624170;
                // The only value in this block outside the consecutive run 2131624170 to
                // 2131624184.
                sv_outmost_container = 2131624128;
                tvMsg = 2131624179;
                txt_msg = 2131624172;
                txt_title = 2131624171;
        }

}
