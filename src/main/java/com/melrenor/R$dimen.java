/*
 * Maps dimension resource names to the integer IDs the Android resource system uses for them. Code
 * passes a field such as activity_horizontal_margin to a call like
 * Resources.getDimensionPixelSize, which returns the size for the current device. Every value
 * packs three parts: the package byte 0x7f, the type byte 0x08 shared by all fields here, and a
 * 16-bit entry index, so 0x7f080016 names entry 22. The class keeps no state and has no methods;
 * other code only reads its constants.
 */
package com.melrenor;

/**
 * All members are static final int compile-time constants, so Java copies each number into calling
 * classes when they are built. A value changed here therefore reaches only callers rebuilt against
 * it.
 */
public final class R$dimen {
    /**
     * Fields are listed by name, but their IDs are not in that order. The 22 low entries 0x00
     * through 0x15 are spread among the names: this one is 0, abc_config_prefDialogWidth is 0x0c
     * and dialog_fixed_width_minor is 0x11. A neighbouring field's ID never tells you this one's.
     */
    public static final int abc_action_bar_default_height_material = 0x7f080000;
    public static final int abc_action_bar_default_padding_material = 0x7f080001;
    /**
     * From this field on, entries 0x16 to 0x52 rise by one in listed order, skipping the names
     * that hold a low entry. For example, abc_control_inset_material comes after
     * abc_config_prefDialogWidth's 0x0c and still continues the run at 0x1e.
     */
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080016;
    public static final int abc_action_bar_progress_bar_size = 0x7f080002;
    public static final int abc_action_bar_stacked_max_height = 0x7f080017;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f080018;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f080019;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f08001a;
    public static final int abc_action_button_min_height_material = 0x7f08001b;
    public static final int abc_action_button_min_width_material = 0x7f08001c;
    public static final int abc_action_button_min_width_overflow_material = 0x7f08001d;
    public static final int abc_config_prefDialogWidth = 0x7f08000c;
    public static final int abc_control_inset_material = 0x7f08001e;
    public static final int abc_control_padding_material = 0x7f08001f;
    public static final int abc_dropdownitem_icon_width = 0x7f080020;
    public static final int abc_dropdownitem_text_padding_left = 0x7f080021;
    public static final int abc_dropdownitem_text_padding_right = 0x7f080022;
    public static final int abc_panel_menu_list_width = 0x7f080023;
    public static final int abc_search_view_preferred_width = 0x7f080024;
    public static final int abc_search_view_text_min_width = 0x7f08000d;
    public static final int abc_text_size_body_1_material = 0x7f080025;
    public static final int abc_text_size_body_2_material = 0x7f080026;
    public static final int abc_text_size_button_material = 0x7f080027;
    public static final int abc_text_size_caption_material = 0x7f080028;
    public static final int abc_text_size_display_1_material = 0x7f080029;
    public static final int abc_text_size_display_2_material = 0x7f08002a;
    public static final int abc_text_size_display_3_material = 0x7f08002b;
    public static final int abc_text_size_display_4_material = 0x7f08002c;
    public static final int abc_text_size_headline_material = 0x7f08002d;
    public static final int abc_text_size_large_material = 0x7f08002e;
    public static final int abc_text_size_medium_material = 0x7f08002f;
    public static final int abc_text_size_menu_material = 0x7f080030;
    public static final int abc_text_size_small_material = 0x7f080031;
    public static final int abc_text_size_subhead_material = 0x7f080032;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f080003;
    public static final int abc_text_size_title_material = 0x7f080033;
    public static final int abc_text_size_title_material_toolbar = 0x7f080004;
    /**
     * The paired margins are far apart: activity_horizontal_margin holds low entry 0x13, while
     * activity_vertical_margin directly below continues the upper run at 0x34.
     */
    public static final int activity_horizontal_margin = 0x7f080013;
    public static final int activity_vertical_margin = 0x7f080034;
    public static final int appStoreInterstitialMargin = 0x7f080035;
    public static final int bs_grid_bottom_padding = 0x7f080036;
    public static final int bs_grid_left_padding = 0x7f080037;
    public static final int bs_grid_right_padding = 0x7f080038;
    public static final int bs_grid_top_padding = 0x7f080039;
    public static final int buttonTextSize = 0x7f08003a;
    public static final int buttontoast_hover = 0x7f08003b;
    public static final int buttontoast_x_padding = 0x7f080012;
    public static final int card_corder_radius = 0x7f08003c;
    public static final int cardtoast_margin = 0x7f08003d;
    public static final int cardview_compat_inset_shadow = 0x7f08003e;
    public static final int cardview_default_elevation = 0x7f08003f;
    public static final int cardview_default_radius = 0x7f080040;
    /**
     * The dbx action bar entries run consecutively from 0x05 to 0x0b. dbx_dialog_min_width_major
     * and _minor take 0x14 and 0x15, the last two low entries, and the dbx dropdown and search
     * fields pick the upper run back up at 0x41.
     */
    public static final int dbx_action_bar_default_height = 0x7f080005;
    public static final int dbx_action_bar_icon_vertical_padding = 0x7f080006;
    public static final int dbx_action_bar_subtitle_bottom_margin = 0x7f080007;
    public static final int dbx_action_bar_subtitle_text_size = 0x7f080008;
    public static final int dbx_action_bar_subtitle_top_margin = 0x7f080009;
    public static final int dbx_action_bar_title_text_size = 0x7f08000a;
    public static final int dbx_action_button_min_width = 0x7f08000b;
    public static final int dbx_dialog_min_width_major = 0x7f080014;
    public static final int dbx_dialog_min_width_minor = 0x7f080015;
    public static final int dbx_dropdownitem_icon_width = 0x7f080041;
    public static final int dbx_dropdownitem_text_padding_left = 0x7f080042;
    public static final int dbx_dropdownitem_text_padding_right = 0x7f080043;
    public static final int dbx_search_view_preferred_width = 0x7f080044;
    public static final int dbx_search_view_text_min_width = 0x7f080045;
    public static final int dialog_fixed_height_major = 0x7f08000e;
    public static final int dialog_fixed_height_minor = 0x7f08000f;
    public static final int dialog_fixed_width_major = 0x7f080010;
    public static final int dialog_fixed_width_minor = 0x7f080011;
    /**
     * These two alpha fields also carry type byte 0x08, so code must read them through the same
     * dimension lookups as the sizes around them.
     */
    public static final int disabled_alpha_material_dark = 0x7f080046;
    public static final int disabled_alpha_material_light = 0x7f080047;
    public static final int fileChooserButtonLeft = 0x7f080048;
    public static final int fileChooserButtonRight = 0x7f080049;
    public static final int fileChooserButtonsPadding = 0x7f08004a;
    public static final int fileChooserPaddingBottom = 0x7f08004b;
    public static final int fileChooserPaddingLeft = 0x7f08004c;
    public static final int fileChooserPaddingRight = 0x7f08004d;
    public static final int fileChooserPaddingTop = 0x7f08004e;
    public static final int fileChooserTitleText = 0x7f08004f;
    public static final int navigation_drawer_width = 0x7f080050;
    public static final int toast_hover = 0x7f080051;
    /**
     * This is entry 0x52, or 82, the highest here. The 22 low entries and the 61 of the upper run
     * cover 0 to 82 once each, so no two of the 83 fields share an ID.
     */
    public static final int topic_item_height = 0x7f080052;
}
