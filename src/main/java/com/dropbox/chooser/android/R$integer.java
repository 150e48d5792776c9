/*
 * Maps two integer resource names to identifiers for Resources.getInteger.
 */
package com.dropbox.chooser.android;

public final class R$integer {
	public static final int abc_max_action_buttons = 2131296259;
	public static final int dbx_max_action_buttons = 2131296260;
}
