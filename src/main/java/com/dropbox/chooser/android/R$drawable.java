/*
 * Maps each drawable resource name to the int identifier that Android resource APIs such as
 * Resources.getDrawable or ImageView.setImageResource accept, so code refers to images and
 * backgrounds by name instead of by raw number. Every member is a public static final int
 * initialised with a compile-time constant. That means javac copies the value into each class that
 * reads it, and a changed value only takes effect in classes recompiled against this one. The
 * class has no instance state or methods, and the shown code only reads its fields and never
 * creates an instance.
 */
package com.dropbox.chooser.android;

/**
 * Each value must equal the identifier that the packaged resource table gives the same name, or a
 * lookup returns a different drawable or throws Resources.NotFoundException.
 */
public final class R$drawable {
	/**
	 * Within the abc_ block the values rise with the alphabetical order of the names: 2130837504
	 * here, then 2130837505 on the next line. They are not contiguous across the whole class,
	 * since 2130837555 is followed by 2130837578.
	 */
	public static final int abc_ab_share_pack_holo_dark = 2130837504;
	public static final int abc_ab_share_pack_holo_light = 2130837505;
	public static final int abc_btn_check_material = 2130837506;
	public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
	public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
	public static final int abc_btn_radio_material = 2130837509;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2130837510;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2130837511;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837512;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837513;
	public static final int abc_cab_background_internal_bg = 2130837514;
	public static final int abc_cab_background_top_material = 2130837515;
	public static final int abc_cab_background_top_mtrl_alpha = 2130837516;
	public static final int abc_edit_text_material = 2130837517;
	public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837518;
	public static final int abc_ic_clear_mtrl_alpha = 2130837519;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837520;
	public static final int abc_ic_go_search_api_mtrl_alpha = 2130837521;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837522;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2130837523;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837524;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837526;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837527;
	public static final int abc_ic_menu_share_mtrl_alpha = 2130837528;
	public static final int abc_ic_search_api_mtrl_alpha = 2130837529;
	public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837530;
	public static final int abc_item_background_holo_dark = 2130837531;
	public static final int abc_item_background_holo_light = 2130837532;
	public static final int abc_list_divider_mtrl_alpha = 2130837533;
	public static final int abc_list_focused_holo = 2130837534;
	public static final int abc_list_longpressed_holo = 2130837535;
	public static final int abc_list_pressed_holo_dark = 2130837536;
	public static final int abc_list_pressed_holo_light = 2130837537;
	public static final int abc_list_selector_background_transition_holo_dark = 2130837538;
	public static final int abc_list_selector_background_transition_holo_light = 2130837539;
	public static final int abc_list_selector_disabled_holo_dark = 2130837540;
	public static final int abc_list_selector_disabled_holo_light = 2130837541;
	public static final int abc_list_selector_holo_dark = 2130837542;
	public static final int abc_list_selector_holo_light = 2130837543;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837544;
	public static final int abc_popup_background_mtrl_mult = 2130837545;
	public static final int abc_spinner_mtrl_am_alpha = 2130837546;
	public static final int abc_switch_thumb_material = 2130837547;
	public static final int abc_switch_track_mtrl_alpha = 2130837548;
	public static final int abc_tab_indicator_material = 2130837549;
	public static final int abc_tab_indicator_mtrl_alpha = 2130837550;
	public static final int abc_textfield_activated_mtrl_alpha = 2130837551;
	public static final int abc_textfield_default_mtrl_alpha = 2130837552;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2130837553;
	public static final int abc_textfield_search_default_mtrl_alpha = 2130837554;
	public static final int abc_textfield_search_material = 2130837555;
	/**
	 * The four common_btn_green_* entries and the four common_btn_light_gray_* entries each carry
	 * their own identifier, one per named button state. Replacing one state's image therefore
	 * leaves the others' identifiers untouched.
	 */
	public static final int common_bar_light_gray_bottom = 2130837578;
	public static final int common_btn_green_disabled = 2130837579;
	public static final int common_btn_green_focused = 2130837580;
	public static final int common_btn_green_normal = 2130837581;
	public static final int common_btn_green_pressed = 2130837582;
	public static final int common_btn_light_gray_disabled = 2130837583;
	public static final int common_btn_light_gray_focused = 2130837584;
	public static final int common_btn_light_gray_normal = 2130837585;
	public static final int common_btn_light_gray_pressed = 2130837586;
	public static final int common_button_green = 2130837587;
	public static final int common_button_light_gray = 2130837588;
	/**
	 * The identifiers jump here, from 2130837588 to 2130837634. Code must never compute one id
	 * from another by adding an offset and should always read the named field.
	 */
	public static final int ic_launcher = 2130837634;
	public static final int icon_new = 2130837664;
	public static final int tab_dropbox = 2130837701;
	public static final int tab_dropbox_inactive = 2130837702;
}
