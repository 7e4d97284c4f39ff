package com.k11.app;

/**
 * Each constant is an Android resource ID laid out as 0xPPTTEEEE: package byte, type byte, then
 * entry index. Every entry in this class shares type byte 0x04, which marks the layout type in
 * this package. For example, activity_main is 0x7f04001c: package 0x7f, type 0x04, entry 0x001c,
 * which is 28. These values are matched against the packaged resource table at run time. Editing
 * one number by hand makes inflate calls load a different layout or fail with a resource-not-found
 * error, so IDs must stay in step with the resources they point to.
 */
public final class R$layout
{
    /**
     * Entries are numbered in alphabetical order of resource name, starting at index 0. Adding or
     * renaming a layout shifts the index of every name that sorts after it. Code that stores these
     * integers outside the running app, such as in saved state or preferences, can therefore
     * resolve to the wrong layout once the resources change.
     */
    public static final int abc_action_bar_title_item=0x7f040000;
    public static final int abc_action_bar_up_container=0x7f040001;
    public static final int abc_action_bar_view_list_nav_layout=0x7f040002;
    public static final int abc_action_menu_item_layout=0x7f040003;
    public static final int abc_action_menu_layout=0x7f040004;
    public static final int abc_action_mode_bar=0x7f040005;
    public static final int abc_action_mode_close_item_material=0x7f040006;
    public static final int abc_activity_chooser_view=0x7f040007;
    public static final int abc_activity_chooser_view_list_item=0x7f040008;
    public static final int abc_alert_dialog_material=0x7f040009;
    public static final int abc_dialog_title_material=0x7f04000a;
    public static final int abc_expanded_menu_layout=0x7f04000b;
    public static final int abc_list_menu_item_checkbox=0x7f04000c;
    public static final int abc_list_menu_item_icon=0x7f04000d;
    public static final int abc_list_menu_item_layout=0x7f04000e;
    public static final int abc_list_menu_item_radio=0x7f04000f;
    public static final int abc_popup_menu_item_layout=0x7f040010;
    public static final int abc_screen_content_include=0x7f040011;
    public static final int abc_screen_simple=0x7f040012;
    public static final int abc_screen_simple_overlay_action_mode=0x7f040013;
    public static final int abc_screen_toolbar=0x7f040014;
    public static final int abc_search_dropdown_item_icons_2line=0x7f040015;
    public static final int abc_search_view=0x7f040016;
    public static final int abc_select_dialog_material=0x7f040017;
    public static final int abc_simple_dropdown_hint=0x7f040018;
    /**
     * The abc_ entries before this one and the notification_ and select_dialog_ entries further
     * down come from support library resources merged into this package. They draw from the same
     * index space as the app's own layouts. Their names must not be reused for app layouts,
     * because a same-named resource overrides the library one.
     */
    public static final int activity_artist_info=0x7f040019;
    public static final int activity_capture=0x7f04001a;
    public static final int activity_exhibition=0x7f04001b;
    public static final int activity_main=0x7f04001c;
    public static final int activity_main_drawer=0x7f04001d;
    public static final int activity_media_player=0x7f04001e;
    public static final int activity_media_webplayer=0x7f04001f;
    public static final int activity_qr_main=0x7f040020;
    public static final int activity_title=0x7f040021;
    public static final int ad_activity_fragment=0x7f040022;
    public static final int ad_art_fragment=0x7f040023;
    public static final int ad_audio_fragment=0x7f040024;
    public static final int ad_video_fragment=0x7f040025;
    public static final int dialog_loading=0x7f040026;
    public static final int dialog_member_find_pwd=0x7f040027;
    public static final int dialog_qrcode=0x7f040028;
    public static final int elem_art_activity_item=0x7f040029;
    public static final int elem_art_artist_info_head=0x7f04002a;
    public static final int elem_art_artist_info_tools=0x7f04002b;
    public static final int elem_art_artwork_tools=0x7f04002c;
    public static final int elem_art_artworks_head=0x7f04002d;
    public static final int elem_art_booth_item=0x7f04002e;
    public static final int elem_art_exhibition_artist_item=0x7f04002f;
    public static final int elem_art_home_buttons=0x7f040030;
    public static final int elem_art_home_summary=0x7f040031;
    public static final int elem_art_home_tools=0x7f040032;
    public static final int elem_art_home_tools2=0x7f040033;
    public static final int elem_art_home_tools_item=0x7f040034;
    public static final int elem_artist_artwork=0x7f040035;
    public static final int elem_artist_artworks2=0x7f040036;
    public static final int elem_artists_item=0x7f040037;
    public static final int elem_banner_image_item=0x7f040038;
    /**
     * This ID is a distinct resource from R$string.empty, even though the names match. IDs are
     * only unique within their type, so a layout ID passed where a string ID is expected is not
     * caught at compile time and fails or misbehaves at run time.
     */
    public static final int elem_empty=0x7f040039;
    public static final int elem_favorite_artwork_item=0x7f04003a;
    public static final int elem_featured_shops_item=0x7f04003b;
    public static final int elem_home_activity_item=0x7f04003c;
    public static final int elem_home_drawer=0x7f04003d;
    public static final int elem_home_drawer_item_child=0x7f04003e;
    public static final int elem_home_drawer_item_parent=0x7f04003f;
    public static final int elem_home_exhibition_item=0x7f040040;
    public static final int elem_home_head=0x7f040041;
    public static final int elem_home_head_tools=0x7f040042;
    public static final int elem_loading_video=0x7f040043;
    public static final int elem_member_coupons_item=0x7f040044;
    public static final int elem_member_favorites_item=0x7f040045;
    public static final int elem_member_gift_item=0x7f040046;
    public static final int elem_member_info_head=0x7f040047;
    public static final int elem_member_messages_item=0x7f040048;
    public static final int elem_nearby_booths_item=0x7f040049;
    public static final int elem_parts_shops_item=0x7f04004a;
    public static final int elem_parts_spinner_dropdown_item=0x7f04004b;
    public static final int elem_parts_spinner_item=0x7f04004c;
    public static final int elem_receipt_memo_item=0x7f04004d;
    public static final int elem_redeem_history_item=0x7f04004e;
    public static final int elem_shops_item=0x7f04004f;
    public static final int elem_single_button=0x7f040050;
    public static final int elem_sys_actionbar=0x7f040051;
    public static final int elem_sys_list_divider=0x7f040052;
    public static final int elem_sys_seletor=0x7f040053;
    public static final int exhibition_artworks_fragment=0x7f040054;
    public static final int exhibition_post_fragment=0x7f040055;
    public static final int frag_activities=0x7f040056;
    public static final int frag_activity_info=0x7f040057;
    public static final int frag_agreement=0x7f040058;
    public static final int frag_art_artist_info=0x7f040059;
    public static final int frag_art_artwork_info=0x7f04005a;
    public static final int frag_art_artwork_info2=0x7f04005b;
    public static final int frag_art_home=0x7f04005c;
    public static final int frag_barcode=0x7f04005d;
    public static final int frag_booth_map=0x7f04005e;
    public static final int frag_exhibition_artists=0x7f04005f;
    public static final int frag_exhibition_info=0x7f040060;
    public static final int frag_exhibitions=0x7f040061;
    public static final int frag_favorite_artists=0x7f040062;
    public static final int frag_favorite_artworks=0x7f040063;
    public static final int frag_favorite_shops=0x7f040064;
    public static final int frag_favorites_viewpager=0x7f040065;
    public static final int frag_forget_pwd=0x7f040066;
    public static final int frag_gifts_viewpager=0x7f040067;
    public static final int frag_home=0x7f040068;
    public static final int frag_login=0x7f040069;
    public static final int frag_login2=0x7f04006a;
    public static final int frag_member_account_edit=0x7f04006b;
    public static final int frag_member_card=0x7f04006c;
    public static final int frag_member_coupons=0x7f04006d;
    public static final int frag_member_credit_info=0x7f04006e;
    public static final int frag_member_gifts=0x7f04006f;
    public static final int frag_member_message_info=0x7f040070;
    public static final int frag_member_messages=0x7f040071;
    public static final int frag_member_signup=0x7f040072;
    public static final int frag_misc_about=0x7f040073;
    public static final int frag_notifying_scroll=0x7f040074;
    public static final int frag_qr=0x7f040075;
    public static final int frag_redeem_history=0x7f040076;
    public static final int frag_self_help_credit_redemptions=0x7f040077;
    public static final int frag_self_help_credit_upload=0x7f040078;
    public static final int frag_shake_detecting=0x7f040079;
    public static final int frag_shop_info=0x7f04007a;
    public static final int frag_shops=0x7f04007b;
    public static final int frag_simple_shops=0x7f04007c;
    public static final int frag_viewpager_activities=0x7f04007d;
    public static final int frag_webview=0x7f04007e;
    public static final int frag_zoom_imageview=0x7f04007f;
    public static final int member_info_fragment=0x7f040080;
    public static final int messages_fragment=0x7f040081;
    public static final int messages_view_pager_fragment=0x7f040082;
    public static final int notification_media_action=0x7f040083;
    public static final int notification_media_cancel_action=0x7f040084;
    public static final int notification_template_big_media=0x7f040085;
    public static final int notification_template_big_media_narrow=0x7f040086;
    public static final int notification_template_lines=0x7f040087;
    public static final int notification_template_media=0x7f040088;
    public static final int notification_template_part_chronometer=0x7f040089;
    public static final int notification_template_part_time=0x7f04008a;
    public static final int notification_view=0x7f04008b;
    /**
     * Every layout named here gets an ID whether or not any code refers to it. Having a constant
     * is not evidence that the layout is in use.
     */
    public static final int sample_elem_art_artworks_item=0x7f04008c;
    public static final int select_dialog_item_material=0x7f04008d;
    public static final int select_dialog_multichoice_material=0x7f04008e;
    public static final int select_dialog_singlechoice_material=0x7f04008f;
    public static final int settings_activity=0x7f040090;
    public static final int settings_frag=0x7f040091;
    public static final int settings_row=0x7f040092;
    public static final int shake=0x7f040093;
    public static final int support_simple_spinner_dropdown_item=0x7f040094;
    public static final int wifi_icon=0x7f040095;
    /**
     * This is the last entry at index 0x96, which is 150, so the class covers 151 layouts from
     * 0x0000 to 0x0096 with no gaps.
     */
    public static final int wrap_content_image_item_fragment=0x7f040096;
}
