/*
 * Maps layout resource names to the int identifiers passed to Activity.setContentView or
 * LayoutInflater.inflate. Every field except app_store_interstitial is a compile-time constant
 * copied into the classes that read it. app_store_interstitial is assigned in the static
 * initializer, so it is read from this class at run time.
 */
package com.dropbox.chooser.android;

public final class R$layout {
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
	public static final int abc_action_mode_close_item_material = 2130903046;
	public static final int abc_activity_chooser_view = 2130903047;
	public static final int abc_activity_chooser_view_include = 2130903048;
	public static final int abc_activity_chooser_view_list_item = 2130903049;
	public static final int abc_expanded_menu_layout = 2130903050;
	public static final int abc_list_menu_item_checkbox = 2130903051;
	public static final int abc_list_menu_item_icon = 2130903052;
	public static final int abc_list_menu_item_layout = 2130903053;
	public static final int abc_list_menu_item_radio = 2130903054;
	public static final int abc_popup_menu_item_layout = 2130903055;
	public static final int abc_screen_content_include = 2130903056;
	public static final int abc_screen_simple = 2130903057;
	public static final int abc_screen_simple_overlay_action_mode = 2130903058;
	public static final int abc_screen_toolbar = 2130903059;
	public static final int abc_search_dropdown_item_icons_2line = 2130903060;
	public static final int abc_search_view = 2130903061;
	public static final int abc_simple_dropdown_hint = 2130903062;
	/**
	 * Left blank so that the static block supplies its value; because it is not a constant, it
	 * cannot serve as a switch case label.
	 */
	public static final int app_store_interstitial;
	public static final int bottom_bar_light = 2130903074;
	public static final int bottom_buttons_light = 2130903075;
	public static final int support_simple_spinner_dropdown_item = 2130903125;

	static {
		app_store_interstitial = 2130903073;
	}
}
