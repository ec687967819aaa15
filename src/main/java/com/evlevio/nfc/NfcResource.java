/*
 * Copies Android resource ids from the package's R class into constants grouped by resource kind,
 * so callers write NfcResource.Layout.nfc_main instead of R.layout.nfc_main. Each nested class
 * mirrors one R inner class: Drawable2 reads R.drawable, Dimen reads R.dimen, Layout reads
 * R.layout, Id reads R.id, String reads R.string, StringArray reads R.array and Color2 reads
 * R.color. The fields hold only integer ids; no method here resolves them, so callers hand them to
 * the Android Resources, Context or View APIs to get the actual drawable, text, size or view.
 * There is no mutable state and no call order to respect, but every field names its R entry
 * directly, so renaming or deleting a resource stops compilation here until the matching field is
 * changed.
 */
package com.evlevio.nfc;

/**
 * Resource ids used by the NFC module, grouped by resource type.
 */
public final class NfcResource {
	/**
	 * Ids of drawable resources, each copied from the R.drawable field of the same name; callers
	 * pass them to calls such as Resources.getDrawable, ImageView.setImageResource or
	 * View.setBackgroundResource, which turn the id into an image at run time. Code elsewhere
	 * reaches them as NfcResource.Drawable2.name, so the class name is part of every caller's
	 * reference and cannot be changed on its own.
	 */
	public static final class Drawable2 {
		/**
		 * Each field is assigned from R with no conversion. If R's field is a compile-time
		 * constant, javac copies its number into this class and into every caller at build time.
		 * Otherwise the value is read once, when Drawable2 is first initialized. Either way the
		 * two names always refer to the same resource.
		 */
		public static final int comm_res_divider = R.drawable.comm_res_divider;
		public static final int contact_add_group = R.drawable.contact_add_group;
		public static final int nfc_animation_xml_color = R.drawable.nfc_animation_xml_color;
		public static final int nfc_app_logo = R.drawable.nfc_app_logo;
		public static final int nfc_arrow = R.drawable.nfc_arrow;
		public static final int nfc_backto = R.drawable.nfc_backto;
		public static final int nfc_bg_edittext_white = R.drawable.nfc_bg_edittext_white;
		public static final int nfc_bg_edittext_yellow = R.drawable.nfc_bg_edittext_yellow;
		public static final int nfc_bg_text_detail_2 = R.drawable.nfc_bg_text_detail_2;
		/**
		 * The trailing underscores are part of the resource names and must be kept exactly,
		 * because R.drawable only has fields named after the actual resource files; nfc_bg_web_
		 * and nfc_bg_web_url_ are two separate resources.
		 */
		public static final int nfc_bg_web_ = R.drawable.nfc_bg_web_;
		public static final int nfc_bg_web_url_ = R.drawable.nfc_bg_web_url_;
		public static final int nfc_bluetooth_close = R.drawable.nfc_bluetooth_close;
		public static final int nfc_bluetooth_open = R.drawable.nfc_bluetooth_open;
		public static final int nfc_bottom_text = R.drawable.nfc_bottom_text;
		public static final int nfc_btn_bg = R.drawable.nfc_btn_bg;
		/**
		 * The spelling is copied verbatim from R.drawable. Correcting it here alone would
		 * reference a field that R does not have and fail compilation, so any rename has to happen
		 * in the resource files and here together.
		 */
		public static final int nfc_btn_cancle = R.drawable.nfc_btn_cancle;
		public static final int nfc_btn_del_normal = R.drawable.nfc_btn_del_normal;
		public static final int nfc_btn_del_press = R.drawable.nfc_btn_del_press;
		public static final int nfc_btn_ok = R.drawable.nfc_btn_ok;
		public static final int nfc_btn_phone_normal = R.drawable.nfc_btn_phone_normal;
		public static final int nfc_btn_phone_press = R.drawable.nfc_btn_phone_press;
		public static final int nfc_checkbox_null = R.drawable.nfc_checkbox_null;
		public static final int nfc_checkbox_select = R.drawable.nfc_checkbox_select;
		public static final int nfc_contact_add_icon = R.drawable.nfc_contact_add_icon;
		public static final int nfc_delete = R.drawable.nfc_delete;
		/**
		 * The four cancel-dialog entries and the four ok-dialog entries below are separate
		 * resources with separate ids. Choosing between them is left entirely to callers or XML,
		 * since nothing here links them.
		 */
		public static final int nfc_dialog_cancel_bg_focused = R.drawable.nfc_dialog_cancel_bg_focused;
		public static final int nfc_dialog_cancel_bg_normal = R.drawable.nfc_dialog_cancel_bg_normal;
		public static final int nfc_dialog_cancel_bg_selector = R.drawable.nfc_dialog_cancel_bg_selector;
		public static final int nfc_dialog_cancel_bg_tap = R.drawable.nfc_dialog_cancel_bg_tap;
		public static final int nfc_dialog_ok_bg_focused = R.drawable.nfc_dialog_ok_bg_focused;
		public static final int nfc_dialog_ok_bg_normal = R.drawable.nfc_dialog_ok_bg_normal;
		public static final int nfc_dialog_ok_bg_selector = R.drawable.nfc_dialog_ok_bg_selector;
		public static final int nfc_dialog_ok_bg_tap = R.drawable.nfc_dialog_ok_bg_tap;
		public static final int nfc_edit_text = R.drawable.nfc_edit_text;
		public static final int nfc_ex_doc = R.drawable.nfc_ex_doc;
		public static final int nfc_ex_folder = R.drawable.nfc_ex_folder;
		public static final int nfc_goicon = R.drawable.nfc_goicon;

		/**
		 * Blank lines between groups and the order of fields only affect reading; Java gives each
		 * static final field its own value, so moving a field has no effect on any id.
		 */
		public static final int nfc_icon_bus = R.drawable.nfc_icon_bus;
		public static final int nfc_icon_card = R.drawable.nfc_icon_card;
		public static final int nfc_icon_card_auto = R.drawable.nfc_icon_card_auto;
		public static final int nfc_icon_meeting = R.drawable.nfc_icon_meeting;
		public static final int nfc_icon_share = R.drawable.nfc_icon_share;
		public static final int nfc_item_bg = R.drawable.nfc_item_bg;
		public static final int nfc_layoutbg = R.drawable.nfc_layoutbg;
		public static final int nfc_left_menu_bg = R.drawable.nfc_left_menu_bg;
		public static final int nfc_list_arrow = R.drawable.nfc_list_arrow;
		public static final int nfc_list_line = R.drawable.nfc_list_line;
		public static final int nfc_locker = R.drawable.nfc_locker;
		public static final int nfc_logo = R.drawable.nfc_logo;
		public static final int nfc_main_arrow_btn_nor = R.drawable.nfc_main_arrow_btn_nor;
		public static final int nfc_main_arrow_btn_press = R.drawable.nfc_main_arrow_btn_press;
		public static final int nfc_menu_fold = R.drawable.nfc_menu_fold;
		public static final int nfc_menu_fold_ori = R.drawable.nfc_menu_fold_ori;
		public static final int nfc_menu_fold_sel = R.drawable.nfc_menu_fold_sel;
		public static final int nfc_menu_unfold = R.drawable.nfc_menu_unfold;
		public static final int nfc_menu_unfold_ori = R.drawable.nfc_menu_unfold_ori;
		public static final int nfc_menu_unfold_sel = R.drawable.nfc_menu_unfold_sel;

		/**
		 * The on/off pairs in this group are independent ids. Code that toggles an image has to
		 * pick one of the two fields itself, because no field here records a state.
		 */
		public static final int nfc_mode_airplane_off = R.drawable.nfc_mode_airplane_off;
		public static final int nfc_mode_airplane_on = R.drawable.nfc_mode_airplane_on;
		public static final int nfc_mode_bluetooth_off = R.drawable.nfc_mode_bluetooth_off;
		public static final int nfc_mode_bluetooth_on = R.drawable.nfc_mode_bluetooth_on;
		public static final int nfc_mode_default = R.drawable.nfc_mode_default;
		public static final int nfc_mode_digital_off = R.drawable.nfc_mode_digital_off;
		public static final int nfc_mode_digital_on = R.drawable.nfc_mode_digital_on;
		public static final int nfc_mode_ling = R.drawable.nfc_mode_ling;
		public static final int nfc_mode_mute = R.drawable.nfc_mode_mute;
		public static final int nfc_mode_mute_icon = R.drawable.nfc_mode_mute_icon;
		public static final int nfc_mode_switch_default = R.drawable.nfc_mode_switch_default;
		public static final int nfc_mode_switch_off = R.drawable.nfc_mode_switch_off;
		public static final int nfc_mode_switch_on = R.drawable.nfc_mode_switch_on;
		public static final int nfc_mode_vibration_off = R.drawable.nfc_mode_vibration_off;
		public static final int nfc_mode_vibration_on = R.drawable.nfc_mode_vibration_on;
		public static final int nfc_mode_vir_icon = R.drawable.nfc_mode_vir_icon;
		public static final int nfc_mode_voice_on = R.drawable.nfc_mode_voice_on;
		public static final int nfc_mode_wifi_off = R.drawable.nfc_mode_wifi_off;
		public static final int nfc_mode_wifi_on = R.drawable.nfc_mode_wifi_on;
		public static final int nfc_music = R.drawable.nfc_music;
		public static final int nfc_music_icon = R.drawable.nfc_music_icon;

		/**
		 * The nfc_nc_ entries come as plain, _normal and _press variants of the same base name.
		 * Each is a distinct R.drawable entry, and referencing one does not bring in the others.
		 */
		public static final int nfc_nc_add = R.drawable.nfc_nc_add;
		public static final int nfc_nc_add_normal = R.drawable.nfc_nc_add_normal;
		public static final int nfc_nc_add_press = R.drawable.nfc_nc_add_press;
		public static final int nfc_nc_btn_del = R.drawable.nfc_nc_btn_del;
		public static final int nfc_nc_btn_phone = R.drawable.nfc_nc_btn_phone;
		public static final int nfc_nc_contact = R.drawable.nfc_nc_contact;
		public static final int nfc_nc_contact_normal = R.drawable.nfc_nc_contact_normal;
		public static final int nfc_nc_contact_press = R.drawable.nfc_nc_contact_press;
		public static final int nfc_nc_edit = R.drawable.nfc_nc_edit;
		public static final int nfc_nc_edit_normal = R.drawable.nfc_nc_edit_normal;
		public static final int nfc_nc_edit_press = R.drawable.nfc_nc_edit_press;
		public static final int nfc_nc_love = R.drawable.nfc_nc_love;
		public static final int nfc_nc_love_normal = R.drawable.nfc_nc_love_normal;
		public static final int nfc_nc_new_normal = R.drawable.nfc_nc_new_normal;
		public static final int nfc_nc_new_press = R.drawable.nfc_nc_new_press;
		public static final int nfc_nc_save = R.drawable.nfc_nc_save;
		public static final int nfc_nc_save_normal = R.drawable.nfc_nc_save_normal;
		public static final int nfc_nc_save_press = R.drawable.nfc_nc_save_press;
		public static final int nfc_nc_send = R.drawable.nfc_nc_send;
		public static final int nfc_nc_send_normal = R.drawable.nfc_nc_send_normal;
		public static final int nfc_nc_send_press = R.drawable.nfc_nc_send_press;
		public static final int nfc_nc_share_normal = R.drawable.nfc_nc_share_normal;
		public static final int nfc_nc_share_press = R.drawable.nfc_nc_share_press;
		public static final int nfc_nc_swap = R.drawable.nfc_nc_swap;
		public static final int nfc_nc_swap_normal = R.drawable.nfc_nc_swap_normal;
		public static final int nfc_nc_swap_press = R.drawable.nfc_nc_swap_press;

		public static final int nfc_picture = R.drawable.nfc_picture;
		public static final int nfc_picture_icon = R.drawable.nfc_picture_icon;
		public static final int nfc_receive = R.drawable.nfc_receive;
		public static final int nfc_scrollbar = R.drawable.nfc_scrollbar;
		public static final int nfc_setting_item_bg = R.drawable.nfc_setting_item_bg;
		public static final int nfc_sharefile = R.drawable.nfc_sharefile;
		public static final int nfc_sharefile_bluetooth = R.drawable.nfc_sharefile_bluetooth;
		public static final int nfc_sharefile_icon = R.drawable.nfc_sharefile_icon;
		public static final int nfc_sharefile_wifi = R.drawable.nfc_sharefile_wifi;
		public static final int nfc_sharefilesbackgroundsender = R.drawable.nfc_sharefilesbackgroundsender;
		public static final int nfc_sharefilessetting = R.drawable.nfc_sharefilessetting;
		public static final int nfc_shareresult = R.drawable.nfc_shareresult;
		public static final int nfc_shareresult_icon = R.drawable.nfc_shareresult_icon;
		public static final int nfc_tag_view_line = R.drawable.nfc_tag_view_line;
		public static final int nfc_text = R.drawable.nfc_text;
		public static final int nfc_top = R.drawable.nfc_top;
		/**
		 * The six numbered entries are separate ids. Their numeric values come from resource
		 * compilation, not from the suffix, so code stepping through them must list the fields,
		 * not add to an id.
		 */
		public static final int nfc_touch_hor_1 = R.drawable.nfc_touch_hor_1;
		public static final int nfc_touch_hor_2 = R.drawable.nfc_touch_hor_2;
		public static final int nfc_touch_hor_3 = R.drawable.nfc_touch_hor_3;
		public static final int nfc_touch_hor_4 = R.drawable.nfc_touch_hor_4;
		public static final int nfc_touch_hor_5 = R.drawable.nfc_touch_hor_5;
		public static final int nfc_touch_hor_6 = R.drawable.nfc_touch_hor_6;
		public static final int nfc_web = R.drawable.nfc_web;
		public static final int nfc_web_go = R.drawable.nfc_web_go;
		public static final int nfc_web_icon = R.drawable.nfc_web_icon;
		public static final int nfc_web_text = R.drawable.nfc_web_text;
		public static final int nfc_wireless_close = R.drawable.nfc_wireless_close;
		public static final int nfc_wireless_open = R.drawable.nfc_wireless_open;
		public static final int nfc_xml_mode = R.drawable.nfc_xml_mode;
		/**
		 * These last two names have no nfc_ prefix, but they still resolve through R.drawable of
		 * this package like every other entry in the group.
		 */
		public static final int set_top_bg = R.drawable.set_top_bg;
		public static final int title_bg = R.drawable.title_bg;
		
	}

	/**
	 * Ids of dimension resources. The int stored is an id, not a measurement: to get a size a
	 * caller must pass it to Resources.getDimension, getDimensionPixelSize or
	 * getDimensionPixelOffset, which resolve it for the current display. Using the field directly
	 * as a pixel count would produce an unrelated number.
	 */
	public static final class Dimen {
		public static final int nfc_iv_businesscard_bg_layout_marginTop = R.dimen.nfc_iv_businesscard_bg_layout_marginTop;
		public static final int nfc_iv_card_bg_layout_height = R.dimen.nfc_iv_card_bg_layout_height;
		public static final int nfc_iv_card_bg_layout_marginTop = R.dimen.nfc_iv_card_bg_layout_marginTop;
		public static final int nfc_iv_coupons_bg_layout_marginTop = R.dimen.nfc_iv_coupons_bg_layout_marginTop;
		public static final int nfc_layout_bottom_bg_layout_marginTop = R.dimen.nfc_layout_bottom_bg_layout_marginTop;
		public static final int nfc_layout_f_businesscard_layout_marginTop = R.dimen.nfc_layout_f_businesscard_layout_marginTop;
		public static final int nfc_layout_f_card_layout_height = R.dimen.nfc_layout_f_card_layout_height;
		public static final int nfc_layout_f_card_layout_marginLeft = R.dimen.nfc_layout_f_card_layout_marginLeft;
		public static final int nfc_layout_f_card_layout_marginRight = R.dimen.nfc_layout_f_card_layout_marginRight;
		public static final int nfc_layout_f_card_layout_marginTop = R.dimen.nfc_layout_f_card_layout_marginTop;
		public static final int nfc_layout_f_coupons_layout_marginTop = R.dimen.nfc_layout_f_coupons_layout_marginTop;
		public static final int nfc_layout_f_title_layout_height = R.dimen.nfc_layout_f_title_layout_height;
		public static final int nfc_layout_otherfeatures_bg_layout_marginTop = R.dimen.nfc_layout_otherfeatures_bg_layout_marginTop;
		public static final int nfc_layout_otherfeatures_bg_paddingLeft = R.dimen.nfc_layout_otherfeatures_bg_paddingLeft;
		public static final int nfc_layout_otherfeatures_bg_paddingRight = R.dimen.nfc_layout_otherfeatures_bg_paddingRight;
		public static final int nfc_layout_otherfeatures_layout_marginRight = R.dimen.nfc_layout_otherfeatures_layout_marginRight;
		/**
		 * Despite the x and y in the names, these are still resource ids. The actual coordinates
		 * come only from resolving them through Resources, for example getDimensionPixelOffset.
		 */
		public static final int nfc_nfc_animation_x = R.dimen.nfc_nfc_animation_x;
		public static final int nfc_nfc_animation_y = R.dimen.nfc_nfc_animation_y;
		public static final int nfc_otherfeatures_layout_marginTop = R.dimen.nfc_otherfeatures_layout_marginTop;
		public static final int nfc_otherfeatures_paddingBottom = R.dimen.nfc_otherfeatures_paddingBottom;
		public static final int nfc_otherfeatures_textSize = R.dimen.nfc_otherfeatures_textSize;
		/**
		 * The misspellings in these four names match R.dimen exactly and have to stay in step with
		 * the resource definitions.
		 */
		public static final int nfc_srceen_half_layout_height = R.dimen.nfc_srceen_half_layout_height;
		public static final int nfc_srceen_half_layout_wight = R.dimen.nfc_srceen_half_layout_wight;
		public static final int nfc_srceen_layout_height = R.dimen.nfc_srceen_layout_height;
		public static final int nfc_srceen_layout_wight = R.dimen.nfc_srceen_layout_wight;
		/**
		 * Like every other Dimen entry, this id resolves to whatever value the dimension resources
		 * supply for the current configuration, so its size can change between devices without any
		 * change to this code.
		 */
		public static final int nfc_temp_margin = R.dimen.nfc_temp_margin;
		public static final int nfc_title_text_size = R.dimen.nfc_title_text_size;
		public static final int nfc_title_textsize = R.dimen.nfc_title_textsize;
	}

	/**
	 * Ids of layout resources, for Activity.setContentView or LayoutInflater.inflate. Each call
	 * builds a fresh view tree from the layout, and the ids in the Id class are then looked up
	 * inside that tree.
	 */
	public static final class Layout {
        /**
         * The deeper indentation on this line has no effect. This entry lacks the nfc_ prefix but
         * resolves through R.layout the same way as the rest.
         */
        public static final int finder_item = R.layout.finder_item;
		public static final int nfc_add_environment_item = R.layout.nfc_add_environment_item;
		public static final int nfc_award = R.layout.nfc_award;
		public static final int nfc_buttom = R.layout.nfc_buttom;
		public static final int nfc_car_manager = R.layout.nfc_car_manager;
		public static final int nfc_detail_bus = R.layout.nfc_detail_bus;
		public static final int nfc_detail_meetting = R.layout.nfc_detail_meetting;
		public static final int nfc_detail_meetting_mode = R.layout.nfc_detail_meetting_mode;
		public static final int nfc_detail_meetting_mode_item = R.layout.nfc_detail_meetting_mode_item;
		public static final int nfc_detail_meetting_mode_item_wifi = R.layout.nfc_detail_meetting_mode_item_wifi;
		public static final int nfc_detail_text = R.layout.nfc_detail_text;
		public static final int nfc_detail_web = R.layout.nfc_detail_web;
		public static final int nfc_filemanage = R.layout.nfc_filemanage;
		public static final int nfc_filemanagelistview = R.layout.nfc_filemanagelistview;
		public static final int nfc_filesresultlistview = R.layout.nfc_filesresultlistview;
		public static final int nfc_guidance = R.layout.nfc_guidance;
		public static final int nfc_head = R.layout.nfc_head;
		public static final int nfc_history = R.layout.nfc_history;
		public static final int nfc_item_image_text = R.layout.nfc_item_image_text;
		public static final int nfc_main = R.layout.nfc_main;
		public static final int nfc_main_gridview = R.layout.nfc_main_gridview;
		public static final int nfc_main_gridview_item = R.layout.nfc_main_gridview_item;
		public static final int nfc_main_item = R.layout.nfc_main_item;
		public static final int nfc_mode_manage = R.layout.nfc_mode_manage;
		public static final int nfc_musicmanagelistview = R.layout.nfc_musicmanagelistview;
		public static final int nfc_musics_manager = R.layout.nfc_musics_manager;
		public static final int nfc_namecard = R.layout.nfc_namecard;
		/**
		 * Layouts meant for dialogs or list rows are listed here the same way as full screens.
		 * Whether a layout is used as a whole screen, a dialog body or an inflated item depends
		 * only on how the caller passes the id.
		 */
		public static final int nfc_plan_dialog = R.layout.nfc_plan_dialog;
		public static final int nfc_pull_to_refresh_header = R.layout.nfc_pull_to_refresh_header;
		public static final int nfc_setting_item = R.layout.nfc_setting_item;
		public static final int nfc_setting_viewpage = R.layout.nfc_setting_viewpage;
		public static final int nfc_sharefiles_list_items = R.layout.nfc_sharefiles_list_items;
		public static final int nfc_sharefiles_main = R.layout.nfc_sharefiles_main;
		public static final int nfc_sharefiles_sender = R.layout.nfc_sharefiles_sender;
		
		public static final int nfc_tag_divider = R.layout.nfc_tag_divider;
		public static final int nfc_tag_text = R.layout.nfc_tag_text;
		public static final int nfc_title = R.layout.nfc_title;
	}

	/**
	 * Ids of views declared in layouts, for View.findViewById or Activity.findViewById. R.id holds
	 * one value per id name across all layouts, so the same constant can match views in several
	 * layouts. findViewById returns null when no view with that id exists in the tree being
	 * searched, so callers must search the tree inflated from the right layout.
	 */
	public static final class Id {
		/**
		 * Names such as RelativeLayout01 and textView1 are kept exactly as declared in the
		 * layouts, because R.id takes its field names from the id attributes.
		 */
		public static final int RelativeLayout01 = R.id.RelativeLayout01;
		public static final int SongName = R.id.SongName;
		public static final int address = R.id.address;
		public static final int animation = R.id.animation;
		public static final int ans_cbx_select = R.id.ans_cbx_select;
		public static final int btnCancel = R.id.btnCancel;
		public static final int btnDelete = R.id.btnDelete;
		public static final int btnGo = R.id.btnGo;
		public static final int btnMymode = R.id.btnMymode;
		public static final int btnNewTag = R.id.btnNewTag;
		public static final int btnOk = R.id.btnOk;
		public static final int btnSave = R.id.btnSave;
        public static final int btnSearch = R.id.btnSearch;
		public static final int btnTestData = R.id.btnTestData;
		public static final int btnWriteToNFC = R.id.btnWriteToNFC;
		public static final int button = R.id.button;

		/**
		 * cb_default, cb_off and cb_on, and later rl_default, rl_off and rl_on, are separate view
		 * ids. A caller that needs all three views has to look each one up by its own id.
		 */
		public static final int cb = R.id.cb;
		public static final int cb_default = R.id.cb_default;
		public static final int cb_off = R.id.cb_off;
		public static final int cb_on = R.id.cb_on;
		public static final int companyName = R.id.companyName;
		public static final int companyNetAddress = R.id.companyNetAddress;
		public static final int companyPhone = R.id.companyPhone;
		public static final int content = R.id.content;

		public static final int detailInfo = R.id.detailInfo;
		public static final int drawview = R.id.drawview;
		public static final int edPwd = R.id.edPwd;
		public static final int edSSID = R.id.edSSID;
		public static final int email = R.id.email;
		public static final int etContent = R.id.etContent;
		public static final int etPartnerDetail = R.id.etPartnerDetail;
		public static final int etPlaceDetail = R.id.etPlaceDetail;
		public static final int etTime = R.id.etTime;
        public static final int etUrl = R.id.etUrl;
		public static final int etWifiName = R.id.etWifiName;
		public static final int etWifiPassword = R.id.etWifiPassword;

		public static final int faxNumber = R.id.faxNumber;
		public static final int flArraw = R.id.flArraw;
		public static final int gridview = R.id.gridview;

		/**
		 * These three ids name views like any others; whatever they hold at run time is set by the
		 * code that finds them, not here.
		 */
		public static final int hideId = R.id.hideId;
		public static final int hideReadOrWrite = R.id.hideReadOrWrite;
		public static final int hideType = R.id.hideType;
		
		public static final int icon = R.id.icon;
		
		public static final int img = R.id.img;
		public static final int info = R.id.info;
		public static final int information = R.id.information;
		public static final int ivArrow = R.id.ivArrow;
		public static final int ivArrowRight = R.id.ivArrowRight;
		public static final int ivEditOrSelect = R.id.ivEditOrSelect;
		public static final int ivShareFile = R.id.ivShareFile;
		public static final int ivSort = R.id.ivSort;
		public static final int iv_bus_bg_1 = R.id.iv_bus_bg_1;
		public static final int iv_checkbox = R.id.iv_checkbox;
		public static final int iv_icon = R.id.iv_icon;
		public static final int iv_switch = R.id.iv_switch;
		
		/**
		 * The lay_ and nc_del_ ids come in parallel sets for the same fields, but each is a
		 * distinct view id, and no mapping between them is kept here.
		 */
		public static final int lay_addr = R.id.lay_addr;
		public static final int lay_company = R.id.lay_company;
		public static final int lay_email = R.id.lay_email;
		public static final int lay_fax = R.id.lay_fax;
		public static final int lay_net = R.id.lay_net;
		public static final int lay_rank = R.id.lay_rank;
		public static final int lay_section = R.id.lay_section;
		public static final int lay_tel = R.id.lay_tel;
		public static final int left_sliding_tab = R.id.left_sliding_tab;
		public static final int listView = R.id.listView;
		public static final int llBottom = R.id.llBottom;
		public static final int llDivider = R.id.llDivider;
		public static final int llEditOrSelect = R.id.llEditOrSelect;
		public static final int llItem = R.id.llItem;
		public static final int llName = R.id.llName;
		public static final int llNew = R.id.llNew;
		public static final int llPartner = R.id.llPartner;
		public static final int llPhoneMode = R.id.llPhoneMode;
		public static final int llPlace = R.id.llPlace;
		public static final int llSSID = R.id.llSSID;
		public static final int llSetting = R.id.llSetting;
		public static final int llSettingWifi = R.id.llSettingWifi;
		public static final int llShareTag = R.id.llShareTag;
		public static final int llTitle = R.id.llTitle;
		public static final int ll_title = R.id.ll_title;
		public static final int ll_tittle_mark = R.id.ll_tittle_mark;
		public static final int loading_img = R.id.loading_img;
		
		public static final int mScrollView = R.id.mScrollView;
		public static final int mainListView = R.id.mainListView;
		public static final int menuBtn = R.id.menuBtn;
		
		public static final int name = R.id.name;
		public static final int nameCardPhoto = R.id.nameCardPhoto;
		public static final int namecard_add = R.id.namecard_add;
		public static final int namecard_edit = R.id.namecard_edit;
		public static final int namecard_save = R.id.namecard_save;
		public static final int namecard_send = R.id.namecard_send;
		public static final int nc_call_company = R.id.nc_call_company;
		public static final int nc_call_fax = R.id.nc_call_fax;
		public static final int nc_call_phone = R.id.nc_call_phone;
		public static final int nc_del_adress = R.id.nc_del_adress;
		public static final int nc_del_company = R.id.nc_del_company;
		public static final int nc_del_email = R.id.nc_del_email;
		public static final int nc_del_fax = R.id.nc_del_fax;
		public static final int nc_del_net = R.id.nc_del_net;
		public static final int nc_del_phone = R.id.nc_del_phone;
		public static final int nc_del_rank = R.id.nc_del_rank;
		public static final int nc_del_section = R.id.nc_del_section;
		public static final int nc_img_add = R.id.nc_img_add;
		public static final int nc_img_edit = R.id.nc_img_edit;
		public static final int nc_img_ok = R.id.nc_img_ok;
		public static final int nc_img_send = R.id.nc_img_send;
		public static final int nc_img_swap = R.id.nc_img_swap;
		public static final int nc_txt_add = R.id.nc_txt_add;
		public static final int nc_txt_detail = R.id.nc_txt_detail;
		public static final int nc_txt_edit = R.id.nc_txt_edit;
		public static final int nc_txt_ok = R.id.nc_txt_ok;
		public static final int nc_txt_phone = R.id.nc_txt_phone;
		public static final int nc_txt_send = R.id.nc_txt_send;
		public static final int nc_txt_swap = R.id.nc_txt_swap;

		public static final int pbWifi = R.id.pbWifi;
        /**
         * The indentation of this run differs from its neighbours with no effect; these ids are
         * looked up in whatever layout holds views with these names.
         */
        public static final int pull_to_refresh_header = R.id.pull_to_refresh_header;
        public static final int pull_to_refresh_image = R.id.pull_to_refresh_image;
        public static final int pull_to_refresh_progress = R.id.pull_to_refresh_progress;
        public static final int pull_to_refresh_text = R.id.pull_to_refresh_text;
        public static final int pull_to_refresh_updated_at = R.id.pull_to_refresh_updated_at;
		public static final int phoneNumber = R.id.phoneNumber;
		
		public static final int rank = R.id.rank;
		public static final int rdbluetooth = R.id.rdbluetooth;
		public static final int rdgroup = R.id.rdgroup;
		public static final int rdwifi = R.id.rdwifi;
		public static final int result = R.id.result;
		public static final int rlItem = R.id.rlItem;
		public static final int rlModeMute = R.id.rlModeMute;
		public static final int rlTitle = R.id.rlTitle;
		public static final int rl_default = R.id.rl_default;
		public static final int rl_off = R.id.rl_off;
		public static final int rl_on = R.id.rl_on;
		
		public static final int section = R.id.section;
        public static final int sendmusic = R.id.sendmusic;
		public static final int sendpic = R.id.sendpic;
		public static final int setting = R.id.setting;

		public static final int text = R.id.text;
		public static final int textView1 = R.id.textView1;
		public static final int time = R.id.time;
		public static final int title = R.id.title;
		public static final int top = R.id.top;
		
		public static final int tvContent = R.id.tvContent;
		public static final int tvEditOrSelect = R.id.tvEditOrSelect;
		public static final int tvId = R.id.tvId;
		public static final int tvPartner = R.id.tvPartner;
		public static final int tvPhoneManage = R.id.tvPhoneManage;
		public static final int tvPhoneManageDivider = R.id.tvPhoneManageDivider;
		public static final int tvPlace = R.id.tvPlace;
		public static final int tvShareFile = R.id.tvShareFile;
		public static final int tvTimeDetail = R.id.tvTimeDetail;
		public static final int tvTitle = R.id.tvTitle;
		public static final int tv_info = R.id.tv_info;
		public static final int tv_ssid = R.id.tv_ssid;
		public static final int tv_tip = R.id.tv_tip;
		public static final int tv_title = R.id.tv_title;
		public static final int viewPager_manage = R.id.viewPager_manage;

		public static final int wifiListView = R.id.wifiListView;

		/**
		 * The ids from here to the end are grouped by the views they belong to rather than
		 * alphabetically. Where a new id goes makes no difference to its value.
		 */
		public static final int sendpic_icon = R.id.sendpic_icon;
		public static final int sendpic_title = R.id.sendpic_title;
		
		public static final int sendmusic_icon = R.id.sendmusic_icon;
		public static final int sendmusic_title = R.id.sendmusic_title;
		
		public static final int filemanage_icon = R.id.filemanage_icon;
		public static final int filemanage_title = R.id.filemanage_title;
		public static final int filemanage = R.id.filemanage;
		
		public static final int result_icon = R.id.result_icon;
		public static final int result_title = R.id.result_title;
		
		public static final int fileslist_title = R.id.fileslist_title;
		public static final int fileslist = R.id.fileslist;
		
		/**
		 * These four ids need the tree inflated from the layout that declares them; looking them
		 * up in another tree returns null.
		 */
		public static final int head_arrowImageView = R.id.head_arrowImageView;
		public static final int head_progressBar = R.id.head_progressBar;
		public static final int head_tipsTextView = R.id.head_tipsTextView;
		public static final int head_lastUpdatedTextView = R.id.head_lastUpdatedTextView;
		
		public static final int finder_icon = R.id.finder_icon;
		public static final int finder_rl = R.id.finder_rl;
		public static final int finder_title = R.id.finder_title;
		public static final int find_line = R.id.find_line;

		public static final int view_btn = R.id.view_btn;
		
		public static final int linearLayout01 = R.id.linearLayout01;
		public static final int guidePages = R.id.guidePages;
		
		/**
		 * The capitalised names are copied from the layout id attributes exactly. Java field names
		 * are case-sensitive, so ItemName and itemName would be two different fields.
		 */
		public static final int ItemImage = R.id.ItemImage;
		public static final int ItemText = R.id.ItemText;
		public static final int ItemName = R.id.ItemName;
		public static final int ItemTel = R.id.ItemTel;
		
		public static final int FilesName_textview = R.id.FilesName_textview;
		public static final int layout_history = R.id.layout_history;
		
	}

	/**
	 * Ids of string resources, for Context.getString, Resources.getText or TextView.setText(int),
	 * which return the text for the current locale. The nested class is named String, so inside
	 * NfcResource the simple name String means this class, not java.lang.String; any code added
	 * inside NfcResource that needs text must write java.lang.String.
	 */
	public static final class String {
		public static final int nfc_add_faild = R.string.nfc_add_faild;
		public static final int nfc_add_success = R.string.nfc_add_success;
		/**
		 * Each entry is an int id. Passing one to a method that expects a CharSequence needs
		 * getString first; concatenating the field with text gives the number, not the string.
		 */
		public static final int nfc_agency = R.string.nfc_agency;

		public static final int nfc_all_content = R.string.nfc_all_content;
		public static final int nfc_all_content_hint = R.string.nfc_all_content_hint;
		public static final int nfc_all_impetent = R.string.nfc_all_impetent;
		public static final int nfc_all_title = R.string.nfc_all_title;
		public static final int nfc_app_name = R.string.nfc_app_name;
		public static final int nfc_attachToContact = R.string.nfc_attachToContact;
		public static final int nfc_back_to = R.string.nfc_back_to;

		public static final int nfc_bluetoothPairing = R.string.nfc_bluetoothPairing;
		public static final int nfc_bus_null = R.string.nfc_bus_null;
		public static final int nfc_bus_test_data = R.string.nfc_bus_test_data;
		public static final int nfc_bus_title = R.string.nfc_bus_title;
		public static final int nfc_cancel = R.string.nfc_cancel;
		public static final int nfc_card_add = R.string.nfc_card_add;
		public static final int nfc_card_manage = R.string.nfc_card_manage;
		public static final int nfc_cardmanager = R.string.nfc_cardmanager;
		public static final int nfc_changePicture = R.string.nfc_changePicture;
		public static final int nfc_confirm_delete_all = R.string.nfc_confirm_delete_all;
		public static final int nfc_confirm_exit = R.string.nfc_confirm_exit;
		public static final int nfc_confirm_save = R.string.nfc_confirm_save;
		/**
		 * nfc_default_ and nfc_delete_ keep their trailing underscores, and nfc_delete and
		 * nfc_delete_ are two different strings with different ids, so callers must choose the
		 * exact field.
		 */
		public static final int nfc_default_ = R.string.nfc_default_;
		public static final int nfc_delete = R.string.nfc_delete;
		public static final int nfc_delete_ = R.string.nfc_delete_;
		public static final int nfc_edit = R.string.nfc_edit;
		/**
		 * The enviroment spelling comes from R.string and must match it; correcting it only here
		 * would break compilation.
		 */
		public static final int nfc_enviroment_ad = R.string.nfc_enviroment_ad;
		public static final int nfc_enviroment_coupon = R.string.nfc_enviroment_coupon;
		public static final int nfc_enviroment_lottery = R.string.nfc_enviroment_lottery;
		public static final int nfc_enviroment_manage = R.string.nfc_enviroment_manage;
		public static final int nfc_enviroment_meetting = R.string.nfc_enviroment_meetting;
		public static final int nfc_enviroment_mymode = R.string.nfc_enviroment_mymode;
		public static final int nfc_explorer = R.string.nfc_explorer;
		public static final int nfc_failed2OpenBluetooth = R.string.nfc_failed2OpenBluetooth;
		public static final int nfc_failed2PairBluetooth = R.string.nfc_failed2PairBluetooth;
		public static final int nfc_failed2connect = R.string.nfc_failed2connect;
		public static final int nfc_failed2connectretry = R.string.nfc_failed2connectretry;
		public static final int nfc_failed2transmit = R.string.nfc_failed2transmit;

		public static final int nfc_file_title = R.string.nfc_file_title;
		public static final int nfc_fileisnotfound = R.string.nfc_fileisnotfound;
		public static final int nfc_filenamelisttitle = R.string.nfc_filenamelisttitle;
		public static final int nfc_fileresult = R.string.nfc_fileresult;
		public static final int nfc_fileshare = R.string.nfc_fileshare;
		public static final int nfc_getFromFile = R.string.nfc_getFromFile;

		public static final int nfc_help = R.string.nfc_help;
		public static final int nfc_history_title = R.string.nfc_history_title;
		/**
		 * The nfc_lab_ entries, like all others here, give only an id. The text shown comes from
		 * resource resolution at run time and can differ per locale.
		 */
		public static final int nfc_lab_balance = R.string.nfc_lab_balance;
		public static final int nfc_lab_bkcat = R.string.nfc_lab_bkcat;
		public static final int nfc_lab_bktg_sn = R.string.nfc_lab_bktg_sn;
		public static final int nfc_lab_cur_cny = R.string.nfc_lab_cur_cny;
		public static final int nfc_lab_cur_hkd = R.string.nfc_lab_cur_hkd;
		public static final int nfc_lab_date = R.string.nfc_lab_date;
		public static final int nfc_lab_id = R.string.nfc_lab_id;
		public static final int nfc_lab_log = R.string.nfc_lab_log;
		public static final int nfc_lab_op = R.string.nfc_lab_op;
		public static final int nfc_lab_op_time = R.string.nfc_lab_op_time;
		public static final int nfc_lab_pmm = R.string.nfc_lab_pmm;

		public static final int nfc_lab_serl = R.string.nfc_lab_serl;
		public static final int nfc_lab_user_id = R.string.nfc_lab_user_id;
		public static final int nfc_lab_ver = R.string.nfc_lab_ver;
		public static final int nfc_lottery_beam = R.string.nfc_lottery_beam;
		public static final int nfc_lottery_readfromsdcard = R.string.nfc_lottery_readfromsdcard;
		public static final int nfc_lottery_test_data = R.string.nfc_lottery_test_data;
		public static final int nfc_love = R.string.nfc_love;
		public static final int nfc_loveorhite = R.string.nfc_loveorhite;

		/**
		 * These are string ids only; nothing here throws or catches an exception. Callers show the
		 * text by passing the id to getString or to a widget.
		 */
		public static final int nfc_m_award_nullException = R.string.nfc_m_award_nullException;
		public static final int nfc_m_content_nullException = R.string.nfc_m_content_nullException;
		public static final int nfc_m_etTotal_nullException = R.string.nfc_m_etTotal_nullException;

		public static final int nfc_m_full_awards = R.string.nfc_m_full_awards;
		public static final int nfc_m_name_nullException = R.string.nfc_m_name_nullException;
		public static final int nfc_m_parse_exception = R.string.nfc_m_parse_exception;
		public static final int nfc_m_total_error = R.string.nfc_m_total_error;
		public static final int nfc_make_tag = R.string.nfc_make_tag;
		public static final int nfc_meeting = R.string.nfc_meeting;
		public static final int nfc_meetting_content_hint = R.string.nfc_meetting_content_hint;

		
		public static final int nfc_meetting_exist = R.string.nfc_meetting_exist;
		public static final int nfc_meetting_mode = R.string.nfc_meetting_mode;
		public static final int nfc_meetting_mode_null = R.string.nfc_meetting_mode_null;
		public static final int nfc_meetting_mode_wifi_pwd = R.string.nfc_meetting_mode_wifi_pwd;
		public static final int nfc_meetting_mode_wifi_search = R.string.nfc_meetting_mode_wifi_search;
		public static final int nfc_meetting_mode_wifi_ssid = R.string.nfc_meetting_mode_wifi_ssid;
		public static final int nfc_meetting_restore_1 = R.string.nfc_meetting_restore_1;
		public static final int nfc_meetting_restore_2 = R.string.nfc_meetting_restore_2;
		public static final int nfc_meetting_restore_mode = R.string.nfc_meetting_restore_mode;
		public static final int nfc_meetting_restore_null = R.string.nfc_meetting_restore_null;
		public static final int nfc_meetting_restore_test = R.string.nfc_meetting_restore_test;
		public static final int nfc_meetting_startTime = R.string.nfc_meetting_startTime;
		public static final int nfc_meetting_startTime_title = R.string.nfc_meetting_startTime_title;
		public static final int nfc_meetting_title = R.string.nfc_meetting_title;
		public static final int nfc_msg_no_sdcard = R.string.nfc_msg_no_sdcard;
		public static final int nfc_msg_no_support_device = R.string.nfc_msg_no_support_device;
		public static final int nfc_msg_no_tag = R.string.nfc_msg_no_tag;
		public static final int nfc_msg_null_all_title = R.string.nfc_msg_null_all_title;
		public static final int nfc_msg_null_meetting_partner = R.string.nfc_msg_null_meetting_partner;
		public static final int nfc_msg_null_meetting_place = R.string.nfc_msg_null_meetting_place;
		public static final int nfc_msg_null_meetting_startTime = R.string.nfc_msg_null_meetting_startTime;
		public static final int nfc_msg_null_nameorpwd = R.string.nfc_msg_null_nameorpwd;
		public static final int nfc_msg_null_text_content = R.string.nfc_msg_null_text_content;
		public static final int nfc_msg_null_web_url = R.string.nfc_msg_null_web_url;
		public static final int nfc_msg_open_wifi_direct = R.string.nfc_msg_open_wifi_direct;
		public static final int nfc_msg_repeat_lottery_tag = R.string.nfc_msg_repeat_lottery_tag;
		public static final int nfc_msg_save_first = R.string.nfc_msg_save_first;
		public static final int nfc_music_title = R.string.nfc_music_title;
		/**
		 * The nfc_name_ entries are string ids like the rest. Which one is shown for which case is
		 * decided by the code that reads them, not by anything in this class.
		 */
		public static final int nfc_name_bj = R.string.nfc_name_bj;
		public static final int nfc_name_bj_m = R.string.nfc_name_bj_m;
		public static final int nfc_name_bkcat_ltr = R.string.nfc_name_bkcat_ltr;
		public static final int nfc_name_bkcat_sci = R.string.nfc_name_bkcat_sci;
		public static final int nfc_name_bkcat_soc = R.string.nfc_name_bkcat_soc;
		public static final int nfc_name_cac = R.string.nfc_name_cac;
		public static final int nfc_name_lib_booktag = R.string.nfc_name_lib_booktag;
		public static final int nfc_name_lib_readercard = R.string.nfc_name_lib_readercard;
		public static final int nfc_name_lnt = R.string.nfc_name_lnt;
		public static final int nfc_name_octopuscard = R.string.nfc_name_octopuscard;
		public static final int nfc_name_szlib_center = R.string.nfc_name_szlib_center;
		public static final int nfc_name_szlib_nanshan = R.string.nfc_name_szlib_nanshan;
		public static final int nfc_name_szt = R.string.nfc_name_szt;
		public static final int nfc_name_szt_f = R.string.nfc_name_szt_f;
		public static final int nfc_name_unknowntag = R.string.nfc_name_unknowntag;
		public static final int nfc_name_wht = R.string.nfc_name_wht;
		public static final int nfc_nc_add_other = R.string.nfc_nc_add_other;
		public static final int nfc_nc_addr = R.string.nfc_nc_addr;
		public static final int nfc_nc_company = R.string.nfc_nc_company;
		public static final int nfc_nc_detail_info = R.string.nfc_nc_detail_info;
		public static final int nfc_nc_edit = R.string.nfc_nc_edit;
		public static final int nfc_nc_email = R.string.nfc_nc_email;
		public static final int nfc_nc_email_error = R.string.nfc_nc_email_error;
		public static final int nfc_nc_exist = R.string.nfc_nc_exist;
		public static final int nfc_nc_fax = R.string.nfc_nc_fax;
		public static final int nfc_nc_fix_tel = R.string.nfc_nc_fix_tel;
		public static final int nfc_nc_has_shortcut = R.string.nfc_nc_has_shortcut;
		public static final int nfc_nc_info = R.string.nfc_nc_info;
		public static final int nfc_nc_my_name = R.string.nfc_nc_my_name;
		public static final int nfc_nc_my_nc = R.string.nfc_nc_my_nc;
		public static final int nfc_nc_name = R.string.nfc_nc_name;
		public static final int nfc_nc_need_save = R.string.nfc_nc_need_save;
		public static final int nfc_nc_net = R.string.nfc_nc_net;
		public static final int nfc_nc_no_name = R.string.nfc_nc_no_name;
		public static final int nfc_nc_no_other = R.string.nfc_nc_no_other;
		public static final int nfc_nc_no_phone = R.string.nfc_nc_no_phone;
		public static final int nfc_nc_not_same = R.string.nfc_nc_not_same;
		public static final int nfc_nc_rank = R.string.nfc_nc_rank;
		public static final int nfc_nc_read_contact = R.string.nfc_nc_read_contact;
		public static final int nfc_nc_save = R.string.nfc_nc_save;
		public static final int nfc_nc_save_nc_read_from_nfc = R.string.nfc_nc_save_nc_read_from_nfc;
		public static final int nfc_nc_section = R.string.nfc_nc_section;
		public static final int nfc_nc_send_succeed = R.string.nfc_nc_send_succeed;
		public static final int nfc_nc_sendto_destop = R.string.nfc_nc_sendto_destop;
		public static final int nfc_nc_swap_nc = R.string.nfc_nc_swap_nc;
		public static final int nfc_nc_tel = R.string.nfc_nc_tel;
		public static final int nfc_nc_tip = R.string.nfc_nc_tip;
		public static final int nfc_nc_txt_tel = R.string.nfc_nc_txt_tel;
		public static final int nfc_new_tag = R.string.nfc_new_tag;
		public static final int nfc_nullException = R.string.nfc_nullException;
		public static final int nfc_off = R.string.nfc_off;
		public static final int nfc_ok = R.string.nfc_ok;
		public static final int nfc_on = R.string.nfc_on;
		public static final int nfc_other_tag = R.string.nfc_other_tag;

		public static final int nfc_phone_airplanemode = R.string.nfc_phone_airplanemode;
		public static final int nfc_phone_bluetooth = R.string.nfc_phone_bluetooth;
		public static final int nfc_phone_digitalswitch = R.string.nfc_phone_digitalswitch;
		public static final int nfc_phone_ling = R.string.nfc_phone_ling;
		public static final int nfc_phone_manage = R.string.nfc_phone_manage;
		public static final int nfc_phone_mode = R.string.nfc_phone_mode;
		public static final int nfc_phone_mutemode = R.string.nfc_phone_mutemode;
		public static final int nfc_phone_vibrationmode = R.string.nfc_phone_vibrationmode;
		public static final int nfc_phone_wifi = R.string.nfc_phone_wifi;
		public static final int nfc_photoPickerNotFoundText = R.string.nfc_photoPickerNotFoundText;
		public static final int nfc_photoPickerNotFoundText1 = R.string.nfc_photoPickerNotFoundText1;
		public static final int nfc_photoPickerNotFoundText2 = R.string.nfc_photoPickerNotFoundText2;
		public static final int nfc_pick_photo = R.string.nfc_pick_photo;
		/**
		 * These four ids are separate strings. Switching a label between them means calling
		 * setText again with the other id.
		 */
		public static final int nfc_pull_to_refresh_pull_label = R.string.nfc_pull_to_refresh_pull_label;
		public static final int nfc_pull_to_refresh_refreshing_label = R.string.nfc_pull_to_refresh_refreshing_label;
		public static final int nfc_pull_to_refresh_release_label = R.string.nfc_pull_to_refresh_release_label;
		public static final int nfc_pull_to_refresh_tap_label = R.string.nfc_pull_to_refresh_tap_label;

		public static final int nfc_rbClose = R.string.nfc_rbClose;
		public static final int nfc_rbStart = R.string.nfc_rbStart;
		public static final int nfc_readMessage = R.string.nfc_readMessage;
		public static final int nfc_readcard = R.string.nfc_readcard;
		public static final int nfc_receive2direction = R.string.nfc_receive2direction;
		public static final int nfc_receivetext = R.string.nfc_receivetext;
		public static final int nfc_receiving = R.string.nfc_receiving;

		public static final int nfc_removePicture = R.string.nfc_removePicture;
		public static final int nfc_save = R.string.nfc_save;
		public static final int nfc_select_bluetooth = R.string.nfc_select_bluetooth;
		public static final int nfc_select_wifi = R.string.nfc_select_wifi;
		public static final int nfc_sending = R.string.nfc_sending;
		public static final int nfc_set_bluetooth = R.string.nfc_set_bluetooth;
		public static final int nfc_set_date = R.string.nfc_set_date;
		public static final int nfc_set_mute = R.string.nfc_set_mute;
		public static final int nfc_set_time = R.string.nfc_set_time;
		public static final int nfc_set_vibration = R.string.nfc_set_vibration;
		public static final int nfc_set_wifi = R.string.nfc_set_wifi;
		public static final int nfc_set_wifi_name = R.string.nfc_set_wifi_name;
		/**
		 * The spelling passwoed is taken from R.string and must be kept until the resource itself
		 * is renamed.
		 */
		public static final int nfc_set_wifi_passwoed = R.string.nfc_set_wifi_passwoed;
		public static final int nfc_shareDirector = R.string.nfc_shareDirector;
		public static final int nfc_shareFile = R.string.nfc_shareFile;
		public static final int nfc_share_tag = R.string.nfc_share_tag;
		public static final int nfc_spinner_group = R.string.nfc_spinner_group;
		public static final int nfc_success2OpenBluetooth = R.string.nfc_success2OpenBluetooth;
		public static final int nfc_success2OpenWIFIP2P = R.string.nfc_success2OpenWIFIP2P;
		public static final int nfc_tag_text = R.string.nfc_tag_text;
		public static final int nfc_tag_text_title = R.string.nfc_tag_text_title;
		public static final int nfc_take_photo = R.string.nfc_take_photo;
		public static final int nfc_text_add = R.string.nfc_text_add;
		public static final int nfc_title_prompt = R.string.nfc_title_prompt;
		public static final int nfc_title_scanned_tag = R.string.nfc_title_scanned_tag;
		public static final int nfc_transmitending = R.string.nfc_transmitending;
		public static final int nfc_transmiting = R.string.nfc_transmiting;
		public static final int nfc_txtAddEnvironment = R.string.nfc_txtAddEnvironment;
		public static final int nfc_use_photo_as_primary = R.string.nfc_use_photo_as_primary;
		public static final int nfc_view = R.string.nfc_view;
		public static final int nfc_wait_update = R.string.nfc_wait_update;
		public static final int nfc_waitforreceiving = R.string.nfc_waitforreceiving;
		public static final int nfc_waitforsending = R.string.nfc_waitforsending;
		public static final int nfc_web_add = R.string.nfc_web_add;
		public static final int nfc_web_title = R.string.nfc_web_title;
		
		/**
		 * These entries are text like every other id in this class; any string built from them is
		 * formed only after the caller resolves them with getString.
		 */
		public static final int nfc_web_url = R.string.nfc_web_url;
		public static final int nfc_web_url_head = R.string.nfc_web_url_head;
		public static final int nfc_website = R.string.nfc_website;
		public static final int nfc_wifidirectorisclose = R.string.nfc_wifidirectorisclose;
		public static final int nfc_writeLotteryTag = R.string.nfc_writeLotteryTag;
		public static final int nfc_writeMessage = R.string.nfc_writeMessage;

	}

	/**
	 * Ids from R.array, for Resources.getStringArray, which returns a new String[] in the order
	 * the array resource lists its items. Code that indexes the result relies on that resource
	 * order, so reordering items in the resource changes what each index returns.
	 */
	public static final class StringArray {
		/**
		 * Like the other entries, the name is copied exactly from R.array, including its capital
		 * letters.
		 */
		public static final int nfc_PermitedExtension = R.array.nfc_PermitedExtension;
		public static final int nfc_detail_title = R.array.nfc_detail_title;
		public static final int nfc_elements = R.array.nfc_elements;
		public static final int nfc_elements_info = R.array.nfc_elements_info;
		public static final int nfc_enviroments = R.array.nfc_enviroments;
		public static final int nfc_new_tag_title = R.array.nfc_new_tag_title;
		public static final int nfc_tag_title = R.array.nfc_tag_title;
	}

	/**
	 * Ids of color resources. The int is an id, not a colour: Resources.getColor or
	 * ContextCompat.getColor turns it into a packed ARGB value. Passing the field straight to a
	 * method that expects a colour, such as TextView.setTextColor(int), would treat the id number
	 * as a colour.
	 */
	public static final class Color2 {
		/**
		 * As with the other nested classes, each field names its R.color entry directly, so
		 * removing a colour resource causes a compile error here first.
		 */
		public static final int nfc_app_bg = R.color.nfc_app_bg;
		public static final int nfc_bg = R.color.nfc_bg;
		public static final int nfc_black = R.color.nfc_black;
		public static final int nfc_chinattelecom_bg = R.color.nfc_chinattelecom_bg;
		public static final int nfc_deep_blue = R.color.nfc_deep_blue;
		public static final int nfc_deep_grey = R.color.nfc_deep_grey;
		public static final int nfc_gold = R.color.nfc_gold;
		public static final int nfc_green_tag = R.color.nfc_green_tag;
		public static final int nfc_grey = R.color.nfc_grey;
		public static final int nfc_grey_time = R.color.nfc_grey_time;
		public static final int nfc_light_black = R.color.nfc_light_black;

		public static final int nfc_light_blue = R.color.nfc_light_blue;
		public static final int nfc_meetting_title = R.color.nfc_meetting_title;
		public static final int nfc_mood = R.color.nfc_mood;
		public static final int nfc_namecard_bg = R.color.nfc_namecard_bg;
		public static final int nfc_namecard_text = R.color.nfc_namecard_text;
		public static final int nfc_namecard_text1 = R.color.nfc_namecard_text1;
		public static final int nfc_namecard_text2 = R.color.nfc_namecard_text2;
		public static final int nfc_orange = R.color.nfc_orange;
		/**
		 * nfc_orange and nfc_orange_ are two separate colour resources; the trailing underscore
		 * belongs to the name.
		 */
		public static final int nfc_orange_ = R.color.nfc_orange_;
		public static final int nfc_pink_tag = R.color.nfc_pink_tag;
		public static final int nfc_red = R.color.nfc_red;
		public static final int nfc_red_tag = R.color.nfc_red_tag;
		public static final int nfc_tag_content = R.color.nfc_tag_content;
		public static final int nfc_tag_time = R.color.nfc_tag_time;
		public static final int nfc_tag_title = R.color.nfc_tag_title;
		public static final int nfc_tag_view_text_bg_color = R.color.nfc_tag_view_text_bg_color;
		public static final int nfc_title_color = R.color.nfc_title_color;
		/**
		 * These two entries are different resources, and each resolves only through the Resources
		 * lookup described for this group.
		 */
		public static final int nfc_transparent = R.color.nfc_transparent;
		public static final int nfc_translucent_background = R.color.nfc_translucent_background;
		public static final int nfc_welcome_bg = R.color.nfc_welcome_bg;
		public static final int nfc_white = R.color.nfc_white;
		/**
		 * The last entry resolves like the others; its name is copied as R.color spells it and
		 * must not be treated as a synonym for nfc_white.
		 */
		public static final int nfc_write = R.color.nfc_write;
	}
}
