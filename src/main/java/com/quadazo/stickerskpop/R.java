package com.quadazo.stickerskpop;

public final class R {

    public static final class anim {
        public static final int actionsheet_dialog_in = 2130903052;
        public static final int actionsheet_dialog_out = 2130903053;
        public static final int barcode_line = 2130903054;
        public static final int blink_anim = 2130903055;
        public static final int bounce = 2130903056;
        public static final int button_animation = 2130903069;
        public static final int fade_in_largo = 2130903074;
        public static final int fade_in_none = 2130903075;
        public static final int fade_out_largo = 2130903076;
        public static final int fade_out_none = 2130903077;
        public static final int fadein = 2130903078;
        public static final int fadeout = 2130903079;
        public static final int lefttoright = 2130903081;
        public static final int mixed_anim = 2130903094;
        public static final int pulse = 2130903098;
        public static final int righttoleft = 2130903099;
        public static final int rotate = 2130903100;
        public static final int sample_anim = 2130903101;
        public static final int shake = 2130903102;
        public static final int slide_down = 2130903103;
        public static final int slide_in_left = 2130903104;
        public static final int slide_in_right = 2130903105;
        public static final int slide_left = 2130903106;
        public static final int slide_out_down = 2130903107;
        public static final int slide_out_left = 2130903108;
        public static final int slide_out_right = 2130903109;
        public static final int slide_right = 2130903110;
        public static final int slide_up = 2130903111;
        public static final int slide_up_dialog = 2130903112;
        public static final int slideindown = 2130903113;
        public static final int zoomin = 2130903114;
        public static final int zoomout = 2130903115;

        private anim() {
        }
    }

    public static final class color {
        public static final int app_text_color = 2131034141;
        public static final int app_text_light_color = 2131034142;
        public static final int background_activities = 2131034143;
        public static final int background_fragments = 2131034146;
        public static final int background_sticker_list_color = 2131034149;
        public static final int background_sticker_list_color_main = 2131034150;
        public static final int background_sticker_preview_color_background = 2131034151;
        public static final int black = 2131034152;
        public static final int blue = 2131034153;
        public static final int border_divider_color = 2131034154;
        public static final int bottom_terms = 2131034155;
        public static final int brown = 2131034162;
        public static final int colorAccent = 2131034175;
        public static final int colorPrimary = 2131034176;
        public static final int colorPrimaryDark = 2131034177;
        public static final int gray = 2131034235;
        public static final int green = 2131034236;
        public static final int ic_launcher_background = 2131034239;
        public static final int image_card_holder_color_background = 2131034240;
        public static final int image_fragment_background_image_holder = 2131034241;
        public static final int image_fragment_card_holder_color_background = 2131034242;
        public static final int image_fragment_gradient_image_bot = 2131034243;
        public static final int image_fragment_gradient_image_top = 2131034244;
        public static final int image_fragment_menu_gradient_bot = 2131034245;
        public static final int image_fragment_menu_gradient_top = 2131034246;
        public static final int image_fragment_menu_text_color_selected = 2131034247;
        public static final int image_fragment_menu_text_color_unselected = 2131034248;
        public static final int image_fragment_text_image_holder = 2131034249;
        public static final int link_text = 2131034250;
        public static final int menu_active_itemIconTint = 2131034850;
        public static final int menu_background = 2131034851;
        public static final int menu_inactive_itemIconTint = 2131034852;
        public static final int menu_itemIconTint = 2131034853;
        public static final int menu_itemTextColor = 2131034854;
        public static final int orange = 2131034912;
        public static final int pink = 2131034913;
        public static final int progressIndicatorColor = 2131034922;
        public static final int progressTrackColor = 2131034923;
        public static final int purple = 2131034924;
        public static final int red = 2131034925;
        public static final int settings_sub_background = 2131034932;
        public static final int settings_text_color = 2131034933;
        public static final int settings_text_title_color = 2131034934;
        public static final int snackbar_action_color = 2131034935;
        public static final int snackbar_background_color = 2131034936;
        public static final int snackbar_text_color = 2131034937;
        public static final int stickers_item_background = 2131034938;
        public static final int stickers_item_background_secundario = 2131034939;
        public static final int stickers_item_divider = 2131034940;
        public static final int stickers_item_text = 2131034941;
        public static final int textcolor = 2131034948;
        public static final int whatsapp_color = 2131034951;
        public static final int white = 2131034952;
        public static final int yellow = 2131034953;

        private color() {
        }
    }

    public static final class dimen {
        public static final int appbar_padding_top = 2131099729;
        public static final int bannerSeparacion = 2131099731;
        public static final int fading_edge_length = 2131099796;
        public static final int gnt_ad_indicator_bar_height = 2131099800;
        public static final int gnt_ad_indicator_bottom_margin = 2131099801;
        public static final int gnt_ad_indicator_height = 2131099802;
        public static final int gnt_ad_indicator_text_size = 2131099803;
        public static final int gnt_ad_indicator_top_margin = 2131099804;
        public static final int gnt_ad_indicator_width = 2131099805;
        public static final int gnt_default_margin = 2131099806;
        public static final int gnt_media_view_weight = 2131099807;
        public static final int gnt_medium_cta_button_height = 2131099808;
        public static final int gnt_medium_template_bottom_weight = 2131099809;
        public static final int gnt_medium_template_top_weight = 2131099810;
        public static final int gnt_no_margin = 2131099811;
        public static final int gnt_no_size = 2131099812;
        public static final int gnt_small_cta_button_height = 2131099813;
        public static final int gnt_small_margin = 2131099814;
        public static final int gnt_text_row_weight = 2131099815;
        public static final int gnt_text_size_large = 2131099816;
        public static final int gnt_text_size_small = 2131099817;
        public static final int margin_from_tray_to_name = 2131100216;
        public static final int preview_side_margin = 2131100467;
        public static final int spacing_large = 2131100468;
        public static final int spacing_medium = 2131100469;
        public static final int spacing_middle = 2131100470;
        public static final int spacing_mlarge = 2131100471;
        public static final int spacing_mxlarge = 2131100472;
        public static final int spacing_small = 2131100473;
        public static final int spacing_smlarge = 2131100474;
        public static final int spacing_xlarge = 2131100475;
        public static final int spacing_xmedium = 2131100476;
        public static final int spacing_xmlarge = 2131100477;
        public static final int spacing_xsmall = 2131100478;
        public static final int spacing_xxlarge = 2131100479;
        public static final int spacing_xxxlarge = 2131100480;
        public static final int sticker_pack_details_image_padding = 2131100481;
        public static final int sticker_pack_details_image_size = 2131100482;
        public static final int sticker_pack_details_image_size_layout_height = 2131100483;
        public static final int sticker_pack_details_image_size_layout_width = 2131100484;
        public static final int sticker_pack_list_item_preview_image_padding = 2131100485;
        public static final int sticker_pack_list_item_preview_image_size = 2131100486;
        public static final int sticker_pack_list_item_row_dot_horizontal_padding = 2131100487;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int animated_pack_indicator = 2131165308;
        public static final int arrow_down = 2131165309;
        public static final int arrow_left = 2131165310;
        public static final int border_radius = 2131165313;
        public static final int borderless_ripple = 2131165314;
        public static final int bottom_nav_icon_color_selector = 2131165315;
        public static final int bottom_sheet_background = 2131165316;
        public static final int button_login_border_background = 2131165325;
        public static final int button_loginguest_border = 2131165326;
        public static final int google_logo = 2131165351;
        public static final int gradient_bottom_image = 2131165354;
        public static final int gradient_top_menu = 2131165355;
        public static final int guest_logo = 2131165356;
        public static final int ic_dots_menu = 2131165366;
        public static final int ic_download = 2131165367;
        public static final int ic_insert_link = 2131165368;
        public static final int ic_instragram = 2131165369;
        public static final int ic_save = 2131165378;
        public static final int ic_schema_outline = 2131165379;
        public static final int ic_telegram = 2131165381;
        public static final int ic_whatsapp = 2131165382;
        public static final int menu_gallery = 2131165405;
        public static final int menu_ic_app = 2131165406;
        public static final int menu_ic_politicas = 2131165407;
        public static final int menu_ic_server = 2131165408;
        public static final int menu_ic_update = 2131165409;
        public static final int menu_ic_user = 2131165410;
        public static final int menu_ic_video = 2131165411;
        public static final int menu_instagram = 2131165412;
        public static final int menu_settings = 2131165413;
        public static final int menu_sticker = 2131165414;
        public static final int menus_bottom_background_corner_border = 2131165415;
        public static final int menus_top_background_corner_border = 2131165416;
        public static final int navigation_bar_item_bg = 2131165454;
        public static final int placeholder = 2131165471;
        public static final int preview_sticker_background = 2131165472;
        public static final int shape_rounded_blue = 2131165473;
        public static final int shape_rounded_green = 2131165474;
        public static final int shape_rounded_orange = 2131165475;
        public static final int sticker_3rdparty_wa = 2131165476;
        public static final int sticker_bottom_background_corner_border = 2131165477;

        private drawable() {
        }
    }

    public static final class font {
        public static final int font_bold = 2131230720;
        public static final int font_medium = 2131230721;
        public static final int font_regular = 2131230722;

        private font() {
        }
    }

    public static final class id {
        public static final int Whatsapp = 2131296270;
        public static final int WhatsappAdd_Conteinter = 2131296271;
        public static final int abrirEnlaceWeb = 2131296273;
        public static final int adBannerSite = 2131296330;
        public static final int adViewBanner = 2131296331;
        public static final int adViewLargeBanner = 2131296332;
        public static final int addToWapp_Normal = 2131296334;
        public static final int add_tewxt = 2131296335;
        public static final int add_text = 2131296336;
        public static final int animated_indicator = 2131296346;
        public static final int animated_point = 2131296347;
        public static final int avisoDescarga2 = 2131296357;
        public static final int bannerConteiner = 2131296359;
        public static final int botonAltaCalidad = 2131296367;
        public static final int bottomButtonNav = 2131296369;
        public static final int bottomSpace = 2131296370;
        public static final int bottom_Sheet = 2131296371;
        public static final int bottom_menu = 2131296372;
        public static final int buttonOptions = 2131296382;
        public static final int buttonSpace = 2131296384;
        public static final int cardView_background = 2131296388;
        public static final int card_view = 2131296389;
        public static final int carga_cargando = 2131296390;
        public static final int coinText = 2131296409;
        public static final int constraintLayout = 2131296414;
        public static final int contactoIG = 2131296415;
        public static final int contactoIG_Menu = 2131296416;
        public static final int copy = 2131296423;
        public static final int crear_Conteiner = 2131296427;
        public static final int crear_image = 2131296428;
        public static final int create_report_internal = 2131296429;
        public static final int dialog_message = 2131296448;
        public static final int dialog_progress_bar = 2131296449;
        public static final int emptyLayout = 2131296475;
        public static final int errorTitle = 2131296480;
        public static final int error_message = 2131296481;
        public static final int estadoAppText = 2131296483;
        public static final int fragmentsView = 2131296504;
        public static final int full_progressbar = 2131296506;
        public static final int full_view_toolbar = 2131296507;
        public static final int gLoginText = 2131296509;
        public static final int googleLogin = 2131296514;
        public static final int guestLogin = 2131296520;
        public static final int imageContainer = 2131296536;
        public static final int imageRecyclerView = 2131296537;
        public static final int imageView = 2131296538;
        public static final int image_view = 2131296539;
        public static final int imagenView = 2131296540;
        public static final int imagesContainer_view = 2131296541;
        public static final int images_Activity = 2131296542;
        public static final int item_menu_images = 2131296550;
        public static final int item_menu_settings = 2131296551;
        public static final int item_menu_sticker = 2131296552;
        public static final int loadingContentView = 2131296567;
        public static final int loadingDataText = 2131296568;
        public static final int loadingTextView = 2131296569;
        public static final int loadingView = 2131296570;
        public static final int mainActivity = 2131296572;
        public static final int mainContainer = 2131296573;
        public static final int mainLoading = 2131296574;
        public static final int mainLogin = 2131296575;
        public static final int menuImageLayout = 2131296601;
        public static final int menuRecyclerView = 2131296602;
        public static final int menuStickerLayout = 2131296603;
        public static final int menu_view = 2131296604;
        public static final int midSpace = 2131296606;
        public static final int packDetailsActivity = 2131296681;
        public static final int pack_Icon = 2131296682;
        public static final int pack_Stickers = 2131296683;
        public static final int pack_author = 2131296684;
        public static final int pack_divider = 2131296685;
        public static final int pack_name = 2131296686;
        public static final int photo_resolution = 2131296698;
        public static final int photo_view = 2131296699;
        public static final int politicasClic = 2131296701;
        public static final int politicasClicLogin = 2131296702;
        public static final int progressBarImage = 2131296706;
        public static final int progressLogo = 2131296707;
        public static final int progressTerms = 2131296708;
        public static final int proximamenteData = 2131296711;
        public static final int radio_Selector = 2131296713;
        public static final int reportLayout = 2131296716;
        public static final int saveView = 2131296725;
        public static final int serverText = 2131296749;
        public static final int set_wallpaper_as = 2131296750;
        public static final int space1 = 2131296766;
        public static final int space2 = 2131296767;
        public static final int space3 = 2131296768;
        public static final int space5 = 2131296769;
        public static final int space7 = 2131296770;
        public static final int spaceTop = 2131296771;
        public static final int sticker_list = 2131296790;
        public static final int sticker_pack_animation_indicator = 2131296791;
        public static final int sticker_pack_info = 2131296792;
        public static final int sticker_pack_list_item_image = 2131296793;
        public static final int sticker_pack_title = 2131296794;
        public static final int sticker_packs_list_item_image_list = 2131296795;
        public static final int sticker_packs_list_view = 2131296796;
        public static final int sticker_preview = 2131296797;
        public static final int sticker_preview_loading = 2131296798;
        public static final int sticker_store_row_container = 2131296799;
        public static final int stickersSize_Text = 2131296800;
        public static final int subtexto_hd_download = 2131296805;
        public static final int swipeList = 2131296807;
        public static final int text_view = 2131296832;
        public static final int textoFavs = 2131296839;
        public static final int texto_hd_download = 2131296840;
        public static final int topBar = 2131296847;
        public static final int topSpace = 2131296849;
        public static final int updateBotton = 2131296866;
        public static final int userEmail = 2131296868;
        public static final int userImage = 2131296869;
        public static final int userName = 2131296870;
        public static final int versionText = 2131296871;
        public static final int view = 2131296874;
        public static final int volverIcono = 2131296883;
        public static final int volverTexto = 2131296884;
        public static final int welcome = 2131296885;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_images = 2131492892;
        public static final int activity_loading = 2131492893;
        public static final int activity_login = 2131492894;
        public static final int activity_main = 2131492895;
        public static final int activity_pack_details = 2131492896;
        public static final int downloader_manager_dialog_downloader = 2131492916;
        public static final int fragment_images = 2131492917;
        public static final int fragment_settings = 2131492918;
        public static final int fragment_stickers = 2131492919;
        public static final int image_download_layout = 2131492920;
        public static final int image_fragment_adapter_holder_images = 2131492921;
        public static final int imagen_fragment_menu_item = 2131492922;
        public static final int loading_ads_preview = 2131492925;
        public static final int open_link_layout = 2131492984;
        public static final int report_layout = 2131492985;
        public static final int sticker_packs_list_image_item_holder = 2131492989;
        public static final int sticker_packs_list_item_holder = 2131492990;
        public static final int sticker_preview_item = 2131492991;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_nav_main = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int App_ID = 2131820544;
        public static final int Banner_Pack_Install = 2131820545;
        public static final int Banner_Pack_List = 2131820546;
        public static final int Bonificado_Pack_List = 2131820547;
        public static final int Intertital_IA_Images = 2131820548;
        public static final int Intertital_Pack_Install = 2131820549;
        public static final int Intertital_Shared = 2131820550;
        public static final int LoginAGuest = 2131820551;
        public static final int LoginGoogle = 2131820552;
        public static final int Open_App_Ads = 2131820553;
        public static final int activity_images_ai_text_gen_copy = 2131820581;
        public static final int activity_images_ratioText = 2131820582;
        public static final int activity_images_report = 2131820583;
        public static final int activity_images_resolutionText = 2131820584;
        public static final int activity_images_save = 2131820585;
        public static final int addTo = 2131820586;
        public static final int add_pack_fail_prompt_update_play_link = 2131820587;
        public static final int add_pack_fail_prompt_update_whatsapp = 2131820588;
        public static final int add_to_whatsapp = 2131820589;
        public static final int ads_start_in = 2131820590;
        public static final int anuncio_aviso = 2131820592;
        public static final int app_name = 2131820593;
        public static final int app_title = 2131820594;
        public static final int app_ver = 2131820595;
        public static final int back = 2131820597;
        public static final int cancel_add_pack = 2131820611;
        public static final int cannot_find_play_store = 2131820612;
        public static final int download_background = 2131820636;
        public static final int download_cancel = 2131820637;
        public static final int download_current = 2131820638;
        public static final int download_denied = 2131820639;
        public static final int download_disable = 2131820640;
        public static final int download_start = 2131820641;
        public static final int download_success = 2131820642;
        public static final int error_to_download = 2131820645;
        public static final int follow = 2131820652;
        public static final int go_update_app = 2131820653;
        public static final int image_details = 2131820656;
        public static final int image_downloader_hd = 2131820657;
        public static final int image_downloader_msg = 2131820658;
        public static final int image_downloader_title = 2131820659;
        public static final int image_downloader_video_corto = 2131820660;
        public static final int image_downloader_video_largo = 2131820661;
        public static final int labal_downloading_sticker = 2131820663;
        public static final int labal_no_internet_connection = 2131820664;
        public static final int labal_required_min_sticker_before_publish = 2131820665;
        public static final int labal_warning = 2131820666;
        public static final int legalNotice = 2131820667;
        public static final int legalTextButton = 2131820668;
        public static final int loadingCarousel = 2131820669;
        public static final int loadingText_Connecting = 2131820670;
        public static final int loadingText_consolid = 2131820671;
        public static final int loadingText_downloading = 2131820672;
        public static final int loadingText_errorint = 2131820673;
        public static final int loadingText_getData = 2131820674;
        public static final int loadingText_getResources = 2131820675;
        public static final int loadingText_noInternet = 2131820676;
        public static final int loadingText_noInternetAccess = 2131820677;
        public static final int loadingText_retry = 2131820678;
        public static final int loadingText_sinacceso = 2131820679;
        public static final int loadingText_sync = 2131820680;
        public static final int loading_1 = 2131820681;
        public static final int menu_data_Menu_1_coins = 2131820720;
        public static final int menu_data_Menu_1_name = 2131820721;
        public static final int menu_data_Menu_1_server = 2131820722;
        public static final int menu_data_Menu_1_titulo = 2131820723;
        public static final int menu_data_Menu_2_actualizado = 2131820724;
        public static final int menu_data_Menu_2_politicas = 2131820725;
        public static final int menu_data_Menu_2_titulo = 2131820726;
        public static final int menu_data_Menu_2_version = 2131820727;
        public static final int menu_data_Menu_3_api = 2131820728;
        public static final int menu_data_Menu_3_models = 2131820729;
        public static final int menu_data_Menu_3_titulo = 2131820730;
        public static final int menu_data_Menu_3_usuarios = 2131820731;
        public static final int menu_data_Menu_3_video = 2131820732;
        public static final int menu_data_dev_ig = 2131820733;
        public static final int menu_data_dev_name = 2131820734;
        public static final int menu_images = 2131820735;
        public static final int menu_settings = 2131820736;
        public static final int menu_stickers = 2131820737;
        public static final int need_internet = 2131820803;
        public static final int need_permissions = 2131820804;
        public static final int openLink_botton = 2131820816;
        public static final int openLink_msg = 2131820817;
        public static final int openLink_title = 2131820818;
        public static final int pack_Apps = 2131820819;
        public static final int pack_Autor = 2131820820;
        public static final int pack_Name = 2131820821;
        public static final int pack_Size = 2131820822;
        public static final int pack_Stickers = 2131820823;
        public static final int pack_added = 2131820824;
        public static final int report_mensaje = 2131820830;
        public static final int report_msg = 2131820831;
        public static final int report_radiobutton_1 = 2131820832;
        public static final int report_radiobutton_2 = 2131820833;
        public static final int report_radiobutton_3 = 2131820834;
        public static final int report_radiobutton_4 = 2131820835;
        public static final int report_received = 2131820836;
        public static final int report_select_pls = 2131820837;
        public static final int report_send = 2131820838;
        public static final int report_title = 2131820839;
        public static final int stickers_details = 2131820854;
        public static final int stickers_pack_animated = 2131820855;
        public static final int stickers_pack_size = 2131820856;
        public static final int subtitleLogin = 2131820857;
        public static final int titleLoginWelcome = 2131820858;
        public static final int title_validation_error = 2131820859;
        public static final int update_available = 2131820860;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886091;
        public static final int BottomNavigation = 2131886368;
        public static final int CircleImage = 2131886372;
        public static final int CustomDialogTheme = 2131886373;
        public static final int CustomTitleSmall = 2131886374;
        public static final int CustomTitleSmallActive = 2131886375;
        public static final int DialogAnimate = 2131886376;
        public static final int DialogAnimation = 2131886377;
        public static final int MaterialAlertDialog_App = 2131886378;
        public static final int MaterialAlertDialog_App_Title_Text = 2131886379;
        public static final int RadioButtonStyle = 2131886414;
        public static final int RoundedImage = 2131886415;
        public static final int SCBSwitch = 2131886433;
        public static final int ShapeAppearance_App_MediumComponent = 2131886434;
        public static final int Theme_Dialog = 2131886838;
        public static final int Widget_App_Button = 2131886839;
        public static final int Widget_App_RadioButton = 2131886840;
        public static final int sticker_packs_list_item_author_style = 2131887225;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
