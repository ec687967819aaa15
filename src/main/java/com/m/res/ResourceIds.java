/*
 * Holds hard-coded Android resource ID values as int constants, grouped into nested classes by
 * resource kind: layouts, view IDs, styles, drawables and colors. Within each nested class every
 * value shares the same top two bytes: 0x7f03 for LayoutRes, 0x7f0e for IdRes, 0x7f0a for
 * StyleRes, 0x7f02 for DrawableRes and 0x7f0d for ColorRes. A value pasted into the wrong class
 * therefore stands out by its prefix. Each field is a static final int set from a literal, so Java
 * treats it as a compile-time constant and inlines it into every class that uses it. A changed
 * value takes effect elsewhere only after those classes are recompiled.
 */
package com.m.res;

/**
 * 此类保存所有的Android xml资源ID编译之前的符号对应的资源ID
 * 
 */
public final class ResourceIds {
	
	/**
	 * Five layout IDs, spread from 0x7f03005d (activity_confirm) to 0x7f030330
	 * (view_progress_dialog) and declared out of numeric order.
	 */
	public static final class LayoutRes {
		public static final int mydialog = 0x7f03024a;
		public static final int activity_confirm = 0x7f03005d;
		public static final int bestpay_h5 = 0x7f0300c3;
		public static final int view_progress_dialog = 0x7f030330;
		public static final int helpdialog = 0x7f0301da;
	}
	
	/**
	 * Sixty view IDs. Fifty of them form an unbroken run from 0x7f0e020a (rl_titlebar) to
	 * 0x7f0e023b (btn_card_confirm), one value per step, though they are declared in no particular
	 * order. The other ten are 0x7f0e02e8, the pair 0x7f0e03fe and 0x7f0e03ff, the six values
	 * 0x7f0e06ee through 0x7f0e06f3, and 0x7f0e0b0b.
	 */
	public static final class IdRes {
		/**
		 * Worked example for matching a value against decimal output: 0x7f0e022a = 127 × 16777216
		 * + 14 × 65536 + 554 = 2131624490.
		 */
		public static final int kahao = 0x7f0e022a;
		public static final int btn_cancel = 0x7f0e0227;
		public static final int ll_confirm_buttons = 0x7f0e0225;
		public static final int ll_load_othermoney = 0x7f0e0223;
		public static final int rl_confirm_othermoney = 0x7f0e0221;
		public static final int tv_merchant_name = 0x7f0e020e;
		public static final int rl_orderType = 0x7f0e0210;
		public static final int ll_confirm_loadresult = 0x7f0e0228;
		public static final int img_confirm_load_result = 0x7f0e0239;
		/**
		 * tv_confirm_balance (0x7f0e0214), tv_card_balance (0x7f0e0236) and tv_pre_balance
		 * (0x7f0e022f) are three distinct IDs despite their similar names, so pick a constant by
		 * its exact name.
		 */
		public static final int tv_confirm_balance = 0x7f0e0214;
		public static final int ll_confirm_kahao = 0x7f0e0229;
		public static final int ll_confirm_quickload = 0x7f0e0218;
		public static final int tv_card_balance = 0x7f0e0236;
		public static final int rl_cardinfo_separator4 = 0x7f0e020f;
		public static final int tv_pre_balance = 0x7f0e022f;
		public static final int rl_result_load_money = 0x7f0e0231;
		public static final int tv_result_load_purchase_result = 0x7f0e023a;
		/**
		 * myRadioGroup_load_quickload sits at 0x7f0e021a, and the five radioButton_quickload_*
		 * constants follow at 0x7f0e021b through 0x7f0e021f, in the order 10, 50, 100, 200, 300 of
		 * their name suffixes.
		 */
		public static final int myRadioGroup_load_quickload = 0x7f0e021a;
		public static final int rl_cardinfo_separator0 = 0x7f0e020c;
		public static final int rl_container = 0x7f0e02e8;
		public static final int radioButton_quickload_200 = 0x7f0e021e;
		public static final int btn_card_confirm = 0x7f0e023b;
		public static final int rl_tradeAmount = 0x7f0e020d;
		public static final int rl_titlebar = 0x7f0e020a;
		public static final int rl_result_pre_load_balance = 0x7f0e022d;
		public static final int textViewDialog = 0x7f0e06f0;
		public static final int tv_confirm_uimNum = 0x7f0e0211;
		public static final int tv_result_load_purchase_money = 0x7f0e0232;
		public static final int rl__confirm_balance = 0x7f0e0213;
		public static final int ll_confirm_post_balance = 0x7f0e0235;
		public static final int rl_confirm_load = 0x7f0e020b;
		public static final int btn_pay = 0x7f0e0226;
		public static final int tv_load_amount = 0x7f0e0233;
		/**
		 * tv_progress, at 0x7f0e0b0b, is the highest value in IdRes, far above the rest.
		 */
		public static final int tv_progress = 0x7f0e0b0b;
		public static final int main_radio1_3 = 0x7f0e0220;
		public static final int radioButton_quickload_50 = 0x7f0e021c;
		public static final int et_load_money = 0x7f0e0224;
		public static final int btn_confirm = 0x7f0e06f3;
		public static final int tv_confirm_tradeNum = 0x7f0e022c;
		public static final int radioButton_quickload_10 = 0x7f0e021b;
		public static final int rl__confirm_cardType = 0x7f0e0216;
		public static final int rl_confirm_success_img = 0x7f0e0238;
		/**
		 * bestpay_progress and bestpay_webview are adjacent values, 0x7f0e03fe and 0x7f0e03ff.
		 */
		public static final int bestpay_progress = 0x7f0e03fe;
		public static final int bestpay_webview = 0x7f0e03ff;
		public static final int tv_result_load_purchase_pre_balance = 0x7f0e022e;
		public static final int rl_cardinfo_separator6 = 0x7f0e0215;
		public static final int img_helpdialog = 0x7f0e06f1;
		public static final int cb_helpdialog_nomore = 0x7f0e06f2;
		public static final int tv_confirm_cardType = 0x7f0e0217;
		/**
		 * main, txt_str_prompt, textViewDialog, img_helpdialog, cb_helpdialog_nomore and
		 * btn_confirm take the consecutive values 0x7f0e06ee through 0x7f0e06f3, in that order.
		 */
		public static final int main = 0x7f0e06ee;
		public static final int checkbox_load_othermoney = 0x7f0e0222;
		public static final int checkbox_load_quickload = 0x7f0e0219;
		public static final int txt_str_prompt = 0x7f0e06ef;
		public static final int tv_yuan = 0x7f0e0230;
		public static final int tv_yuan1 = 0x7f0e0234;
		public static final int tv_yuan3 = 0x7f0e0237;
		public static final int radioButton_quickload_300 = 0x7f0e021f;
		public static final int tv_card_num = 0x7f0e022b;
		public static final int rl_cardinfo_separator5 = 0x7f0e0212;
		public static final int radioButton_quickload_100 = 0x7f0e021d;
	}
	
	/**
	 * Style IDs are plain ints like all the others here, so the compiler does not stop one from
	 * being passed where a layout or color ID is expected; only the 0x7f0a prefix tells them
	 * apart. AppBaseTheme holds the lowest value and MyDialog the highest.
	 */
	public static final class StyleRes {
		public static final int AppTheme = 0x7f0a0050;
		public static final int AppBaseTheme = 0x7f0a0002;
		public static final int MyDialog = 0x7f0a006f;
	}
	
	/**
	 * The eleven common_res_* drawables run without a gap from 0x7f020138 to 0x7f020142. The pairs
	 * listbg_1_yjt and listbg_2_yjt (0x7f020481, 0x7f020482) and title_bar and title_bar_yjt
	 * (0x7f020725, 0x7f020726) are adjacent but distinct values.
	 */
	public static final class DrawableRes {
		public static final int list_item_last = 0x7f02047f;
		public static final int common_res_alertdialog_full_btn_selector_yjt = 0x7f020138;
		public static final int bg_progerss_dialog = 0x7f0200a3;
		public static final int btn_register_checked = 0x7f0200cb;
		public static final int help_notice = 0x7f02033c;
		public static final int myradiogroup_radiobutton_select = 0x7f0204ea;
		public static final int icon_failed = 0x7f02040b;
		public static final int other_money = 0x7f0205a4;
		public static final int listbg_2_yjt = 0x7f020482;
		public static final int icon_success = 0x7f020427;
		public static final int listbg_1_yjt = 0x7f020481;
		public static final int bestpay_progress_bar = 0x7f020091;
		public static final int common_res_base_alertdialog_full_btn_bg_norrmal_yjt = 0x7f02013d;
		/**
		 * quick_load_unchecked is declared before quick_load_checked but has the higher value,
		 * 0x7f0205ef against 0x7f0205ee, so declaration order says nothing about value order.
		 */
		public static final int quick_load_unchecked = 0x7f0205ef;
		public static final int common_res_alertdialog_right_btn_selector_yjt = 0x7f02013a;
		public static final int common_res_base_alertdialog_left_btn_bg_pressed_yjt = 0x7f020140;
		public static final int title_bar_yjt = 0x7f020726;
		public static final int common_res_base_alertdialog_content_bg_yjt = 0x7f02013c;
		public static final int common_res_base_alertdialog_right_btn_bg_pressed_yjt = 0x7f020142;
		public static final int common_res_alertdialog_left_btn_selector_yjt = 0x7f020139;
		public static final int title_bar = 0x7f020725;
		public static final int common_res_base_alertdialog_left_btn_bg_norrmal_yjt = 0x7f02013f;
		public static final int quick_load_checked = 0x7f0205ee;
		public static final int common_res_alertdialog_title_bg_yjt = 0x7f02013b;
		public static final int common_res_base_alertdialog_full_btn_bg_pressed_yjt = 0x7f02013e;
		public static final int common_res_base_alertdialog_right_btn_bg_norrmal_yjt = 0x7f020141;
	}
	
	/**
	 * Color IDs spanning 0x7f0d0000 (TextColorBlack) to 0x7f0d0154 (yellow), declared in no
	 * numeric order, so look a color up by its name rather than by its place in the list.
	 */
	public static final class ColorRes {
		public static final int wheel_black = 0x7f0d0144;
		/**
		 * viewfinder_frame, viewfinder_laser and viewfinder_mask take the consecutive values
		 * 0x7f0d0134, 0x7f0d0135 and 0x7f0d0136.
		 */
		public static final int viewfinder_mask = 0x7f0d0136;
		public static final int black = 0x7f0d001d;
		public static final int TextColorWhite = 0x7f0d0002;
		public static final int prompt_textcolor = 0x7f0d00fc;
		public static final int viewfinder_frame = 0x7f0d0134;
		public static final int money_load = 0x7f0d00c3;
		/**
		 * gray and gray1 through gray6 take the consecutive values 0x7f0d0090 through 0x7f0d0096,
		 * so each number suffix matches the last digit of the value.
		 */
		public static final int gray1 = 0x7f0d0091;
		public static final int text_bgcolor = 0x7f0d0113;
		public static final int gray5 = 0x7f0d0095;
		public static final int title_red = 0x7f0d0128;
		/**
		 * greed (0x7f0d009b) and green (0x7f0d009c) are separate constants one value apart, and
		 * the exact spelling decides which ID is used.
		 */
		public static final int greed = 0x7f0d009b;
		public static final int gray2 = 0x7f0d0092;
		public static final int text_color2 = 0x7f0d0117;
		/**
		 * The five downLoad* colors fill 0x7f0d007d through 0x7f0d0081, rising in the order
		 * BackFocus, BackNomal, BackPressed, TextNomal, TextPressed.
		 */
		public static final int downLoadBackPressed = 0x7f0d007f;
		public static final int textview_separatorcolor = 0x7f0d0126;
		/**
		 * TextColorBlack, TextColorGray, TextColorWhite and ToastBgColor hold the four lowest
		 * color values, 0x7f0d0000 through 0x7f0d0003.
		 */
		public static final int TextColorBlack = 0x7f0d0000;
		/**
		 * mycardbgc (0x7f0d00ce) and mycard_bgcolor (0x7f0d00cd) are two different IDs whose names
		 * differ only in spelling, so using one in place of the other selects a different
		 * resource.
		 */
		public static final int mycardbgc = 0x7f0d00ce;
		public static final int dialog_tiltle_blue = 0x7f0d007a;
		public static final int blue = 0x7f0d0020;
		public static final int list_grey = 0x7f0d00b3;
		public static final int viewfinder_laser = 0x7f0d0135;
		public static final int banblack = 0x7f0d0015;
		public static final int button_text_color = 0x7f0d0044;
		public static final int line_grey = 0x7f0d00b2;
		public static final int TextColorGray = 0x7f0d0001;
		public static final int btn_blue_pass = 0x7f0d002c;
		public static final int text_color = 0x7f0d0116;
		public static final int btn_net_pas = 0x7f0d0038;
		public static final int gray4 = 0x7f0d0094;
		public static final int crimson = 0x7f0d006b;
		public static final int downLoadBackFocus = 0x7f0d007d;
		public static final int white = 0x7f0d0145;
		public static final int btnRedNor = 0x7f0d0027;
		public static final int purple = 0x7f0d00fd;
		public static final int btn_nor = 0x7f0d0039;
		public static final int more_line_separator = 0x7f0d00c8;
		public static final int gray = 0x7f0d0090;
		public static final int downLoadTextPressed = 0x7f0d0081;
		public static final int btnRedPass = 0x7f0d0028;
		public static final int btn_net_nor = 0x7f0d0037;
		public static final int orange = 0x7f0d00f3;
		public static final int result_view = 0x7f0d0103;
		public static final int secondbtntextColor = 0x7f0d0106;
		public static final int shoujihaotc = 0x7f0d0109;
		public static final int btnColor = 0x7f0d0026;
		public static final int red = 0x7f0d00fe;
		public static final int gray6 = 0x7f0d0096;
		public static final int grid_blue = 0x7f0d009f;
		public static final int line_bgcolor = 0x7f0d00b1;
		public static final int money_purchase = 0x7f0d00c4;
		public static final int gray3 = 0x7f0d0093;
		public static final int red1 = 0x7f0d00ff;
		public static final int text_color_bottom_checked = 0x7f0d0118;
		public static final int tabwordwhite = 0x7f0d010d;
		public static final int white_dark = 0x7f0d0146;
		/**
		 * The word_* colors run from 0x7f0d014e (word_gold) to 0x7f0d0153 (word_white), and yellow
		 * follows at 0x7f0d0154.
		 */
		public static final int word_white = 0x7f0d0153;
		public static final int word_grey = 0x7f0d0150;
		public static final int word_red = 0x7f0d0152;
		public static final int word_gold = 0x7f0d014e;
		public static final int weidenglutextc = 0x7f0d0143;
		public static final int mycard_bgcolor = 0x7f0d00cd;
		public static final int text_color_bottom_unchecked = 0x7f0d0119;
		public static final int possible_result_points = 0x7f0d00f8;
		public static final int transparent = 0x7f0d012f;
		public static final int yellow = 0x7f0d0154;
		public static final int textColorforItemTitle = 0x7f0d0111;
		public static final int background_main = 0x7f0d0013;
		public static final int textColorforCheckBox = 0x7f0d0110;
		public static final int word_green = 0x7f0d014f;
		public static final int steelblue = 0x7f0d010a;
		public static final int bk_letter = 0x7f0d001c;
		public static final int green = 0x7f0d009c;
		public static final int bgColor = 0x7f0d0017;
		public static final int downLoadTextNomal = 0x7f0d0080;
		public static final int downLoadBackNomal = 0x7f0d007e;
		public static final int button_red = 0x7f0d0043;
		public static final int bule1 = 0x7f0d003f;
		public static final int bk_grey = 0x7f0d001b;
		public static final int word_grey2 = 0x7f0d0151;
		public static final int app_bg = 0x7f0d000b;
		public static final int ToastBgColor = 0x7f0d0003;
		public static final int bg_progress = 0x7f0d0019;
		public static final int bk_black = 0x7f0d001a;
		public static final int cardinfo_record_color = 0x7f0d0047;
		public static final int font_color = 0x7f0d008e;
		public static final int font_color_lightgray = 0x7f0d008f;
	}
}
