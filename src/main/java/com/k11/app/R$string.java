package com.k11.app;

/**
 * Strings use type byte 0x08. Most entries are indexed alphabetically from 0x0000, but a few
 * library strings sit at the end of the range, from 0xfe to 0x102. Numeric order and name order
 * therefore do not match across this class, and code must not assume that consecutive names have
 * consecutive IDs.
 */
public final class R$string
{
    public static final int abc_action_bar_home_description=0x7f080000;
    /**
     * This entry is 0x7f0800fe, which is index 254, even though it sorts right after
     * abc_action_bar_home_description at index 0. It belongs to the block appended after all the
     * alphabetically indexed strings.
     */
    public static final int abc_action_bar_home_description_format=0x7f0800fe;
    public static final int abc_action_bar_home_subtitle_description_format=0x7f0800ff;
    public static final int abc_action_bar_up_description=0x7f080001;
    public static final int abc_action_menu_overflow_description=0x7f080002;
    public static final int abc_action_mode_done=0x7f080003;
    public static final int abc_activity_chooser_view_see_all=0x7f080004;
    public static final int abc_activitychooserview_choose_application=0x7f080005;
    /**
     * This entry is index 0x100, which is 256. It sits outside the alphabetical block in the same
     * way as the _format entries above.
     */
    public static final int abc_search_hint=0x7f080100;
    public static final int abc_searchview_description_clear=0x7f080006;
    public static final int abc_searchview_description_query=0x7f080007;
    public static final int abc_searchview_description_search=0x7f080008;
    public static final int abc_searchview_description_submit=0x7f080009;
    public static final int abc_searchview_description_voice=0x7f08000a;
    public static final int abc_shareactionprovider_share_with=0x7f08000b;
    public static final int abc_shareactionprovider_share_with_application=0x7f08000c;
    /**
     * This entry is index 0x101, which is 257, and is part of the appended block.
     */
    public static final int abc_toolbar_collapse_description=0x7f080101;
    public static final int action_settings=0x7f08000d;
    public static final int agree=0x7f08000e;
    public static final int app_name=0x7f08000f;
    public static final int app_website_error=0x7f080010;
    public static final int art_activity_forecast=0x7f080011;
    public static final int art_activity_past=0x7f080012;
    public static final int art_activity_present=0x7f080013;
    public static final int art_art=0x7f080014;
    public static final int art_artist_audio=0x7f080015;
    public static final int art_artist_info=0x7f080016;
    public static final int art_artist_video=0x7f080017;
    public static final int art_artwork_position=0x7f080018;
    public static final int art_attendant=0x7f080019;
    public static final int art_author=0x7f08001a;
    public static final int art_coupon_activity=0x7f08001b;
    public static final int art_current_show=0x7f08001c;
    public static final int art_exhibition_introduce=0x7f08001d;
    public static final int art_guide=0x7f08001e;
    public static final int art_purchase_online=0x7f08001f;
    public static final int art_start_guide=0x7f080020;
    public static final int art_ticket=0x7f080021;
    public static final int art_tools_activity=0x7f080022;
    public static final int art_tools_forecast=0x7f080023;
    public static final int art_tools_review=0x7f080024;
    public static final int art_tools_speech=0x7f080025;
    public static final int art_tools_vip=0x7f080026;
    public static final int art_tools_workshop=0x7f080027;
    public static final int art_visit=0x7f080028;
    public static final int artists=0x7f080029;
    public static final int artwork=0x7f08002a;
    public static final int associate_activities=0x7f08002b;
    public static final int audit_status=0x7f08002c;
    public static final int book_by_mail=0x7f08002d;
    public static final int book_by_phone=0x7f08002e;
    public static final int booking=0x7f08002f;
    /**
     * The numbered series below, such as city_reason0 to 4, favourite_product0 to 9,
     * interest_item0 to 9, member_id_0 to 7 and visit_frequency1 to 6, each take consecutive IDs
     * only because nothing sorts between their names. Adding a string whose name falls inside one
     * of these series breaks that contiguity. Any code that builds an ID by adding an offset to
     * the first entry of a series would then pick the wrong string.
     */
    public static final int city_reason0=0x7f080030;
    public static final int city_reason1=0x7f080031;
    public static final int city_reason2=0x7f080032;
    public static final int city_reason3=0x7f080033;
    public static final int city_reason4=0x7f080034;
    public static final int common_bluetooth_diabled=0x7f080035;
    public static final int common_bluetooth_not_supported=0x7f080036;
    public static final int common_cancel=0x7f080037;
    public static final int common_confirm=0x7f080038;
    public static final int common_drawer_close=0x7f080039;
    public static final int common_drawer_open=0x7f08003a;
    public static final int common_exit=0x7f08003b;
    public static final int common_follow=0x7f08003c;
    public static final int common_follow_cancel=0x7f08003d;
    public static final int common_login=0x7f08003e;
    public static final int common_login2=0x7f08003f;
    public static final int common_search=0x7f080040;
    public static final int common_submit=0x7f080041;
    public static final int common_tip=0x7f080042;
    public static final int complete_version=0x7f080043;
    public static final int confirm_to_redeem=0x7f080044;
    public static final int coupon_coupon=0x7f080045;
    public static final int detail=0x7f080046;
    /**
     * String IDs are only unique within the string type, so this value is unrelated to
     * R$layout.elem_empty and R$string.empty's namesake layouts. Always pass it to string lookups,
     * never to layout inflation.
     */
    public static final int empty=0x7f080047;
    public static final int establish_wifi=0x7f080048;
    public static final int exhibition=0x7f080049;
    public static final int exhibition_stay_tuned=0x7f08004a;
    public static final int favourite_product0=0x7f08004b;
    public static final int favourite_product1=0x7f08004c;
    public static final int favourite_product2=0x7f08004d;
    public static final int favourite_product3=0x7f08004e;
    public static final int favourite_product4=0x7f08004f;
    public static final int favourite_product5=0x7f080050;
    public static final int favourite_product6=0x7f080051;
    public static final int favourite_product7=0x7f080052;
    public static final int favourite_product8=0x7f080053;
    public static final int favourite_product9=0x7f080054;
    public static final int gift_gift=0x7f080055;
    public static final int gift_parking=0x7f080056;
    public static final int hello_world=0x7f080057;
    public static final int hide_transcript=0x7f080058;
    public static final int interest_item0=0x7f080059;
    public static final int interest_item1=0x7f08005a;
    public static final int interest_item2=0x7f08005b;
    public static final int interest_item3=0x7f08005c;
    public static final int interest_item4=0x7f08005d;
    public static final int interest_item5=0x7f08005e;
    public static final int interest_item6=0x7f08005f;
    public static final int interest_item7=0x7f080060;
    public static final int interest_item8=0x7f080061;
    public static final int interest_item9=0x7f080062;
    public static final int k11_member_agreement=0x7f080063;
    public static final int k11_shanghai=0x7f080064;
    public static final int k11_shanghai_address=0x7f080065;
    public static final int mail=0x7f080066;
    public static final int member_address=0x7f080067;
    public static final int member_big_city_frequency=0x7f080068;
    public static final int member_big_city_reason=0x7f080069;
    public static final int member_birthday=0x7f08006a;
    public static final int member_by_other_account=0x7f08006b;
    public static final int member_card=0x7f08006c;
    public static final int member_change_avatar=0x7f08006d;
    public static final int member_change_pwd=0x7f08006e;
    public static final int member_choose_favourite_products=0x7f08006f;
    public static final int member_choose_interested_items=0x7f080070;
    public static final int member_consume_total=0x7f080071;
    public static final int member_consume_total_amount=0x7f080072;
    public static final int member_credit=0x7f080073;
    public static final int member_credit2=0x7f080074;
    public static final int member_credit_available=0x7f080075;
    public static final int member_credit_consumed=0x7f080076;
    public static final int member_credit_expire=0x7f080077;
    public static final int member_credit_gifts=0x7f080078;
    public static final int member_credit_redeem=0x7f080079;
    public static final int member_email=0x7f08007a;
    public static final int member_favor=0x7f08007b;
    public static final int member_female=0x7f08007c;
    public static final int member_forget_pwd=0x7f08007d;
    public static final int member_forget_pwd_dialog_title=0x7f08007e;
    public static final int member_forget_pwd_input_hint=0x7f08007f;
    public static final int member_gender=0x7f080080;
    public static final int member_grade=0x7f080081;
    public static final int member_id_0=0x7f080082;
    public static final int member_id_1=0x7f080083;
    public static final int member_id_2=0x7f080084;
    public static final int member_id_3=0x7f080085;
    public static final int member_id_4=0x7f080086;
    public static final int member_id_5=0x7f080087;
    public static final int member_id_6=0x7f080088;
    public static final int member_id_7=0x7f080089;
    public static final int member_logout=0x7f08008a;
    public static final int member_male=0x7f08008b;
    public static final int member_member=0x7f08008c;
    public static final int member_member_info=0x7f08008d;
    public static final int member_message_clear=0x7f08008e;
    public static final int member_messages=0x7f08008f;
    public static final int member_mobile=0x7f080090;
    public static final int member_name=0x7f080091;
    public static final int member_name_hint=0x7f080092;
    public static final int member_new_pwd=0x7f080093;
    public static final int member_new_pwd_confirm=0x7f080094;
    public static final int member_nickname=0x7f080095;
    public static final int member_pwd=0x7f080096;
    public static final int member_pwd_not_match=0x7f080097;
    public static final int member_realname=0x7f080098;
    public static final int member_reg=0x7f080099;
    public static final int member_reg_birthday=0x7f08009a;
    public static final int member_reg_cert=0x7f08009b;
    public static final int member_reg_cert_type=0x7f08009c;
    public static final int member_reg_city=0x7f08009d;
    public static final int member_reg_complete_profile=0x7f08009e;
    public static final int member_reg_empty_field_error=0x7f08009f;
    public static final int member_reg_gender=0x7f0800a0;
    public static final int member_reg_mail=0x7f0800a1;
    public static final int member_reg_mobile=0x7f0800a2;
    public static final int member_reg_name=0x7f0800a3;
    public static final int member_reg_not_check_agreement=0x7f0800a4;
    public static final int member_reg_province=0x7f0800a5;
    public static final int member_reg_pwd=0x7f0800a6;
    public static final int member_reg_pwd_confirm=0x7f0800a7;
    public static final int member_reg_usercode=0x7f0800a8;
    public static final int member_send_sms=0x7f0800a9;
    public static final int member_signin=0x7f0800aa;
    public static final int member_sms_code=0x7f0800ab;
    public static final int member_switch_login_password=0x7f0800ac;
    public static final int member_user_name=0x7f0800ad;
    public static final int member_usercode=0x7f0800ae;
    public static final int member_usercode2=0x7f0800af;
    public static final int member_validity=0x7f0800b0;
    public static final int menu_about=0x7f0800b1;
    public static final int menu_art=0x7f0800b2;
    public static final int menu_art_journey=0x7f0800b3;
    public static final int menu_coupon=0x7f0800b4;
    public static final int menu_food=0x7f0800b5;
    public static final int menu_home=0x7f0800b6;
    public static final int menu_member=0x7f0800b7;
    public static final int menu_message=0x7f0800b8;
    public static final int menu_park=0x7f0800b9;
    public static final int menu_shop=0x7f0800ba;
    public static final int message_mall=0x7f0800bb;
    public static final int message_member=0x7f0800bc;
    public static final int message_other=0x7f0800bd;
    public static final int misc_about_address=0x7f0800be;
    public static final int misc_about_business_hour=0x7f0800bf;
    public static final int misc_about_park_info=0x7f0800c0;
    public static final int misc_about_telephone=0x7f0800c1;
    public static final int misc_about_traffic_info=0x7f0800c2;
    public static final int misc_map=0x7f0800c3;
    public static final int misc_more=0x7f0800c4;
    public static final int nearby_artworks=0x7f0800c5;
    public static final int nearby_booths=0x7f0800c6;
    public static final int no_network=0x7f0800c7;
    public static final int pick_photo=0x7f0800c8;
    public static final int praise=0x7f0800c9;
    public static final int radar_discover_multiple_artworks=0x7f0800ca;
    public static final int receipt_delete=0x7f0800cb;
    public static final int receipt_status_fail=0x7f0800cc;
    public static final int receipt_status_success=0x7f0800cd;
    public static final int receipt_status_waiting=0x7f0800ce;
    public static final int receipt_update_status=0x7f0800cf;
    public static final int recommended_shops=0x7f0800d0;
    public static final int redeem_history=0x7f0800d1;
    public static final int required=0x7f0800d2;
    public static final int scan=0x7f0800d3;
    public static final int scan_receipt=0x7f0800d4;
    public static final int scan_text=0x7f0800d5;
    public static final int self_help_agreement=0x7f0800d6;
    public static final int self_help_agreement_complete=0x7f0800d7;
    public static final int self_help_credit_redemption=0x7f0800d8;
    public static final int self_help_explain=0x7f0800d9;
    public static final int self_help_history=0x7f0800da;
    public static final int server_error=0x7f0800db;
    public static final int shaking=0x7f0800dc;
    public static final int shaking_bluetooth_disabled=0x7f0800dd;
    public static final int shaking_loading=0x7f0800de;
    public static final int shaking_no_message=0x7f0800df;
    public static final int share=0x7f0800e0;
    public static final int shop_category=0x7f0800e1;
    public static final int shop_category_all=0x7f0800e2;
    public static final int shop_floor=0x7f0800e3;
    public static final int shop_floor_all=0x7f0800e4;
    /**
     * This entry is index 0x102, which is 258, and is the highest string index in the class. The
     * alphabetical block ends at unused-adjacent entries and continues to visit_frequency and
     * wifi_ entries up to 0xfd, which is 253.
     */
    public static final int status_bar_notification_info_overflow=0x7f080102;
    public static final int take_photo=0x7f0800e5;
    /**
     * Having an ID only shows that a string resource with this name exists. Its content lives in
     * the string resources, not in this class.
     */
    public static final int test_acct_name=0x7f0800e6;
    public static final int test_acct_pwd=0x7f0800e7;
    public static final int tip_for_login=0x7f0800e8;
    public static final int title_activity_blur_activity2=0x7f0800e9;
    public static final int title_activity_settings=0x7f0800ea;
    public static final int transcirpt_placehoder=0x7f0800eb;
    public static final int unused=0x7f0800ec;
    public static final int upload_receipt=0x7f0800ed;
    public static final int upload_receipt_success=0x7f0800ee;
    public static final int upload_receipt_tip=0x7f0800ef;
    public static final int used=0x7f0800f0;
    public static final int view_transcript=0x7f0800f1;
    public static final int visit_frequency1=0x7f0800f2;
    public static final int visit_frequency2=0x7f0800f3;
    public static final int visit_frequency3=0x7f0800f4;
    public static final int visit_frequency4=0x7f0800f5;
    public static final int visit_frequency5=0x7f0800f6;
    public static final int visit_frequency6=0x7f0800f7;
    public static final int wifi_known=0x7f0800f8;
    public static final int wifi_no_user_error=0x7f0800f9;
    public static final int wifi_not_in_range=0x7f0800fa;
    public static final int wifi_time_exhausted=0x7f0800fb;
    public static final int wifi_time_remaining=0x7f0800fc;
    /**
     * This is the last entry of the alphabetical block at 0xfd, which is 253. The appended entries
     * continue the numbering from 0xfe.
     */
    public static final int wifi_time_unlimited=0x7f0800fd;
}
