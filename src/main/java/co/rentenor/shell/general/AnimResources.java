/*
 * Groups animation resource ids as static final ints. Most are literal constants; the six
 * sv-prefixed fields are blank finals given values in the static initializer at the end. The
 * literals are plain numbers, not references to R.anim, so nothing in this class ties a field to
 * the id a build generates for the animation of the same name.
 */
package co.rentenor.shell.general;

/**
 * Animation resource ids.
 */
public final class AnimResources{

        /**
         * Blank final with no initializer; it gets 2131034173 in the static block. Unlike the
         * literal fields, it is not a compile-time constant, so it is not inlined into callers and
         * cannot be used as a switch case label.
         */
        public static final int svfade_in_center;
        public static final int svfade_out_center;
        public static final int svslide_in_bottom;
        public static final int svslide_in_top;
        public static final int svslide_out_bottom;
        public static final int svslide_out_top;
        /**
         * no_anim (2131034159) and none (2131034160) are separate fields with adjacent values.
         * fade_in and fade_out are declared here, yet their values 2131034139 and 2131034142 sit
         * among fade_in_fast and fade_out_fast further down.
         */
        public static final int no_anim = 2131034159;
        public static final int fade_in = 2131034139;
        public static final int fade_out = 2131034142;
        /**
         * The abc ids are consecutive in declaration order, from abc_fade_in at 2131034112 to
         * abc_slide_out_top at 2131034121. The easing curves that follow continue the run from
         * 2131034122.
         */
        public static final int abc_fade_in = 2131034112;
        public static final int abc_fade_out = 2131034113;
        public static final int abc_grow_fade_in_from_bottom = 2131034114;
        public static final int abc_popup_enter = 2131034115;
        public static final int abc_popup_exit = 2131034116;
        public static final int abc_shrink_fade_out_from_bottom = 2131034117;
        public static final int abc_slide_in_bottom = 2131034118;
        public static final int abc_slide_in_top = 2131034119;
        public static final int abc_slide_out_bottom = 2131034120;
        public static final int abc_slide_out_top = 2131034121;
        public static final int accelerate_cubic = 2131034122;
        public static final int accelerate_quart = 2131034123;
        public static final int accelerate_quint = 2131034124;
        public static final int activity_close_enter = 2131034125;
        public static final int activity_close_exit = 2131034126;
        public static final int activity_open_enter = 2131034127;
        public static final int activity_open_exit = 2131034128;
        public static final int decelerate_cubic = 2131034129;
        public static final int decelerate_quart = 2131034130;
        public static final int decelerate_quint = 2131034131;
        public static final int design_bottom_sheet_slide_in = 2131034132;
        public static final int design_bottom_sheet_slide_out = 2131034133;
        public static final int design_fab_in = 2131034134;
        public static final int design_fab_out = 2131034135;
        public static final int design_snackbar_in = 2131034136;
        public static final int design_snackbar_out = 2131034137;
        public static final int down_out = 2131034138;
        public static final int fade_in_fast = 2131034140;
        public static final int fade_in_medium = 2131034141;
        public static final int fade_out_fast = 2131034143;
        public static final int fade_out_medium = 2131034144;
        public static final int fade_out_slow = 2131034145;
        public static final int fragment_close_enter = 2131034146;
        public static final int fragment_close_exit = 2131034147;
        public static final int fragment_close_exit_reverse = 2131034148;
        public static final int fragment_open_enter = 2131034149;
        public static final int fragment_open_enter_reverse = 2131034150;
        public static final int fragment_open_exit = 2131034151;
        public static final int gear_spinner = 2131034152;
        /**
         * NotificationActivity and ShellReceiver use R.anim.hold, R.anim.slide_left_in and
         * R.anim.slide_right_out rather than these fields, so editing a value here does not change
         * their transitions.
         */
        public static final int hold = 2131034153;
        public static final int in_from_right = 2131034154;
        public static final int modal_activity_close_enter = 2131034155;
        public static final int modal_activity_close_exit = 2131034156;
        public static final int modal_activity_open_enter = 2131034157;
        public static final int modal_activity_open_exit = 2131034158;
        public static final int none = 2131034160;
        public static final int out_to_left = 2131034161;
        public static final int popup_flyout_hide = 2131034162;
        public static final int popup_flyout_show = 2131034163;
        public static final int round_spinner = 2131034164;
        public static final int round_spinner_fade = 2131034165;
        public static final int slide_down = 2131034166;
        public static final int slide_from_bottom = 2131034167;
        public static final int slide_left_in = 2131034168;
        public static final int slide_out_bottom = 2131034169;
        public static final int slide_right_out = 2131034170;
        public static final int slide_up = 2131034171;
        public static final int splash_out = 2131034172;
        /**
         * The swipeback ids restart at 2131034179, right after the six sv fields. Those take
         * 2131034173 to 2131034178, following splash_out at 2131034172.
         */
        public static final int swipeback_slide_left_in = 2131034179;
        public static final int swipeback_slide_left_out = 2131034180;
        public static final int swipeback_slide_right_in = 2131034181;
        public static final int swipeback_slide_right_out = 2131034182;
        public static final int swipeback_stack_right_in = 2131034183;
        public static final int swipeback_stack_right_out = 2131034184;
        public static final int swipeback_stack_to_back = 2131034185;
        public static final int swipeback_stack_to_front = 2131034186;
        /**
         * up_in through view_zoom_out run consecutively from 2131034187 to 2131034197.
         */
        public static final int up_in = 2131034187;
        public static final int view_blink = 2131034188;
        public static final int view_bounce = 2131034189;
        public static final int view_fade_in = 2131034190;
        public static final int view_fade_out = 2131034191;
        public static final int view_move = 2131034192;
        public static final int view_rotate = 2131034193;
        public static final int view_slide_down = 2131034194;
        public static final int view_slide_up = 2131034195;
        public static final int view_zoom_in = 2131034196;
        public static final int view_zoom_out = 2131034197;

        static {
                // Runs once when the class is initialised. Java requires each of the six blank
                // finals to be assigned exactly once here, so dropping or duplicating a line fails
                // compilation. Names are assigned in alphabetical order.
                svfade_in_center = 2131034173;
                svfade_out_center = 2131034174;
                svslide_in_bottom = 2131034175;
                svslide_in_top = 2131034176;
                svslide_out_bottom = 2131034177;
                svslide_out_top = 2131034178;
        }

}
