/*
 * Maps string resource names to identifiers for Resources.getString and TextView.setText, covering
 * action bar, search view and share provider labels and a group of dbx_install and dbx_update
 * texts. The nine dbx_ fields are blank finals set in the static initializer. Unlike the constant
 * abc_ fields, they are read from this class at run time and cannot be switch case labels.
 */
package com.dropbox.chooser.android;

public final class R$string {
	public static final int abc_action_bar_home_description = 2131099648;
	public static final int abc_action_bar_home_description_format = 2131099649;
	public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
	public static final int abc_action_bar_up_description = 2131099651;
	public static final int abc_action_menu_overflow_description = 2131099652;
	public static final int abc_action_mode_done = 2131099653;
	public static final int abc_activity_chooser_view_see_all = 2131099654;
	public static final int abc_activitychooserview_choose_application = 2131099655;
	public static final int abc_searchview_description_clear = 2131099656;
	public static final int abc_searchview_description_query = 2131099657;
	public static final int abc_searchview_description_search = 2131099658;
	public static final int abc_searchview_description_submit = 2131099659;
	public static final int abc_searchview_description_voice = 2131099660;
	public static final int abc_shareactionprovider_share_with = 2131099661;
	public static final int abc_shareactionprovider_share_with_application = 2131099662;
	/**
	 * Its value, 2131099805, sits far above the neighbouring 2131099662, so identifiers here must
	 * be used by name and never derived from one another.
	 */
	public static final int abc_toolbar_collapse_description = 2131099805;
	public static final int dbx_install;
	public static final int dbx_install_button_cancel;
	public static final int dbx_install_button_ok;
	public static final int dbx_install_main;
	public static final int dbx_install_sub;
	public static final int dbx_update;
	public static final int dbx_update_button_ok;
	public static final int dbx_update_main;
	public static final int dbx_update_sub;

	static {
		dbx_install = 2131099668;
		dbx_install_button_cancel = 2131099669;
		dbx_install_button_ok = 2131099670;
		dbx_install_main = 2131099671;
		dbx_install_sub = 2131099672;
		dbx_update = 2131099673;
		dbx_update_button_ok = 2131099674;
		dbx_update_main = 2131099675;
		dbx_update_sub = 2131099676;
	}
}
