/*
 * Maps drawable resource names to the integer IDs Android uses to load images, shapes and
 * selectors. Code hands a field such as ic_launcher to a drawable lookup or to a view's
 * setImageResource to show it. Every value begins 0x7f02: the high byte is the package and the
 * next byte is the drawable type. The low 16 bits count up from 0 by one per field in listed
 * order, ending at 0xc6 (198) for the 199th field. The class keeps no state and has no methods;
 * other code only reads the constants.
 */
package com.melrenor;

/**
 * All members are static final int compile-time constants, so Java copies them into callers at
 * build time. A caller built against an older number keeps that number and loads whatever drawable
 * now owns it.
 */
public final class R$drawable {
    /**
     * Each entry index equals the field's position counted from zero: this field is 0 and
     * abc_btn_check_material is 2. Values must match the packaged resource table, because a lookup
     * with an ID that names nothing there throws Resources.NotFoundException at run time.
     */
    public static final int abc_ab_share_pack_holo_dark = 0x7f020000;
    public static final int abc_ab_share_pack_holo_light = 0x7f020001;
    public static final int abc_btn_check_material = 0x7f020002;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f020003;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f020004;
    public static final int abc_btn_radio_material = 0x7f020005;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f020006;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f020007;
    /**
     * These switch frames sit at 0x08 and 0x09 even though their name suffixes differ by 11, so
     * the number in a name says nothing about the ID.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f020008;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f020009;
    public static final int abc_cab_background_internal_bg = 0x7f02000a;
    public static final int abc_cab_background_top_material = 0x7f02000b;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f02000c;
    public static final int abc_edit_text_material = 0x7f02000d;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f02000e;
    public static final int abc_ic_clear_mtrl_alpha = 0x7f02000f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020010;
    public static final int abc_ic_go_search_api_mtrl_alpha = 0x7f020011;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f020012;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f020013;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x7f020014;
    public static final int abc_ic_menu_moreoverflow_mtrl_dark = 0x7f020015;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f020016;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f020017;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f020018;
    public static final int abc_ic_search_api_mtrl_alpha = 0x7f020019;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 0x7f02001a;
    /**
     * The abc_ list and item fields here are separate resources from the plain item_background_
     * and list_ fields further down. Passing one where the other is expected loads a different
     * drawable.
     */
    public static final int abc_item_background_holo_dark = 0x7f02001b;
    public static final int abc_item_background_holo_light = 0x7f02001c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f02001d;
    public static final int abc_list_focused_holo = 0x7f02001e;
    public static final int abc_list_longpressed_holo = 0x7f02001f;
    public static final int abc_list_pressed_holo_dark = 0x7f020020;
    public static final int abc_list_pressed_holo_light = 0x7f020021;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f020022;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f020023;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f020024;
    public static final int abc_list_selector_disabled_holo_light = 0x7f020025;
    public static final int abc_list_selector_holo_dark = 0x7f020026;
    public static final int abc_list_selector_holo_light = 0x7f020027;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f020028;
    public static final int abc_popup_background_mtrl_mult = 0x7f020029;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f02002a;
    public static final int abc_switch_thumb_material = 0x7f02002b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f02002c;
    public static final int abc_tab_indicator_material = 0x7f02002d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f02002e;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f02002f;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f020030;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f020031;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f020032;
    public static final int abc_textfield_search_material = 0x7f020033;
    /**
     * The kitkat and standard background sets give the same eight colours in the same order, so
     * each standard ID is its kitkat twin plus 8. For example, background_kitkat_black is 0x34 and
     * background_standard_black is 0x3c. Callers should still name the field rather than add 8,
     * since nothing ties the two sets together but this ordering.
     */
    public static final int background_kitkat_black = 0x7f020034;
    public static final int background_kitkat_blue = 0x7f020035;
    public static final int background_kitkat_gray = 0x7f020036;
    public static final int background_kitkat_green = 0x7f020037;
    public static final int background_kitkat_orange = 0x7f020038;
    public static final int background_kitkat_purple = 0x7f020039;
    public static final int background_kitkat_red = 0x7f02003a;
    public static final int background_kitkat_white = 0x7f02003b;
    public static final int background_standard_black = 0x7f02003c;
    public static final int background_standard_blue = 0x7f02003d;
    public static final int background_standard_gray = 0x7f02003e;
    public static final int background_standard_green = 0x7f02003f;
    public static final int background_standard_orange = 0x7f020040;
    public static final int background_standard_purple = 0x7f020041;
    public static final int background_standard_red = 0x7f020042;
    public static final int background_standard_white = 0x7f020043;
    /**
     * Each bs icon's _light form sits at the next ID, as bs_ic_clear 0x44 and bs_ic_clear_light
     * 0x45 show. The two list selectors then follow at 0x48 and 0x49.
     */
    public static final int bs_ic_clear = 0x7f020044;
    public static final int bs_ic_clear_light = 0x7f020045;
    public static final int bs_ic_more = 0x7f020046;
    public static final int bs_ic_more_light = 0x7f020047;
    public static final int bs_list_dark_selector = 0x7f020048;
    public static final int bs_list_selector = 0x7f020049;
    /**
     * The green button states (disabled, focused, normal, pressed) run 0x4b to 0x4e and the light
     * gray states repeat that order at 0x4f to 0x52. The two combined common_button_ fields come
     * after them at 0x53 and 0x54.
     */
    public static final int common_bar_light_gray_bottom = 0x7f02004a;
    public static final int common_btn_green_disabled = 0x7f02004b;
    public static final int common_btn_green_focused = 0x7f02004c;
    public static final int common_btn_green_normal = 0x7f02004d;
    public static final int common_btn_green_pressed = 0x7f02004e;
    public static final int common_btn_light_gray_disabled = 0x7f02004f;
    public static final int common_btn_light_gray_focused = 0x7f020050;
    public static final int common_btn_light_gray_normal = 0x7f020051;
    public static final int common_btn_light_gray_pressed = 0x7f020052;
    public static final int common_button_green = 0x7f020053;
    public static final int common_button_light_gray = 0x7f020054;
    /**
     * The dark_ set spans 0x55 to 0x6f. Its icons are not a fixed distance from the plain ic_
     * ones: dark_ic_add 0x5c to ic_add 0x72 is 22, dark_ic_mail 0x6b to ic_mail 0x83 is 24, and
     * dark_ic_settings 0x6c to ic_settings 0x8b is 31. The gap varies because each set holds names
     * the other lacks, such as dark_ic_drop here and ic_calendar below.
     */
    public static final int dark_background_border = 0x7f020055;
    public static final int dark_background_line_with_right_shadow = 0x7f020056;
    public static final int dark_background_with_shadow = 0x7f020057;
    public static final int dark_button_border = 0x7f020058;
    public static final int dark_color_background_with_shadow = 0x7f020059;
    public static final int dark_color_nick_text = 0x7f02005a;
    public static final int dark_ic_action_dots = 0x7f02005b;
    public static final int dark_ic_add = 0x7f02005c;
    public static final int dark_ic_arrow_down = 0x7f02005d;
    public static final int dark_ic_arrow_down_bare = 0x7f02005e;
    public static final int dark_ic_arrow_down_fill = 0x7f02005f;
    public static final int dark_ic_arrow_up = 0x7f020060;
    public static final int dark_ic_arrow_up_bare = 0x7f020061;
    public static final int dark_ic_arrow_up_fill = 0x7f020062;
    public static final int dark_ic_block = 0x7f020063;
    public static final int dark_ic_delete_empty = 0x7f020064;
    public static final int dark_ic_drawer = 0x7f020065;
    public static final int dark_ic_drop = 0x7f020066;
    public static final int dark_ic_drop_empty = 0x7f020067;
    public static final int dark_ic_drop_fill = 0x7f020068;
    public static final int dark_ic_first = 0x7f020069;
    public static final int dark_ic_last = 0x7f02006a;
    public static final int dark_ic_mail = 0x7f02006b;
    public static final int dark_ic_settings = 0x7f02006c;
    public static final int dark_ic_share = 0x7f02006d;
    public static final int dark_rounded_button = 0x7f02006e;
    public static final int dark_rounded_count = 0x7f02006f;
    public static final int drawer_shadow = 0x7f020070;
    /**
     * The plain ic_ icons run 0x71 to 0x8f. Look each one up by its own field; its position
     * relative to a dark_ icon shifts with every name present in only one set.
     */
    public static final int ic_action_dots = 0x7f020071;
    public static final int ic_add = 0x7f020072;
    public static final int ic_arrow_down_bare = 0x7f020073;
    public static final int ic_arrow_down_fill = 0x7f020074;
    public static final int ic_arrow_up_bare = 0x7f020075;
    public static final int ic_arrow_up_fill = 0x7f020076;
    public static final int ic_article = 0x7f020077;
    public static final int ic_block = 0x7f020078;
    public static final int ic_calendar = 0x7f020079;
    public static final int ic_cloud_down = 0x7f02007a;
    public static final int ic_delete_empty = 0x7f02007b;
    public static final int ic_drawer = 0x7f02007c;
    public static final int ic_drop_empty = 0x7f02007d;
    public static final int ic_drop_fill = 0x7f02007e;
    public static final int ic_first = 0x7f02007f;
    public static final int ic_key = 0x7f020080;
    public static final int ic_last = 0x7f020081;
    public static final int ic_launcher = 0x7f020082;
    public static final int ic_mail = 0x7f020083;
    public static final int ic_menu_find = 0x7f020084;
    public static final int ic_menu_find_holo_dark = 0x7f020085;
    public static final int ic_menu_find_holo_light = 0x7f020086;
    public static final int ic_message = 0x7f020087;
    public static final int ic_out = 0x7f020088;
    public static final int ic_profile = 0x7f020089;
    public static final int ic_search = 0x7f02008a;
    public static final int ic_settings = 0x7f02008b;
    public static final int ic_share = 0x7f02008c;
    public static final int ic_stat_amazon = 0x7f02008d;
    public static final int ic_stat_play_store = 0x7f02008e;
    public static final int ic_stats = 0x7f02008f;
    /**
     * icon_dark_ and icon_light_ list the same eight actions in the same order (edit, exit, info,
     * redo, refresh, save, share, undo), so each light ID is the dark one plus 8. For example,
     * icon_dark_undo is 0x97 and icon_light_undo is 0x9f.
     */
    public static final int icon_dark_edit = 0x7f020090;
    public static final int icon_dark_exit = 0x7f020091;
    public static final int icon_dark_info = 0x7f020092;
    public static final int icon_dark_redo = 0x7f020093;
    public static final int icon_dark_refresh = 0x7f020094;
    public static final int icon_dark_save = 0x7f020095;
    public static final int icon_dark_share = 0x7f020096;
    public static final int icon_dark_undo = 0x7f020097;
    public static final int icon_light_edit = 0x7f020098;
    public static final int icon_light_exit = 0x7f020099;
    public static final int icon_light_info = 0x7f02009a;
    public static final int icon_light_redo = 0x7f02009b;
    public static final int icon_light_refresh = 0x7f02009c;
    public static final int icon_light_save = 0x7f02009d;
    public static final int icon_light_share = 0x7f02009e;
    public static final int icon_light_undo = 0x7f02009f;
    public static final int icon_new = 0x7f0200a0;
    /**
     * The eight list_ fields below mirror abc_list_focused_holo through
     * abc_list_selector_disabled_holo_light, each 0x85 (133) higher: 0x1e becomes 0xa3 and 0x25
     * becomes 0xaa. No list_ field matches abc_list_selector_holo_dark or _light.
     */
    public static final int item_background_holo_dark = 0x7f0200a1;
    public static final int item_background_holo_light = 0x7f0200a2;
    public static final int list_focused_holo = 0x7f0200a3;
    public static final int list_longpressed_holo = 0x7f0200a4;
    public static final int list_pressed_holo_dark = 0x7f0200a5;
    public static final int list_pressed_holo_light = 0x7f0200a6;
    public static final int list_selector_background_transition_holo_dark = 0x7f0200a7;
    public static final int list_selector_background_transition_holo_light = 0x7f0200a8;
    public static final int list_selector_disabled_holo_dark = 0x7f0200a9;
    public static final int list_selector_disabled_holo_light = 0x7f0200aa;
    /**
     * The three notify_raindrop variants take 0xab to 0xad, and the number picker divider follows
     * at 0xae.
     */
    public static final int notify_raindrop_black = 0x7f0200ab;
    public static final int notify_raindrop_gray_25_25 = 0x7f0200ac;
    public static final int notify_raindrop_white_3_0 = 0x7f0200ad;
    public static final int np_numberpicker_selection_divider = 0x7f0200ae;
    /**
     * The three undo-button selectors take 0xaf to 0xb1. The six shapes after them come in
     * focused-then-selected pairs from 0xb2 to 0xb7, ordered kitkat square, kitkat, then plain.
     */
    public static final int selector_kitkat_square_undobutton = 0x7f0200af;
    public static final int selector_kitkat_undobutton = 0x7f0200b0;
    public static final int selector_undobutton = 0x7f0200b1;
    public static final int shape_kitkat_square_undobarfocused = 0x7f0200b2;
    public static final int shape_kitkat_square_undobarselected = 0x7f0200b3;
    public static final int shape_kitkat_undobarfocused = 0x7f0200b4;
    public static final int shape_kitkat_undobarselected = 0x7f0200b5;
    public static final int shape_undobarfocused = 0x7f0200b6;
    public static final int shape_undobarselected = 0x7f0200b7;
    /**
     * The std_ set runs 0xb8 to 0xc4. Its three icons are arrow down, arrow up and drop, which
     * matches the dark_ set's names rather than the plain ic_ ones.
     */
    public static final int std_background_divider_with_right_shadow = 0x7f0200b8;
    public static final int std_background_line_with_right_shadow = 0x7f0200b9;
    public static final int std_background_with_right_shadow = 0x7f0200ba;
    public static final int std_background_with_shadow = 0x7f0200bb;
    public static final int std_button_border = 0x7f0200bc;
    public static final int std_color_background_with_shadow = 0x7f0200bd;
    public static final int std_color_nick_highlight = 0x7f0200be;
    public static final int std_color_nick_text = 0x7f0200bf;
    public static final int std_ic_arrow_down = 0x7f0200c0;
    public static final int std_ic_arrow_up = 0x7f0200c1;
    public static final int std_ic_drop = 0x7f0200c2;
    public static final int std_rounded_button = 0x7f0200c3;
    public static final int std_rounded_count = 0x7f0200c4;
    /**
     * The last two fields take 0xc5 and 0xc6 (197 and 198); the inactive form is the ID right
     * after the active one. No value here goes past 0xc6.
     */
    public static final int tab_dropbox = 0x7f0200c5;
    public static final int tab_dropbox_inactive = 0x7f0200c6;
}
