package com.k11.app;

/**
 * Each constant is an Android resource ID laid out as 0xPPTTEEEE: package byte, type byte, then a
 * 16-bit entry index. For example, 2131689472 is 0x7F0F0000, which is package 0x7F, type 0x0F,
 * entry 0. Every ID in this class shares the type byte 0x0F, so none of them can collide with IDs
 * of another resource type, such as the integers in R$integer. The values run without gaps from
 * entry 0 up to 0x175. A lookup by value works only if these numbers agree with the resource table
 * packaged with the app, so a value should never be edited here by hand. Because the fields are
 * compile-time constants, code that reads them gets the number copied into it at build time.
 * Changing one number therefore does not reach classes built earlier.
 */
public final class R$id {
    public static final int about_version_code = 2131689472;
    public static final int action_bar_activity_content = 2131689473;
    public static final int action_bar_spinner = 2131689474;
    public static final int action_menu_divider = 2131689475;
    public static final int action_menu_presenter = 2131689476;
    public static final int auto_focus = 2131689477;
    /**
     * The handler message codes (decode through return_scan_result and the search_book_contents
     * pair) are ID resources just like view IDs. Their values are unique in the app, so a switch
     * on a message's what field cannot mistake one of them for a view's ID.
     */
    public static final int decode = 2131689478;
    public static final int decode_failed = 2131689479;
    public static final int decode_succeeded = 2131689480;
    public static final int encode_failed = 2131689481;
    public static final int encode_succeeded = 2131689482;
    public static final int gridview = 2131689483;
    public static final int home = 2131689484;
    public static final int item_touch_helper_previous_elevation = 2131689485;
    public static final int launch_product_query = 2131689486;
    public static final int progress_circular = 2131689487;
    public static final int progress_horizontal = 2131689488;
    public static final int quit = 2131689489;
    public static final int restart_preview = 2131689490;
    public static final int return_scan_result = 2131689491;
    public static final int search_book_contents_failed = 2131689492;
    public static final int search_book_contents_succeeded = 2131689493;
    public static final int split = 2131689494;
    public static final int split_action_bar = 2131689495;
    public static final int up = 2131689496;
    public static final int webview = 2131689497;
    /**
     * From here down to src_over, the names match values used by layout attributes and style
     * enums. They are still separate IDs with their own entry indices. Their numbers are not the
     * attribute's enum or flag values, so they cannot be OR-ed or compared as flags.
     */
    public static final int listMode = 2131689498;
    public static final int normal = 2131689499;
    public static final int tabMode = 2131689500;
    public static final int disableHome = 2131689501;
    public static final int homeAsUp = 2131689502;
    public static final int none = 2131689503;
    public static final int showCustom = 2131689504;
    public static final int showHome = 2131689505;
    public static final int showTitle = 2131689506;
    public static final int useLogo = 2131689507;
    public static final int center = 2131689508;
    public static final int centerCrop = 2131689509;
    public static final int centerInside = 2131689510;
    public static final int fitCenter = 2131689511;
    public static final int fitEnd = 2131689512;
    public static final int fitStart = 2131689513;
    public static final int fitXY = 2131689514;
    public static final int focusCrop = 2131689515;
    public static final int horizontal = 2131689516;
    public static final int vertical = 2131689517;
    public static final int alignBounds = 2131689518;
    public static final int alignMargins = 2131689519;
    public static final int bottom = 2131689520;
    public static final int center_horizontal = 2131689521;
    public static final int center_vertical = 2131689522;
    public static final int clip_horizontal = 2131689523;
    public static final int clip_vertical = 2131689524;
    public static final int end = 2131689525;
    public static final int fill = 2131689526;
    public static final int fill_horizontal = 2131689527;
    public static final int fill_vertical = 2131689528;
    public static final int left = 2131689529;
    public static final int right = 2131689530;
    public static final int start = 2131689531;
    public static final int top = 2131689532;
    public static final int cards = 2131689533;
    public static final int curl = 2131689534;
    public static final int fade = 2131689535;
    public static final int fan = 2131689536;
    public static final int flip = 2131689537;
    public static final int fly = 2131689538;
    public static final int grow = 2131689539;
    public static final int helix = 2131689540;
    public static final int reverse_fly = 2131689541;
    public static final int slide_in = 2131689542;
    public static final int standard = 2131689543;
    public static final int tilt = 2131689544;
    public static final int twirl = 2131689545;
    public static final int wave = 2131689546;
    public static final int zipper = 2131689547;
    public static final int beginning = 2131689548;
    public static final int middle = 2131689549;
    /**
     * The names always and never are plain int fields. They carry no boolean or menu-flag meaning
     * in Java code.
     */
    public static final int always = 2131689550;
    public static final int collapseActionView = 2131689551;
    public static final int ifRoom = 2131689552;
    public static final int never = 2131689553;
    public static final int withText = 2131689554;
    public static final int dialog = 2131689555;
    public static final int dropdown = 2131689556;
    public static final int wrap_content = 2131689557;
    public static final int triangle = 2131689558;
    public static final int underline = 2131689559;
    public static final int multiply = 2131689560;
    public static final int screen = 2131689561;
    public static final int src_atop = 2131689562;
    public static final int src_in = 2131689563;
    public static final int src_over = 2131689564;
    public static final int action_bar_title = 2131689565;
    public static final int action_bar_subtitle = 2131689566;
    public static final int action_mode_close_button = 2131689567;
    public static final int activity_chooser_view_content = 2131689568;
    public static final int expand_activities_button = 2131689569;
    public static final int image = 2131689570;
    public static final int default_activity_button = 2131689571;
    public static final int list_item = 2131689572;
    public static final int icon = 2131689573;
    public static final int title = 2131689574;
    public static final int parentPanel = 2131689575;
    public static final int topPanel = 2131689576;
    public static final int title_template = 2131689577;
    public static final int alertTitle = 2131689578;
    public static final int contentPanel = 2131689579;
    public static final int scrollView = 2131689580;
    public static final int textSpacerNoButtons = 2131689581;
    public static final int customPanel = 2131689582;
    public static final int custom = 2131689583;
    public static final int buttonPanel = 2131689584;
    public static final int expanded_menu = 2131689585;
    public static final int checkbox = 2131689586;
    public static final int shortcut = 2131689587;
    public static final int radio = 2131689588;
    public static final int action_bar_root = 2131689589;
    public static final int action_mode_bar_stub = 2131689590;
    public static final int action_mode_bar = 2131689591;
    public static final int decor_content_parent = 2131689592;
    public static final int action_bar_container = 2131689593;
    public static final int action_bar = 2131689594;
    public static final int action_context_bar = 2131689595;
    public static final int edit_query = 2131689596;
    public static final int search_bar = 2131689597;
    public static final int search_badge = 2131689598;
    public static final int search_button = 2131689599;
    public static final int search_edit_frame = 2131689600;
    public static final int search_mag_icon = 2131689601;
    public static final int search_plate = 2131689602;
    public static final int search_src_text = 2131689603;
    public static final int search_close_btn = 2131689604;
    public static final int submit_area = 2131689605;
    public static final int search_go_btn = 2131689606;
    public static final int search_voice_btn = 2131689607;
    public static final int select_dialog_listview = 2131689608;
    public static final int content_fragment = 2131689609;
    public static final int preview_view = 2131689610;
    public static final int viewfinder_view = 2131689611;
    public static final int drawer_layout = 2131689612;
    public static final int surface = 2131689613;
    public static final int play = 2131689614;
    public static final int indicator = 2131689615;
    public static final int nonVideoLayout = 2131689616;
    /**
     * webView and webview (entry 25, above) are different IDs because Java field names are
     * case-sensitive. A findViewById call with one of them does not find a view that was tagged
     * with the other.
     */
    public static final int webView = 2131689617;
    public static final int videoLayout = 2131689618;
    public static final int videoLoading = 2131689619;
    public static final int button1 = 2131689620;
    public static final int result = 2131689621;
    public static final int qrcode_bitmap = 2131689622;
    public static final int button_back = 2131689623;
    public static final int textview_title = 2131689624;
    public static final int imageview = 2131689625;
    public static final int booking = 2131689626;
    public static final int detail = 2131689627;
    public static final int usercode = 2131689628;
    public static final int name = 2131689629;
    public static final int date = 2131689630;
    public static final int speech_ratingbar = 2131689631;
    public static final int avatar_container = 2131689632;
    public static final int avatar = 2131689633;
    public static final int artist_name = 2131689634;
    public static final int artist_role = 2131689635;
    public static final int tools = 2131689636;
    public static final int artist_desc = 2131689637;
    public static final int heart_group = 2131689638;
    public static final int heart_image = 2131689639;
    public static final int heart_count = 2131689640;
    public static final int email_group = 2131689641;
    public static final int comment_count = 2131689642;
    public static final int share_group = 2131689643;
    public static final int share_count = 2131689644;
    public static final int mail_group = 2131689645;
    public static final int author_group = 2131689646;
    public static final int location_group = 2131689647;
    /**
     * textView and textview differ only in case and resolve to different entries, 0xB0 and 0xB1.
     * Using the wrong one gives null from findViewById instead of a compile error.
     */
    public static final int textView = 2131689648;
    public static final int textview = 2131689649;
    public static final int location = 2131689650;
    public static final int btn_purchase = 2131689651;
    public static final int btn_guide = 2131689652;
    public static final int summary_group = 2131689653;
    public static final int show_title = 2131689654;
    public static final int attendant_total = 2131689655;
    public static final int favourite_total = 2131689656;
    public static final int grid = 2131689657;
    public static final int art_tools_group = 2131689658;
    public static final int newest_indicator = 2131689659;
    public static final int text = 2131689660;
    public static final int viewpager = 2131689661;
    public static final int empty = 2131689662;
    public static final int tag_frame = 2131689663;
    public static final int tag = 2131689664;
    public static final int left_drawer = 2131689665;
    public static final int logo = 2131689666;
    public static final int list_drawer_list = 2131689667;
    public static final int text1 = 2131689668;
    public static final int welcome = 2131689669;
    public static final int address = 2131689670;
    public static final int shop_tool = 2131689671;
    public static final int shop_new = 2131689672;
    public static final int member_tool = 2131689673;
    public static final int member_new = 2131689674;
    public static final int coupons_tool = 2131689675;
    public static final int art_tool = 2131689676;
    public static final int art_new = 2131689677;
    public static final int desc = 2131689678;
    public static final int item_name = 2131689679;
    public static final int item_date = 2131689680;
    public static final int item_credit = 2131689681;
    public static final int lbl_credit = 2131689682;
    public static final int row_head = 2131689683;
    public static final int text_surname = 2131689684;
    public static final int text_level = 2131689685;
    public static final int text_level_value = 2131689686;
    public static final int text_credit = 2131689687;
    public static final int text_credit_value = 2131689688;
    public static final int btn_favior = 2131689689;
    public static final int subtitle = 2131689690;
    public static final int ic_category = 2131689691;
    public static final int subtitle_wrapper = 2131689692;
    public static final int status = 2131689693;
    public static final int cert_no = 2131689694;
    public static final int toolbar = 2131689695;
    /**
     * recyclerView and recyclerview have different values (0xE0 and 0xE8), and they are not the
     * same as recycler (0xF7). Each ID matches only the view declared with that exact name.
     */
    public static final int recyclerView = 2131689696;
    public static final int radar_frame = 2131689697;
    public static final int radar_booth_frame = 2131689698;
    public static final int radar_text = 2131689699;
    public static final int nearby_frame = 2131689700;
    public static final int radar_recycler = 2131689701;
    public static final int radar_close = 2131689702;
    public static final int list = 2131689703;
    public static final int recyclerview = 2131689704;
    public static final int ok = 2131689705;
    /**
     * scroll_view, scrollView (0x6C) and scrollview (0x10A) are three separate IDs. Renaming a
     * view in a layout to one of the other spellings breaks every lookup that uses the old field.
     */
    public static final int scroll_view = 2131689706;
    /**
     * imageView and imageview (0x99) are distinct IDs, so code that finds a view by one of them
     * has to match the layout spelling exactly.
     */
    public static final int imageView = 2131689707;
    public static final int textView2 = 2131689708;
    public static final int next_location = 2131689709;
    public static final int next_location_text = 2131689710;
    public static final int play_frame = 2131689711;
    public static final int title_container = 2131689712;
    public static final int author_name = 2131689713;
    public static final int show_group = 2131689714;
    public static final int pager_wrapper = 2131689715;
    public static final int pager = 2131689716;
    public static final int nearby = 2131689717;
    public static final int recycler_frame = 2131689718;
    public static final int recycler = 2131689719;
    public static final int button = 2131689720;
    public static final int segment = 2131689721;
    public static final int scrollview = 2131689722;
    public static final int mobile_num = 2131689723;
    public static final int send_sms = 2131689724;
    public static final int dialing_code = 2131689725;
    public static final int sms_code = 2131689726;
    public static final int new_pwd = 2131689727;
    public static final int new_pwd_confirm = 2131689728;
    public static final int btn_submit = 2131689729;
    public static final int head_tools = 2131689730;
    public static final int pwd = 2131689731;
    public static final int btn_by_account = 2131689732;
    public static final int btn_forget_pwd = 2131689733;
    public static final int btn_signup = 2131689734;
    public static final int btn_login = 2131689735;
    public static final int pwd_container = 2131689736;
    public static final int btn_old_login = 2131689737;
    public static final int nickname = 2131689738;
    public static final int male = 2131689739;
    public static final int female = 2131689740;
    public static final int birthday = 2131689741;
    public static final int id_type = 2131689742;
    public static final int id_code = 2131689743;
    public static final int mobile = 2131689744;
    public static final int email = 2131689745;
    public static final int favourite_product = 2131689746;
    public static final int interests = 2131689747;
    public static final int frequency_sp = 2131689748;
    public static final int reason_sp = 2131689749;
    public static final int submit = 2131689750;
    public static final int text_consume_total_amount = 2131689751;
    public static final int text_consume_total = 2131689752;
    public static final int text_credit_available = 2131689753;
    public static final int text_credit_consumed = 2131689754;
    public static final int text_credit_expiry_date = 2131689755;
    public static final int gifts = 2131689756;
    public static final int history = 2131689757;
    public static final int self_help = 2131689758;
    /**
     * seg_member, seg_mall and seg_other follow one another (0x11F to 0x121), but nothing here
     * promises that order. Code should compare against the fields, not against offsets from the
     * first one.
     */
    public static final int seg_member = 2131689759;
    public static final int seg_mall = 2131689760;
    public static final int seg_other = 2131689761;
    public static final int pwd_confirm = 2131689762;
    public static final int agree = 2131689763;
    public static final int agreement = 2131689764;
    public static final int profile_toggle = 2131689765;
    public static final int profile = 2131689766;
    public static final int username = 2131689767;
    public static final int mail = 2131689768;
    public static final int province = 2131689769;
    public static final int city = 2131689770;
    public static final int btn_confirm = 2131689771;
    public static final int version = 2131689772;
    public static final int viewswitcher = 2131689773;
    public static final int lb_address = 2131689774;
    public static final int lb_address_value = 2131689775;
    public static final int lb_business_hour = 2131689776;
    public static final int lb_business_hour_value = 2131689777;
    public static final int lb_telephone = 2131689778;
    public static final int lb_telephone_value = 2131689779;
    public static final int lb_park_info = 2131689780;
    public static final int lb_park_info_value = 2131689781;
    public static final int lb_traffic_info = 2131689782;
    public static final int lb_traffic_info_value = 2131689783;
    public static final int intro = 2131689784;
    public static final int map = 2131689785;
    public static final int more = 2131689786;
    public static final int image_header = 2131689787;
    public static final int upload = 2131689788;
    public static final int agreement_explain = 2131689789;
    public static final int time = 2131689790;
    public static final int step = 2131689791;
    public static final int retry = 2131689792;
    public static final int loading = 2131689793;
    public static final int title_wrapper = 2131689794;
    public static final int shop_name = 2131689795;
    public static final int cate_wrapper = 2131689796;
    public static final int category = 2131689797;
    public static final int category_icon = 2131689798;
    public static final int phone_wrapper = 2131689799;
    public static final int shop_phone = 2131689800;
    public static final int address_wrapper = 2131689801;
    public static final int shop_address = 2131689802;
    public static final int shop_desc = 2131689803;
    public static final int featured_toggle_image = 2131689804;
    public static final int featured_toggle_frame = 2131689805;
    public static final int category_icon2 = 2131689806;
    public static final int featured = 2131689807;
    public static final int pager_indicator = 2131689808;
    public static final int tool2 = 2131689809;
    public static final int cate_sp = 2131689810;
    public static final int floor_sp = 2131689811;
    public static final int viewpager_title = 2131689812;
    public static final int vip_image = 2131689813;
    public static final int row_info = 2131689814;
    public static final int row_messages = 2131689815;
    public static final int row_card = 2131689816;
    public static final int row_coupon = 2131689817;
    public static final int row_credit = 2131689818;
    public static final int row_favior = 2131689819;
    public static final int action0 = 2131689820;
    public static final int cancel_action = 2131689821;
    public static final int status_bar_latest_event_content = 2131689822;
    public static final int media_actions = 2131689823;
    public static final int action_divider = 2131689824;
    public static final int line1 = 2131689825;
    public static final int chronometer = 2131689826;
    public static final int text2 = 2131689827;
    public static final int line3 = 2131689828;
    public static final int info = 2131689829;
    public static final int end_padder = 2131689830;
    public static final int notification_large_icon = 2131689831;
    public static final int notification_title = 2131689832;
    public static final int notification_text = 2131689833;
    public static final int notification_small_icon = 2131689834;
    public static final int showMap = 2131689835;
    public static final int transcript_toggle = 2131689836;
    public static final int transcript = 2131689837;
    public static final int container = 2131689838;
    public static final int menu_shake = 2131689839;
    public static final int menu_art_journey = 2131689840;
    public static final int menu_wifi = 2131689841;
    public static final int menu_logout = 2131689842;
    public static final int action_settings = 2131689843;
    public static final int search = 2131689844;
    public static final int menu_delete = 2131689845;
}
