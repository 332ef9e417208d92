package com.sydedex.chatuidemo;

public final class R {

	public static final class id {
		public static final int id = 2131166647;
		public static final int tv_start = 2131165236;
		public static final int tv_tel = 2131166477;
		public static final int tv_text = 2131166142;
		public static final int tv_title = 2131165755;
		public static final int tv_tv = 2131165504;
		public static final int tv_userid = 2131166565;
		public static final int tv_vip = 2131165876;
		public static final int tvname = 2131165818;
		public static final int two = 2131166707;
		public static final int type = 2131165998;
		public static final int understander_cancel = 2131166431;
		public static final int understander_stop = 2131166430;
		public static final int understander_text = 2131166427;
		public static final int unread_address_number = 2131165321;
		public static final int unread_discovery_number = 2131165317;
		public static final int unread_friend_msg = 2131165608;
		public static final int unread_groupchat_msg = 2131165612;
		public static final int unread_msg_number = 2131165315;
		public static final int unread_shop_number = 2131165312;
		public static final int upload_arrowhead = 2131166698;
		public static final int upload_rl = 2131166696;
		public static final int user_name = 2131166174;
		public static final int user_state = 2131166557;
		public static final int user_state_resufed = 2131166556;
		public static final int username = 2131165298;
		public static final int vPager = 2131165257;
		public static final int videoView = 2131166642;
		public static final int video_call = 2131165506;
		public static final int video_data_area = 2131165561;
		public static final int video_icon = 2131165560;
		public static final int view = 2131165224;
		public static final int view1 = 2131165492;
		public static final int viewPager = 2131166242;
		public static final int viewSwitcher = 2131165675;
		public static final int view_1 = 2131166700;
		public static final int view_2 = 2131166702;
		public static final int view_all_comment = 2131165746;
		public static final int view_full_text = 2131165730;
		public static final int viewfinder_view = 2131165239;
		public static final int viewpage = 2131165907;
		public static final int viewpager = 2131165329;
		public static final int viewpagerLayout = 2131166372;
		public static final int vipFlag = 2131166107;
		public static final int vipLevel = 2131165629;
		public static final int vip_search = 2131166640;
		public static final int visitCount = 2131165677;
		public static final int voice_call = 2131165507;
		public static final int wallet = 2131166237;
		public static final int watch_eye = 2131165897;
		public static final int webView1 = 2131165455;
		public static final int webview = 2131165194;
		public static final int weigou = 2131165722;
		public static final int winner_record = 2131165335;
		public static final int word_message = 2131166695;
		public static final int writeInfo = 2131165904;
		public static final int write_content = 2131166737;
		public static final int write_message = 2131166189;
		public static final int xh_head_img = 2131165995;
		public static final int xh_head_img2 = 2131165996;
		public static final int xinzhi = 2131165942;
		public static final int zero = 2131166716;
		public static final int zhiye = 2131165992;
	}

	public static final class layout {

		public final static int account_bind = 2130903040;

		public final static int account_list_item = 2130903041;

		public final static int accounts_notes = 2130903042;

		public final static int activity_aa = 2130903043;

		public final static int activity_add_contact = 2130903044;

		public final static int activity_addlocalcontact = 2130903045;

		public final static int activity_baidumap = 2130903046;

		public final static int activity_blow = 2130903047;

		public final static int activity_capture = 2130903048;

		public final static int activity_chat = 2130903049;

		public final static int activity_group_details = 2130903050;

		public final static int activity_group_pick_contacts = 2130903051;

		public final static int activity_group_simle_details = 2130903052;

		public final static int activity_job = 2130903053;

		public final static int activity_login = 2130903054;

		public final static int activity_main = 2130903055;

		public final static int activity_new_friends_msg = 2130903056;

		public final static int activity_new_group = 2130903057;

		public final static int activity_photo = 2130903058;

		public final static int activity_pick_contact_no_checkbox = 2130903059;

		public final static int activity_province = 2130903060;

		public final static int activity_public_groups = 2130903061;

		public final static int activity_shake = 2130903062;

		public final static int activity_show_big_image = 2130903063;

		public final static int activity_show_file = 2130903064;

		public final static int activity_title = 2130903065;

		public final static int activity_video_call = 2130903066;

		public final static int activity_viewpage = 2130903067;

		public final static int activity_voice_call = 2130903068;

		public final static int add_bank = 2130903069;

		public final static int add_credit_card = 2130903070;

		public final static int add_friends = 2130903071;

		public final static int add_group_pop = 2130903072;

		public final static int add_photo_symbol = 2130903073;

		public final static int add_pop = 2130903074;

		public final static int add_receiving_address = 2130903075;

		public final static int album_item = 2130903076;

		public final static int alert_dialog = 2130903077;

		public final static int all_hotel = 2130903078;

		public final static int all_orders = 2130903079;

		public final static int all_tickets = 2130903080;

		public final static int all_tickets_list_item = 2130903081;

		public final static int allhotel_list_item = 2130903082;

		public final static int allorders_list_item = 2130903083;

		public final static int app_website = 2130903084;

		public final static int application_setting = 2130903085;

		public final static int apply_business = 2130903086;

		public final static int apply_rendezvous = 2130903087;

		public final static int apply_store = 2130903088;

		public final static int appstart = 2130903089;

		public final static int black_list = 2130903090;

		public final static int blacklist = 2130903091;

		public final static int business_data = 2130903092;

		public final static int business_dynamic = 2130903093;

		public final static int business_info = 2130903094;

		public final static int business_information = 2130903095;

		public final static int business_num_listitem = 2130903096;

		public final static int business_pop = 2130903097;

		public final static int business_recruit = 2130903098;

		public final static int businessdynamic_item = 2130903099;

		public final static int bussiness_num = 2130903100;

		public final static int car_listitem = 2130903101;

		public final static int cashkx_note = 2130903102;

		public final static int change_information = 2130903103;

		public final static int chat_background = 2130903104;

		public final static int chat_background_gridview_item = 2130903105;

		public final static int chat_info_extral = 2130903106;

		public final static int chat_neterror_item = 2130903107;

		public final static int chatinfo = 2130903108;

		public final static int choose_griditem = 2130903109;

		public final static int choose_group = 2130903110;

		public final static int choose_photo_quality = 2130903111;

		public final static int code_invite = 2130903112;

		public final static int code_pop = 2130903113;

		public final static int collect_item = 2130903114;

		public final static int comment_listitem = 2130903115;

		public final static int commom_back_btn = 2130903116;

		public final static int company_detailinfo = 2130903117;

		public final static int contact_fragment = 2130903118;

		public final static int contact_others = 2130903119;

		public final static int contact_search = 2130903120;

		public final static int context_menu_for_image = 2130903121;

		public final static int context_menu_for_location = 2130903122;

		public final static int context_menu_for_text = 2130903123;

		public final static int context_menu_for_voice = 2130903124;

		public final static int credit_card_repayments = 2130903125;

		public final static int date_time_dialog = 2130903126;

		public final static int deail_gridview_item = 2130903127;

		public final static int deail_info = 2130903128;

		public final static int deail_info1 = 2130903129;

		public final static int design_account = 2130903130;

		public final static int design_mobile = 2130903131;

		public final static int design_pwd = 2130903132;

		public final static int dialog_hotel_date = 2130903133;

		public final static int dialog_hotel_photo = 2130903134;

		public final static int dialog_hotel_price = 2130903135;

		public final static int dialog_objecte = 2130903136;

		public final static int dialog_openvip = 2130903137;

		public final static int dialog_payment = 2130903138;

		public final static int dialog_start_recode = 2130903139;

		public final static int dialog_ticket_type = 2130903140;

		public final static int dialog_transfermoney = 2130903141;

		public final static int dialog_type = 2130903142;

		public final static int dibs = 2130903143;

		public final static int dynamic_listitem = 2130903144;

		public final static int eat_play = 2130903145;

		public final static int edit_groupname = 2130903146;

		public final static int edit_info = 2130903147;

		public final static int exit_dialog_from_settings = 2130903148;

		public final static int expression_gridview = 2130903149;

		public final static int expression_info = 2130903150;

		public final static int expression_item = 2130903151;

		public final static int fragment_business_dynamic = 2130903152;

		public final static int fragment_business_homepage = 2130903153;

		public final static int fragment_contact_list = 2130903154;

		public final static int fragment_conversation_history = 2130903155;

		public final static int fragment_conversation_settings = 2130903156;

		public final static int fragment_groups = 2130903157;

		public final static int fragment_tab_discovery = 2130903158;

		public final static int fragment_tab_settings = 2130903159;

		public final static int fragment_tab_shop = 2130903160;

		public final static int friend_dynamic = 2130903161;

		public final static int friend_info = 2130903162;

		public final static int frienddynamic_pop = 2130903163;

		public final static int frist_welcome = 2130903164;

		public final static int gift_cashnote = 2130903165;

		public final static int gift_childitem = 2130903166;

		public final static int gift_details = 2130903167;

		public final static int gift_exchange = 2130903168;

		public final static int gift_gridview_item = 2130903169;

		public final static int gift_groupitem = 2130903170;

		public final static int gift_gvclassify_item = 2130903171;

		public final static int gift_gvgift_item = 2130903172;

		public final static int grid = 2130903173;

		public final static int gridview1 = 2130903174;

		public final static int gridview2 = 2130903175;

		public final static int gridview_item = 2130903176;

		public final static int group_item = 2130903177;

		public final static int head = 2130903178;

		public final static int health_data = 2130903179;

		public final static int homegrid_item = 2130903180;

		public final static int homeinfo = 2130903181;

		public final static int hotel_detail = 2130903182;

		public final static int hotel_detail_list_item = 2130903183;

		public final static int hotel_price_griditem = 2130903184;

		public final static int huan_search = 2130903185;

		public final static int huan_search2 = 2130903186;

		public final static int image_detail_fragment = 2130903187;

		public final static int image_detail_viewpager = 2130903188;

		public final static int image_grid_fragment = 2130903189;

		public final static int info_background = 2130903190;

		public final static int info_bg_gridview_item = 2130903191;

		public final static int info_xiaohei = 2130903192;

		public final static int info_xiaohei_head = 2130903193;

		public final static int integra_list_item = 2130903194;

		public final static int integral = 2130903195;

		public final static int integral_detail = 2130903196;

		public final static int integral_unit = 2130903197;

		public final static int integralunit_detail = 2130903198;

		public final static int integraunit_list_item = 2130903199;

		public final static int internation_transfer_money = 2130903200;

		public final static int invite_friend = 2130903201;

		public final static int invite_top = 2130903202;

		public final static int item_delete_comment = 2130903203;

		public final static int item_gridview = 2130903204;

		public final static int item_popupwindows = 2130903205;

		public final static int item_published_grida = 2130903206;

		public final static int item_quit_selectphoto_popupwindows = 2130903207;

		public final static int item_viewpager_options = 2130903208;

		public final static int item_way_selectphoto_popupwindow = 2130903209;

		public final static int kaixinbi = 2130903210;

		public final static int kaixinbi_list_item = 2130903211;

		public final static int kaixinbi_store = 2130903212;

		public final static int kaixinbi_store_griditem = 2130903213;

		public final static int kaixinguo = 2130903214;

		public final static int keywords_search = 2130903215;

		public final static int kxb_pay = 2130903216;

		public final static int kxb_store_info = 2130903217;

		public final static int layout_bigpic = 2130903218;

		public final static int layout_callin = 2130903219;

		public final static int layout_grid_addicon_item = 2130903220;

		public final static int layout_item = 2130903221;

		public final static int layout_pager = 2130903222;

		public final static int layout_storeinfo = 2130903223;

		public final static int limit = 2130903224;

		public final static int limit_business = 2130903225;

		public final static int limit_groupmanage = 2130903226;

		public final static int list_item = 2130903227;

		public final static int listview_footer = 2130903228;

		public final static int listview_footer_view = 2130903229;

		public final static int listview_pop = 2130903230;

		public final static int load_more = 2130903231;

		public final static int local_media = 2130903232;

		public final static int logout_actionsheet = 2130903233;

		public final static int love_offer = 2130903234;

		public final static int lucky_money_details = 2130903235;

		public final static int lucky_money_group = 2130903236;

		public final static int lucky_money_packet = 2130903237;

		public final static int lucky_money_single = 2130903238;

		public final static int main_botton_tab = 2130903239;

		public final static int main_layout_above = 2130903240;

		public final static int main_layout_below = 2130903241;

		public final static int main_top_zhishu = 2130903242;

		public final static int mainzhao_gv_item = 2130903243;

		public final static int manager_stranger = 2130903244;

		public final static int message_check = 2130903245;

		public final static int my_code = 2130903246;

		public final static int my_list = 2130903247;

		public final static int myadvice = 2130903248;

		public final static int myalbum = 2130903249;

		public final static int mybank = 2130903250;

		public final static int mycollect = 2130903251;

		public final static int myexpression = 2130903252;

		public final static int mygift = 2130903253;

		public final static int mygroup = 2130903254;

		public final static int myinformation = 2130903255;

		public final static int mypacket = 2130903256;

		public final static int myreleasehome = 2130903257;

		public final static int mystore = 2130903258;

		public final static int mywallet = 2130903259;

		public final static int mywebview = 2130903260;

		public final static int near_group = 2130903261;

		public final static int near_person = 2130903262;

		public final static int near_store = 2130903263;

		public final static int near_store_info = 2130903264;

		public final static int neargroup_item = 2130903265;

		public final static int nearperson_item = 2130903266;

		public final static int nearperson_list = 2130903267;

		public final static int nearstore_item = 2130903268;

		public final static int notice = 2130903269;

		public final static int notice_info = 2130903270;

		public final static int notice_listitem = 2130903271;

		public final static int offer_already_listitem = 2130903272;

		public final static int offer_alreadyjuan_list = 2130903273;

		public final static int offer_alreadyzhu_list = 2130903274;

		public final static int offer_alredy_juan_griditem = 2130903275;

		public final static int offer_angel = 2130903276;

		public final static int offer_angel_griditem = 2130903277;

		public final static int offer_condition = 2130903278;

		public final static int offer_condition_pop = 2130903279;

		public final static int offer_goods = 2130903280;

		public final static int offer_goods_line = 2130903281;

		public final static int offer_goods_line_griditem = 2130903282;

		public final static int offer_goods_listitem = 2130903283;

		public final static int offer_money_line = 2130903284;

		public final static int offer_money_line_griditem = 2130903285;

		public final static int offer_moneys = 2130903286;

		public final static int offer_special_defficult = 2130903287;

		public final static int offer_special_offer = 2130903288;

		public final static int order_confirmation = 2130903289;

		public final static int order_hotel = 2130903290;

		public final static int order_listview1 = 2130903291;

		public final static int order_listview2 = 2130903292;

		public final static int order_listview3 = 2130903293;

		public final static int order_ticket = 2130903294;

		public final static int partner_item = 2130903295;

		public final static int partner_layout_item = 2130903296;

		public final static int partner_search_info = 2130903297;

		public final static int pay = 2130903298;

		public final static int payment_management = 2130903299;

		public final static int payment_management_listitem = 2130903300;

		public final static int photo_wall = 2130903301;

		public final static int pic_submit = 2130903302;

		public final static int pop_better_search = 2130903303;

		public final static int pop_common_search = 2130903304;

		public final static int pop_gift = 2130903305;

		public final static int pop_near_search = 2130903306;

		public final static int pop_searchhome = 2130903307;

		public final static int popupwindow_calendar = 2130903308;

		public final static int prepaid = 2130903309;

		public final static int privacy_manage = 2130903310;

		public final static int progress = 2130903311;

		public final static int progress_dialog = 2130903312;

		public final static int public_groups_search = 2130903313;

		public final static int pull_to_refresh_header = 2130903314;

		public final static int pull_to_refresh_header_horizontal = 2130903315;

		public final static int pull_to_refresh_header_vertical = 2130903316;

		public final static int qr_code = 2130903317;

		public final static int real_name = 2130903318;

		public final static int receivegift_note = 2130903319;

		public final static int receiving_address = 2130903320;

		public final static int receiving_address_list_item = 2130903321;

		public final static int rechargekx_note = 2130903322;

		public final static int recognizer = 2130903323;

		public final static int recorder_activity = 2130903324;

		public final static int refresh_head = 2130903325;

		public final static int register_geren = 2130903326;

		public final static int register_shanghu = 2130903327;

		public final static int release_car = 2130903328;

		public final static int release_home = 2130903329;

		public final static int release_job = 2130903330;

		public final static int release_resume = 2130903331;

		public final static int release_searchpartner = 2130903332;

		public final static int remitter_info = 2130903333;

		public final static int rendezvous = 2130903334;

		public final static int rendezvous_content = 2130903335;

		public final static int rendezvous_info = 2130903336;

		public final static int rendezvous_list_item = 2130903337;

		public final static int reply_listitem = 2130903338;

		public final static int residemenu = 2130903339;

		public final static int residemenu_item = 2130903340;

		public final static int resumeinfo = 2130903341;

		public final static int row_add_group = 2130903342;

		public final static int row_black = 2130903343;

		public final static int row_chat_history = 2130903344;

		public final static int row_contact = 2130903345;

		public final static int row_contact_with_checkbox = 2130903346;

		public final static int row_expression = 2130903347;

		public final static int row_group = 2130903348;

		public final static int row_group_display = 2130903349;

		public final static int row_invite_msg = 2130903350;

		public final static int row_received_file = 2130903351;

		public final static int row_received_location = 2130903352;

		public final static int row_received_message = 2130903353;

		public final static int row_received_picture = 2130903354;

		public final static int row_received_video = 2130903355;

		public final static int row_received_video_call = 2130903356;

		public final static int row_received_voice = 2130903357;

		public final static int row_received_voice_call = 2130903358;

		public final static int row_search_info = 2130903359;

		public final static int row_sent_file = 2130903360;

		public final static int row_sent_location = 2130903361;

		public final static int row_sent_message = 2130903362;

		public final static int row_sent_picture = 2130903363;

		public final static int row_sent_video = 2130903364;

		public final static int row_sent_video_call = 2130903365;

		public final static int row_sent_voice = 2130903366;

		public final static int row_sent_voice_call = 2130903367;

		public final static int search_bar = 2130903368;

		public final static int search_bar_with_padding = 2130903369;

		public final static int search_businessnum = 2130903370;

		public final static int search_content = 2130903371;

		public final static int searchcar = 2130903372;

		public final static int searchcar_item = 2130903373;

		public final static int searchcar_type = 2130903374;

		public final static int searchgridview_item = 2130903375;

		public final static int searchhome = 2130903376;

		public final static int searchhome_item = 2130903377;

		public final static int searchjob = 2130903378;

		public final static int searchjob_item = 2130903379;

		public final static int searchpartner_info = 2130903380;

		public final static int searchperson_item = 2130903381;

		public final static int select_area = 2130903382;

		public final static int select_hotel_city = 2130903383;

		public final static int select_sex = 2130903384;

		public final static int sendgift_note = 2130903385;

		public final static int shakedialog_havegift = 2130903386;

		public final static int shakedialog_nogift = 2130903387;

		public final static int shakedialog_winner = 2130903388;

		public final static int shop_dynamic = 2130903389;

		public final static int shopdynamic_item = 2130903390;

		public final static int show_download = 2130903391;

		public final static int show_homeimage = 2130903392;

		public final static int show_partner = 2130903393;

		public final static int showvideo_activity = 2130903394;

		public final static int spinner_info = 2130903395;

		public final static int spinner_item = 2130903396;

		public final static int store_info = 2130903397;

		public final static int store_list = 2130903398;

		public final static int store_list_item = 2130903399;

		public final static int test = 2130903400;

		public final static int ticket_detail = 2130903401;

		public final static int tickets_detail_list_item = 2130903402;

		public final static int top_tab = 2130903403;

		public final static int transfer2friend = 2130903404;

		public final static int transfermoney = 2130903405;

		public final static int understander = 2130903406;

		public final static int understander1 = 2130903407;

		public final static int up_image = 2130903408;

		public final static int upload_photo_album = 2130903409;

		public final static int upload_photo_folder = 2130903410;

		public final static int upload_photo_gallery = 2130903411;

		public final static int upload_photo_photo_in_folder = 2130903412;

		public final static int upload_photo_select_folder = 2130903413;

		public final static int upload_photo_select_imageview = 2130903414;

		public final static int upload_photo_selectimg = 2130903415;

		public final static int user_agreement = 2130903416;

		public final static int vip_flag = 2130903417;

		public final static int vippower_listitem = 2130903418;

		public final static int voip_dialerpad = 2130903419;

		public final static int wallet = 2130903420;

		public final static int wallet_gridview_item = 2130903421;

		public final static int weigou_wallet_gridview1 = 2130903422;

		public final static int weigou_wallet_gridview2 = 2130903423;

		public final static int welcome = 2130903424;

		public final static int winning_record = 2130903425;

		public final static int write_info = 2130903426;

		public final static int zhishubi = 2130903427;

	}

	public static final class menu {
		
		public static final int delete_contact=0x7f0d0000;
		public static final int delete_message=0x7f0d0001;
		public static final int slide=0x7f0d0002;

	}
}
