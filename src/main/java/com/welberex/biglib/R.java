package com.welberex.biglib;

public final class R {

    public static final class array {
        public static final int share_services = 2131296256;
    }

    public static final class id {
        public static final int downloadBtn = 2131427383;
        public static final int buttons = 2131427382;
        public static final int screens = 2131427450;
        public static final int share_cancel_btn = 2131427452;
        public static final int share_layout = 2131427451;
        public static final int title_bar = 2131427378;
        public static final int all_games_list = 2131427410;
        public static final int games_image = 2131427374;
        public static final int games_title = 2131427376;
        public static final int item_button = 2131427424;
        public static final int share_service = 2131427459;
        public static final int rating = 2131427448;
        public static final int game_info_include = 2131427377;
        public static final int newsLayout = 2131427441;
        public static final int new_layout = 2131427431;
        public static final int new_games_title = 2131427433;
        public static final int welberex_subscriber_ThankLayout = 2131427346;
        public static final int recomended_gallery = 2131427389;
        public static final int welberex_subscriber_NameEditText = 2131427343;
        public static final int share_email_text = 2131427455;
        public static final int welberex_subscriber_PrivacyTextView = 2131427348;
        public static final int welberex_subscriber_SubscribeButton = 2131427345;
        public static final int item_title = 2131427421;
        public static final int games_shdsc = 2131427419;
        public static final int share_get_email_button = 2131427457;
        public static final int news_dscr = 2131427337;
        public static final int welberex_subscriber_ThankButton = 2131427347;
        public static final int item_shdsc = 2131427423;
        public static final int recommended_list = 2131427437;
        public static final int arroe = 2131427446;
        public static final int all_games_grid = 2131427418;
        public static final int Date = 2131427332;
        public static final int games_price = 2131427420;
        public static final int arcade_action_title = 2131427398;
        public static final int screens_gallery = 2131427387;
        public static final int recommended_gallery = 2131427393;
        public static final int welberex_subscriber_SubscribeLayout = 2131427342;
        public static final int title_layout = 2131427349;
        public static final int sim_strategy_title = 2131427414;
        public static final int welberex_subscriber_BackButton = 2131427340;
        public static final int twitter_top = 2131427351;
        public static final int news_item_title = 2131427444;
        public static final int Text = 2131427445;
        public static final int news_list = 2131427330;
        public static final int news_descr_icon = 2131427331;
        public static final int welberex_subscriber_EmailEditText = 2131427344;
        public static final int share_email = 2131427456;
        public static final int news_banner = 2131427336;
        public static final int share_dialog_email = 2131427454;
        public static final int arcade_and_action_list = 2131427399;
        public static final int top = 2131427380;
        public static final int item_icon_hit_label = 2131427425;
        public static final int banner_news = 2131427447;
        public static final int shareBtn = 2131427333;
        public static final int sim_and_strategy_list = 2131427406;
        public static final int welberex_subscriber_InfoTextView = 2131427341;
        public static final int NewsletterLayout = 2131427467;
        public static final int item_icon = 2131427422;
        public static final int activity_title = 2131427350;
        public static final int err_layout = 2131427369;
        public static final int get_it_btn = 2131427334;
        public static final int brain_puzzle_title = 2131427412;
        public static final int quest_adventures_title = 2131427416;
        public static final int arcade_and_action_category = 2131427396;
        public static final int brain_and_puzzle_category = 2131427400;
        public static final int arcade_and_action_grid = 2131427411;
        public static final int sim_and_strategy_category = 2131427403;
        public static final int sim_and_strategy_grid = 2131427415;
        public static final int err_title = 2131427370;
        public static final int count_quest_adventures = 2131427408;
        public static final int image = 2131427405;
        public static final int err_pos = 2131427371;
        public static final int games_list = 2131427395;
        public static final int err_neg = 2131427372;
        public static final int err_offline = 2131427373;
        public static final int desc_layout = 2131427375;
        public static final int quest_and_adventures_list = 2131427409;
        public static final int description = 2131427385;
        public static final int recommended_title = 2131427436;
        public static final int hits_scroll = 2131427438;
        public static final int expander = 2131427386;
        public static final int hits_game_image = 2131427427;
        public static final int more_hits_btn = 2131427430;
        public static final int hits_games_title = 2131427428;
        public static final int hits_games_shdsc = 2131427429;
        public static final int manipulate_buttons = 2131427381;
        public static final int checkBolls = 2131427388;
        public static final int recommended_layout = 2131427392;
        public static final int buyBtn = 2131427391;
        public static final int recommended_item = 2131427449;
        public static final int share_list = 2131427453;
        public static final int games_grid = 2131427440;
        public static final int hits_layout = 2131427426;
        public static final int menu_tr_right = 2131427469;
        public static final int brain_and_puzzle_grid = 2131427413;
        public static final int brain_and_puzzle_list = 2131427402;
        public static final int buttons_layout = 2131427328;
        public static final int count_arcade_action = 2131427397;
        public static final int count_brain_puzzle = 2131427401;
        public static final int count_sim_strategy = 2131427404;
        public static final int date = 2131427443;
        public static final int facebook_top = 2131427352;
        public static final int game_info_scrolled = 2131427379;
        public static final int gridview = 2131427329;
        public static final int hits_label = 2131427384;
        public static final int more_new_btn = 2131427435;
        public static final int new_game_image = 2131427432;
        public static final int new_games_shdsc = 2131427434;
        public static final int new_releases_grid = 2131427439;
        public static final int news_desc_layout = 2131427338;
        public static final int news_descr_title = 2131427335;
        public static final int news_icon = 2131427442;
        public static final int news_icon_hit_label = 2131427339;
        public static final int playBtn = 2131427390;
        public static final int quest_and_adventures_category = 2131427407;
        public static final int quest_and_adventures_grid = 2131427417;
        public static final int recommended_grid = 2131427394;
        public static final int share_img = 2131427458;
        public static final int text = 2131427468;
    }

    public static final class layout {
        public static final int custom_title_bar = 2130903045;
        public static final int share_item = 2130903074;
        public static final int tab_host_layout = 2130903077;
        public static final int hits_item = 2130903060;
        public static final int share_get_email = 2130903073;
        public static final int hot_games_list_include = 2130903062;
        public static final int tab_indicator_layout = 2130903078;
        public static final int welberex_subscriber_layout = 2130903044;
        public static final int news_container = 2130903066;
        public static final int separator_layout = 2130903070;
        public static final int activity_news = 2130903040;
        public static final int activity_news_include = 2130903042;
        public static final int games_list_item = 2130903059;
        public static final int screen_viewer = 2130903069;
        public static final int activity_news_description = 2130903041;
        public static final int game_info_paid = 2130903054;
        public static final int game_info_scrolled = 2130903056;
        public static final int activity_news_list_include = 2130903043;
        public static final int subscriber_layout = 2130903076;
        public static final int hot_games_list = 2130903061;
        public static final int game_info_paid_top = 2130903055;
        public static final int recommended_item = 2130903068;
        public static final int games_list = 2130903057;
        public static final int games_list_include = 2130903058;
        public static final int game_info_free = 2130903049;
        public static final int my_games_list_include = 2130903065;
        public static final int game_info_installed = 2130903052;
        public static final int share = 2130903072;
        public static final int err_dialog = 2130903047;
        public static final int rating_bar = 2130903067;
        public static final int main = 2130903063;
        public static final int my_games_list = 2130903064;
        public static final int game_info = 2130903048;
        public static final int separator_vertical = 2130903071;
        public static final int game_info_free_top = 2130903050;
        public static final int game_info_installed_top = 2130903053;
        public static final int game_info_icons_gallery = 2130903051;
    }

    public static final class dimen {
        public static final int folows_large = 2131230730;
        public static final int category = 2131230731;
        public static final int price = 2131230732;
        public static final int errDialog_title = 2131230733;
        public static final int errDialog_buttons_text = 2131230734;
        public static final int big_title = 2131230735;
        public static final int small_title = 2131230736;
        public static final int news_desc_date = 2131230737;
        public static final int shareEmail_edit = 2131230721;
        public static final int date = 2131230726;
        public static final int tabs = 2131230728;
        public static final int title = 2131230724;
        public static final int folows = 2131230729;
        public static final int desc = 2131230727;
        public static final int shareItem_size = 2131230723;
        public static final int buttons = 2131230725;
        public static final int shareEmail_btn = 2131230722;
        public static final int shareEmail_title = 2131230720;
    }

    public static final class drawable {
        public static final int arrow_but = 2130837506;
        public static final int icon = 2130837529;
        public static final int top = 2130837544;
        public static final int title = 2130837543;
        public static final int arrow_but_p = 2130837507;
        public static final int facebook_top = 2130837525;
        public static final int blue_but = 2130837516;
        public static final int round_checked = 2130837537;
        public static final int green_but = 2130837526;
        public static final int backgr_no_border = 2130837515;
        public static final int arrow_down = 2130837508;
        public static final int menu_border = 2130837532;
        public static final int share_btn = 2130837541;
        public static final int backgr = 2130837514;
        public static final int button_subscribe = 2130837523;
        public static final int menu_tr = 2130837534;
        public static final int tab_selector = 2130837542;
        public static final int button_backtomenu = 2130837521;
        public static final int arrow_right = 2130837511;
        public static final int arrow_up = 2130837512;
        public static final int menu_choosen = 2130837533;
        public static final int arrow_expand = 2130837509;
        public static final int sbscr_backgr = 2130837539;
        public static final int blue_but_p = 2130837517;
        public static final int round_unchecked = 2130837538;
        public static final int arrow_left = 2130837510;
        public static final int button_close = 2130837522;
        public static final int newest = 2130837535;
        public static final int border = 2130837518;
        public static final int back_but = 2130837513;
        public static final int green_tab = 2130837527;
        public static final int hits_label = 2130837528;
        public static final int border_panel_vert = 2130837519;
        public static final int border_vertical = 2130837520;
        public static final int left_border = 2130837530;
        public static final int sbscr_border = 2130837540;
        public static final int menu = 2130837531;
        public static final int twitter_top = 2130837545;
        public static final int arrow_btn = 2130837505;
    }

    public static final class string {
        public static final int cancel = 2131034135;
        public static final int hot = 2131034137;
        public static final int sorryShare = 2131034132;
        public static final int back = 2131034152;
        public static final int new_releases = 2131034141;
        public static final int loading = 2131034161;
        public static final int hits = 2131034143;
        public static final int free = 2131034153;
        public static final int play = 2131034155;
        public static final int arcadeAndAction = 2131034148;
        public static final int flurry_api_key = 2131034127;
        public static final int kontagent_api_key = 2131034128;
        public static final int email_share_title = 2131034136;
        public static final int pushwoosh_api_key = 2131034129;
        public static final int news = 2131034139;
        public static final int recommended_gallery_title = 2131034146;
        public static final int apps_flyer_lib_dev_key = 2131034126;
        public static final int install = 2131034156;
        public static final int questAndAdventures = 2131034151;
        public static final int share = 2131034134;
        public static final int welberex_subscriber_request_failed = 2131034124;
        public static final int games = 2131034138;
        public static final int offer_wall_user_id = 2131034131;
        public static final int welberex_subscriber_error_title = 2131034122;
        public static final int brainAndPuzzle = 2131034149;
        public static final int welberex_subscriber_ok = 2131034125;
        public static final int more_releses = 2131034160;
        public static final int pushwoosh_sender_id = 2131034130;
        public static final int buy = 2131034154;
        public static final int serv_not_responding = 2131034163;
        public static final int paid = 2131034157;
        public static final int simAndStrategy = 2131034150;
        public static final int follow_text = 2131034167;
        public static final int my_games = 2131034140;
        public static final int welberex_subscriber_accepted = 2131034117;
        public static final int retry = 2131034166;
        public static final int new_releases_caps = 2131034142;
        public static final int category1 = 2131034168;
        public static final int get_it = 2131034158;
        public static final int welberex_subscriber_wait = 2131034121;
        public static final int app_name = 2131034170;
        public static final int offline_mode = 2131034162;
        public static final int hits_caps = 2131034144;
        public static final int games_list = 2131034147;
        public static final int no_internet_settings = 2131034165;
        public static final int hog1 = 2131034169;
        public static final int shareTheme = 2131034133;
        public static final int recommended = 2131034145;
        public static final int welberex_subscriber_back = 2131034118;
        public static final int welberex_subscriber_invalid_email_text = 2131034123;
        public static final int welberex_subscriber_subscribe = 2131034115;
        public static final int welberex_subscriber_name_hint = 2131034120;
        public static final int welberex_subscriber_title = 2131034112;
        public static final int no_internet_title = 2131034164;
        public static final int welberex_subscriber_thanks = 2131034116;
        public static final int welberex_subscriber_info = 2131034113;
        public static final int welberex_subscriber_email_hint = 2131034119;
        public static final int more_hits = 2131034159;
        public static final int welberex_subscriber_privacy = 2131034114;
    }

    public static final class style {
        public static final int titleListStyle = 2131361794;
        public static final int tabText = 2131361795;
        public static final int ExpandableHeader = 2131361792;
        public static final int typeface = 2131361793;
    }

    public static final class color {
        public static final int dark_green = 2131099654;
        public static final int dark_grey = 2131099656;
        public static final int grey_blue = 2131099651;
        public static final int grey = 2131099653;
        public static final int white = 2131099657;
        public static final int middle_grey = 2131099655;
        public static final int blue = 2131099649;
        public static final int black = 2131099650;
        public static final int canyan = 2131099648;
        public static final int light_grey = 2131099652;
    }

    public static final class bool {
        public static final int spobsor_pay_enable = 2131165186;
        public static final int apps_flyer_enable = 2131165184;
        public static final int pushwoosh_enable = 2131165185;
    }

    public static final class raw {
        public static final int system_strings = 2130968578;
        public static final int f2p_config = 2130968577;
        public static final int billing_conf = 2130968576;
    }
}
