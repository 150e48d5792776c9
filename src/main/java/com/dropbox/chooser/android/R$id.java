/*
 * Maps view and menu identifiers to the int values that View.findViewById and layout attributes
 * resolve to, covering action bar, search view and menu widgets plus a set of dbx_-prefixed views.
 * Most fields are compile-time constants inlined into the classes that read them. The five
 * dbx_install_* and dbx_bottom_bar_*_button fields are blank finals that the static initializer
 * fills when the class is initialised, so readers load those from this class at run time.
 */
package com.dropbox.chooser.android;

public final class R$id {
	public static final int action_bar = 2131624005;
	public static final int action_bar_activity_content = 2131623936;
	public static final int action_bar_container = 2131624004;
	public static final int action_bar_root = 2131624000;
	public static final int action_bar_spinner = 2131623937;
	public static final int action_bar_subtitle = 2131623987;
	public static final int action_bar_title = 2131623986;
	public static final int action_context_bar = 2131624006;
	public static final int action_menu_divider = 2131623940;
	public static final int action_menu_presenter = 2131623941;
	public static final int action_mode_bar = 2131624002;
	public static final int action_mode_bar_stub = 2131624001;
	public static final int action_mode_close_button = 2131623988;
	public static final int activity_chooser_view_content = 2131623989;
	public static final int always = 2131623978;
	public static final int beginning = 2131623975;
	public static final int checkbox = 2131623997;
	public static final int collapseActionView = 2131623979;
	/**
	 * Because this field is blank here and assigned in the static block, it is not a constant
	 * expression. It cannot appear as a case label in a switch, and code that reads it gets the
	 * value at run time rather than a copy fixed at compile time.
	 */
	public static final int dbx_install_main;
	public static final int dbx_install_sub;
	public static final int dbx_install_title;
	/**
	 * The dbx_ ids do not follow declaration order: dbx_separator is 2131624034, while
	 * dbx_button_container three lines later is 2131624030. No code should assume any ordering
	 * between them.
	 */
	public static final int dbx_separator = 2131624034;
	public static final int dbx_top_space = 2131624035;
	public static final int dbx_icon = 2131624036;
	public static final int dbx_button_container = 2131624030;
	public static final int dbx_button_bar = 2131624031;
	public static final int dbx_bottom_bar = 2131624040;
	public static final int dbx_main_container = 2131624032;
	public static final int dbx_bottom_space = 2131624039;
	public static final int dbx_bottom_bar_cancel_button;
	public static final int dbx_bottom_bar_ok_button;
	public static final int decor_content_parent = 2131624003;
	public static final int default_activity_button = 2131623992;
	public static final int dialog = 2131623983;
	public static final int disableHome = 2131623968;
	public static final int dropdown = 2131623984;
	public static final int edit_query = 2131624007;
	public static final int end = 2131623976;
	public static final int expand_activities_button = 2131623990;
	public static final int expanded_menu = 2131623996;
	public static final int home = 2131623948;
	public static final int homeAsUp = 2131623969;
	public static final int icon = 2131623994;
	public static final int ifRoom = 2131623980;
	public static final int image = 2131623991;
	public static final int listMode = 2131623965;
	public static final int list_item = 2131623993;
	public static final int middle = 2131623977;
	public static final int never = 2131623981;
	public static final int none = 2131623970;
	public static final int normal = 2131623966;
	public static final int progress_circular = 2131623961;
	public static final int progress_horizontal = 2131623962;
	public static final int radio = 2131623999;
	public static final int search_badge = 2131624009;
	public static final int search_bar = 2131624008;
	public static final int search_button = 2131624010;
	public static final int search_close_btn = 2131624015;
	public static final int search_edit_frame = 2131624011;
	public static final int search_go_btn = 2131624017;
	public static final int search_mag_icon = 2131624012;
	public static final int search_plate = 2131624013;
	public static final int search_src_text = 2131624014;
	public static final int search_voice_btn = 2131624018;
	public static final int shortcut = 2131623998;
	public static final int showCustom = 2131623971;
	public static final int showHome = 2131623972;
	public static final int showTitle = 2131623973;
	public static final int split_action_bar = 2131623963;
	public static final int submit_area = 2131624016;
	public static final int tabMode = 2131623967;
	public static final int title = 2131623995;
	public static final int up = 2131623964;
	public static final int useLogo = 2131623974;
	public static final int withText = 2131623982;
	public static final int wrap_content = 2131623985;

	static {
		dbx_install_main = 2131624037;
		dbx_install_sub = 2131624038;
		dbx_install_title = 2131624033;
		dbx_bottom_bar_cancel_button = 2131624041;
		dbx_bottom_bar_ok_button = 2131624042;
	}
}
