/*
 * Declares 210 int constants whose values run from 2130837504 to 2130837713, each one greater by
 * one than the one above it, so no two names share a value. The names are in character-code order,
 * so the values also rise with the names. Java inlines static final ints with literal values into
 * the classes that use them, so a changed value reaches those classes only when they are
 * recompiled.
 */
package com.rallerel.filemanager;

/**
 * Final with no declared constructor, so it keeps the implicit public one and can still be
 * instantiated, though there is no instance state.
 */
public final class DrawableIds {

	/**
	 * First and smallest value in the sequence.
	 */
	public final static int adcommon_dot_normal = 2130837504;

	public final static int adcommon_dot_selected = 2130837505;

	public final static int adcommon_full_a = 2130837506;

	public final static int adcommon_full_b = 2130837507;

	public final static int adcommon_full_c = 2130837508;

	public final static int adcommon_full_d = 2130837509;

	public final static int adcommon_more_fivestar = 2130837510;

	public final static int adcommon_more_free = 2130837511;

	public final static int adcommon_more_gallery_item = 2130837512;

	public final static int adcommon_more_icon = 2130837513;

	public final static int adcommon_more_item_normal = 2130837514;

	public final static int adcommon_more_itembg = 2130837515;

	public final static int adcommon_more_listbg = 2130837516;

	public final static int adcommon_quit_bg = 2130837517;

	public final static int adcommon_quit_item_bg = 2130837518;

	public final static int adcommon_quit_more = 2130837519;

	public final static int adcommon_quit_no = 2130837520;

	public final static int adcommon_quit_yes = 2130837521;

	public final static int bar_button = 2130837522;

	public final static int btn_check_off = 2130837523;

	public final static int btn_check_on = 2130837524;

	/**
	 * Spelled with "disable" while the next constant uses "disabled"; the two hold different
	 * values.
	 */
	public final static int btn_check_on_disable_holo_light = 2130837525;

	public final static int btn_check_on_disabled_focused_holo_dark = 2130837526;

	public final static int btn_check_on_focused_holo_dark = 2130837527;

	public final static int btn_check_on_holo_light = 2130837528;

	public final static int btn_radio_off_focused_holo_dark = 2130837529;

	public final static int btn_radio_on_focused_holo_dark = 2130837530;

	public final static int cat_plus_green = 2130837531;

	public final static int cat_plus_transparent = 2130837532;

	public final static int change_fontsize = 2130837533;

	public final static int checkbox_bookmark_listitem = 2130837534;

	public final static int checkbox_griditem = 2130837535;

	public final static int checkbox_listitem = 2130837536;

	public final static int checkbox_listitem_checked = 2130837537;

	public final static int checkbox_listitem_unchecked = 2130837538;

	public final static int dialog_full_holo_dark = 2130837539;

	public final static int dotsbackground = 2130837540;

	public final static int dropdown_ic_arrow_focused_holo_light = 2130837541;

	public final static int editbox_background_normal = 2130837542;

	public final static int editbox_shadowbackground = 2130837543;

	public final static int expander_ic_minimized = 2130837544;

	public final static int file_move_indicator = 2130837545;

	/**
	 * folder, folder_star, ico_folder, ico_folder_star and star_folder are five separate constants
	 * with different values.
	 */
	public final static int folder = 2130837546;

	public final static int folder_star = 2130837547;

	public final static int grid_item_background = 2130837548;

	/**
	 * Differs from grid_item_background only in spelling, yet holds 2130837549 against 2130837548.
	 */
	public final static int grid_item_bg = 2130837549;

	public final static int ic_ab_back_holo_light = 2130837550;

	public final static int ic_add = 2130837551;

	public final static int ic_btn_search = 2130837552;

	public final static int ic_copy_cmd = 2130837553;

	public final static int ic_cut_cmd = 2130837554;

	public final static int ic_dialog_alert = 2130837555;

	public final static int ic_dialog_alert_holo_light = 2130837556;

	public final static int ic_dialog_email = 2130837557;

	public final static int ic_dialog_info = 2130837558;

	public final static int ic_launcher = 2130837559;

	public final static int ic_launcher_add_folder = 2130837560;

	public final static int ic_launcher_folder = 2130837561;

	public final static int ic_launcher_folder_open = 2130837562;

	public final static int ic_mail = 2130837563;

	public final static int ic_media_fullscreen = 2130837564;

	public final static int ic_menu_archive = 2130837565;

	public final static int ic_menu_archive_min = 2130837566;

	public final static int ic_menu_bars = 2130837567;

	public final static int ic_menu_bookmark = 2130837568;

	public final static int ic_menu_clear_list = 2130837569;

	public final static int ic_menu_close = 2130837570;

	public final static int ic_menu_close_clear_cancel = 2130837571;

	public final static int ic_menu_compose = 2130837572;

	public final static int ic_menu_copy = 2130837573;

	public final static int ic_menu_copy_holo_dark = 2130837574;

	/**
	 * Differs from ic_menu_copy_holo_dark only by its trailing s. The values are 2130837575 and
	 * 2130837574, so using one in place of the other still compiles.
	 */
	public final static int ic_menu_copy_holo_darks = 2130837575;

	public final static int ic_menu_cut = 2130837576;

	public final static int ic_menu_delete = 2130837577;

	public final static int ic_menu_edit = 2130837578;

	public final static int ic_menu_grid = 2130837579;

	public final static int ic_menu_home = 2130837580;

	public final static int ic_menu_list = 2130837581;

	public final static int ic_menu_mark = 2130837582;

	public final static int ic_menu_more = 2130837583;

	public final static int ic_menu_paste = 2130837584;

	public final static int ic_menu_paste_holo_dark = 2130837585;

	public final static int ic_menu_paste_holo_light = 2130837586;

	public final static int ic_menu_refresh = 2130837587;

	public final static int ic_menu_revert = 2130837588;

	public final static int ic_menu_search = 2130837589;

	public final static int ic_menu_send = 2130837590;

	public final static int ic_menu_share = 2130837591;

	public final static int ic_menu_share_holo_dark = 2130837592;

	public final static int ic_menu_star = 2130837593;

	public final static int ic_menu_unbookmark = 2130837594;

	public final static int ic_menu_view = 2130837595;

	public final static int ic_menu_zip = 2130837596;

	public final static int ic_preferences = 2130837597;

	public final static int ic_search = 2130837598;

	public final static int ic_search_category_default = 2130837599;

	public final static int ic_search_tint = 2130837600;

	public final static int ic_search_white = 2130837601;

	public final static int ic_share = 2130837602;

	public final static int ic_sort_date = 2130837603;

	public final static int ic_sort_name = 2130837604;

	public final static int ic_sort_size = 2130837605;

	public final static int ic_sort_type = 2130837606;

	/**
	 * Separate from ic_menu_star, which holds 2130837593.
	 */
	public final static int ic_star = 2130837607;

	/**
	 * The ico_ names sort ahead of icon_back here and in value, because the underscore precedes
	 * the letter n in character code order.
	 */
	public final static int ico_3gp = 2130837608;

	public final static int ico_aac = 2130837609;

	public final static int ico_ai = 2130837610;

	public final static int ico_aiff = 2130837611;

	public final static int ico_apk = 2130837612;

	public final static int ico_avi = 2130837613;

	public final static int ico_blank = 2130837614;

	public final static int ico_bmp = 2130837615;

	public final static int ico_c = 2130837616;

	public final static int ico_class = 2130837617;

	public final static int ico_cpp = 2130837618;

	public final static int ico_css = 2130837619;

	public final static int ico_dat = 2130837620;

	public final static int ico_dmg = 2130837621;

	public final static int ico_doc = 2130837622;

	public final static int ico_dotx = 2130837623;

	public final static int ico_dwg = 2130837624;

	public final static int ico_dxf = 2130837625;

	public final static int ico_eps = 2130837626;

	public final static int ico_exe = 2130837627;

	public final static int ico_flv = 2130837628;

	public final static int ico_folder = 2130837629;

	public final static int ico_folder_star = 2130837630;

	public final static int ico_gif = 2130837631;

	public final static int ico_h = 2130837632;

	public final static int ico_hpp = 2130837633;

	public final static int ico_html = 2130837634;

	public final static int ico_ics = 2130837635;

	public final static int ico_iso = 2130837636;

	public final static int ico_jar = 2130837637;

	public final static int ico_java = 2130837638;

	public final static int ico_jpg = 2130837639;

	public final static int ico_key = 2130837640;

	public final static int ico_mid = 2130837641;

	public final static int ico_mp3 = 2130837642;

	public final static int ico_mp4 = 2130837643;

	public final static int ico_mpg = 2130837644;

	public final static int ico_odf = 2130837645;

	public final static int ico_ods = 2130837646;

	public final static int ico_odt = 2130837647;

	public final static int ico_otp = 2130837648;

	public final static int ico_ots = 2130837649;

	public final static int ico_ott = 2130837650;

	public final static int ico_page = 2130837651;

	public final static int ico_pdf = 2130837652;

	public final static int ico_php = 2130837653;

	public final static int ico_png = 2130837654;

	public final static int ico_ppt = 2130837655;

	public final static int ico_psd = 2130837656;

	public final static int ico_py = 2130837657;

	public final static int ico_qt = 2130837658;

	public final static int ico_rar = 2130837659;

	public final static int ico_rb = 2130837660;

	public final static int ico_rtf = 2130837661;

	public final static int ico_sql = 2130837662;

	public final static int ico_swf = 2130837663;

	public final static int ico_tga = 2130837664;

	public final static int ico_tgz = 2130837665;

	public final static int ico_tiff = 2130837666;

	public final static int ico_txt = 2130837667;

	public final static int ico_wav = 2130837668;

	public final static int ico_xls = 2130837669;

	public final static int ico_xlsx = 2130837670;

	public final static int ico_xml = 2130837671;

	public final static int ico_yml = 2130837672;

	public final static int ico_zip = 2130837673;

	public final static int icon_back = 2130837674;

	public final static int info = 2130837675;

	public final static int link_apk = 2130837676;

	public final static int link_download = 2130837677;

	public final static int link_music = 2130837678;

	public final static int link_picture = 2130837679;

	public final static int link_video = 2130837680;

	public final static int options_button = 2130837681;

	public final static int options_button_dark = 2130837682;

	public final static int options_button_dark_inset = 2130837683;

	public final static int path_separator_light = 2130837684;

	public final static int push_icon = 2130837685;

	public final static int quickcontact_arrow_down = 2130837686;

	public final static int quickcontact_arrow_up = 2130837687;

	public final static int quickcontact_bg = 2130837688;

	public final static int quickpopupdialog_action_default = 2130837689;

	public final static int quickpopupdialog_action_pressed = 2130837690;

	public final static int quickpopupdialog_action_selected = 2130837691;

	public final static int quickpopupdialog_arrow_down = 2130837692;

	public final static int quickpopupdialog_arrow_up = 2130837693;

	public final static int quickpopupdialog_bg = 2130837694;

	public final static int quickpopupdialog_black_arrow_down = 2130837695;

	public final static int quickpopupdialog_black_arrow_up = 2130837696;

	public final static int quickpopupdialog_black_bg = 2130837697;

	public final static int radio_search = 2130837698;

	public final static int refresh = 2130837699;

	public final static int search = 2130837700;

	/**
	 * search1 sorts before search_white because the digit 1 precedes the underscore. The ic_search
	 * constants are separate, with other values.
	 */
	public final static int search1 = 2130837701;

	public final static int search_white = 2130837702;

	public final static int spinner_white = 2130837703;

	public final static int star_folder = 2130837704;

	public final static int store = 2130837705;

	public final static int streamstore_background = 2130837706;

	public final static int textfield_default = 2130837707;

	public final static int topbar3 = 2130837708;

	/**
	 * The four widget_background constants differ in value even where the names differ only by
	 * "plain".
	 */
	public final static int widget_background_black = 2130837709;

	public final static int widget_background_plainblack = 2130837710;

	public final static int widget_background_plainwhite = 2130837711;

	public final static int widget_background_white = 2130837712;

	/**
	 * Last and largest value in the sequence.
	 */
	public final static int widget_card_overlay = 2130837713;
}
