package com.pridelin.nixiba;

/**
 * <p>
 * 标题: R.java
 * </p>
 * <p>
 * 描述: << 自动生成的类，请勿编辑 >>
 * </p>
 */
public final class R$drawable {
	/**
	 * The package byte 0x7f marks this app, and type byte 0x02 marks drawables. Up to
	 * xlistview_arrow, entries take indices 0x0000 to 0x0084 in alphabetical order of name. Each
	 * value must be unique and match its entry in the compiled table.
	 */
	public static final int appdownload_btn=0x7f020000;
	public static final int auth_follow_cb_chd=0x7f020001;
	public static final int auth_follow_cb_unc=0x7f020002;
	public static final int auth_title_back=0x7f020003;
	public static final int bg_actionbar=0x7f020004;
	public static final int bg_actionbar_picview=0x7f020005;
	public static final int bg_appstore=0x7f020006;
	public static final int bg_content=0x7f020007;
	public static final int bg_dlbtn_downloading_pressed=0x7f020008;
	public static final int bg_dlbtn_normal=0x7f020009;
	public static final int bg_dlbtn_normal_pressed=0x7f02000a;
	public static final int bg_listview_more=0x7f02000b;
	public static final int bg_listview_pressed_more=0x7f02000c;
	public static final int bg_loadpic=0x7f02000d;
	public static final int bg_menubar=0x7f02000e;
	public static final int bg_pics_list=0x7f02000f;
	public static final int bg_pressed=0x7f020010;
	public static final int bg_setting_scan=0x7f020011;
	public static final int bg_statusbar=0x7f020012;
	public static final int bg_tabbar_selected=0x7f020013;
	public static final int btn_back_nor=0x7f020014;
	public static final int btn_cancel_back=0x7f020015;
	public static final int btn_default_normal=0x7f020016;
	public static final int btn_default_pressed=0x7f020017;
	public static final int btn_gifplay=0x7f020018;
	public static final int btn_pressed_list=0x7f020019;
	public static final int btn_public_pressed=0x7f02001a;
	public static final int buton_selector=0x7f02001b;
	public static final int capture_btn_bk=0x7f02001c;
	public static final int circle_progress=0x7f02001d;
	public static final int content_bottom_contain_bk=0x7f02001e;
	public static final int content_btn_bk=0x7f02001f;
	public static final int content_mask_bk=0x7f020020;
	public static final int customprogress=0x7f020021;
	public static final int defautpic_content=0x7f020022;
	public static final int dialog_full=0x7f020023;
	public static final int edit_bk=0x7f020024;
	public static final int edittext_back=0x7f020025;
	public static final int filled_box=0x7f020026;
	public static final int forword_uplv=0x7f020027;
	public static final int gray_point=0x7f020028;
	public static final int ic_about_more=0x7f020029;
	public static final int ic_category_menu=0x7f02002a;
	public static final int ic_category_selected_menu=0x7f02002b;
	public static final int ic_comment_btn=0x7f02002c;
	public static final int ic_dlbtn_downloading=0x7f02002d;
	public static final int ic_dlbtn_normal=0x7f02002e;
	public static final int ic_face_default=0x7f02002f;
	public static final int ic_favorite_btn=0x7f020030;
	public static final int ic_favorite_menu=0x7f020031;
	public static final int ic_favorite_selected_btn=0x7f020032;
	public static final int ic_favorite_selected_menu=0x7f020033;
	public static final int ic_feedback_more=0x7f020034;
	public static final int ic_index_menu=0x7f020035;
	public static final int ic_index_selected_menu=0x7f020036;
	public static final int ic_login=0x7f020037;
	public static final int ic_logo_aboutus=0x7f020038;
	public static final int ic_more_menu=0x7f020039;
	public static final int ic_more_selected_menu=0x7f02003a;
	public static final int ic_notify_download=0x7f02003b;
	public static final int ic_notify_finish=0x7f02003c;
	public static final int ic_offlinedl_more=0x7f02003d;
	public static final int ic_rate_btn=0x7f02003e;
	public static final int ic_rate_selected_btn=0x7f02003f;
	public static final int ic_refresh_list=0x7f020040;
	public static final int ic_send_feedback=0x7f020041;
	public static final int ic_settings_more=0x7f020042;
	public static final int ic_share_btn=0x7f020043;
	public static final int ic_sofa_favorite=0x7f020044;
	public static final int ic_star_favorite=0x7f020045;
	public static final int ic_updata_more=0x7f020046;
	public static final int icon=0x7f020047;
	public static final int img_cancel=0x7f020048;
	public static final int logo_douban=0x7f020049;
	public static final int logo_email=0x7f02004a;
	public static final int logo_evernote=0x7f02004b;
	public static final int logo_facebook=0x7f02004c;
	public static final int logo_foursquare=0x7f02004d;
	public static final int logo_googleplus=0x7f02004e;
	public static final int logo_kaixin=0x7f02004f;
	public static final int logo_linkedin=0x7f020050;
	public static final int logo_neteasemicroblog=0x7f020051;
	public static final int logo_qzone=0x7f020052;
	public static final int logo_renren=0x7f020053;
	public static final int logo_shortmessage=0x7f020054;
	public static final int logo_sinaweibo=0x7f020055;
	public static final int logo_sohumicroblog=0x7f020056;
	public static final int logo_tencentweibo=0x7f020057;
	public static final int logo_twitter=0x7f020058;
	public static final int logo_wechat=0x7f020059;
	public static final int logo_wechatmoments=0x7f02005a;
	public static final int logo_youdao=0x7f02005b;
	public static final int mask_pressed_categorylist=0x7f02005c;
	public static final int mast_pressed_list=0x7f02005d;
	public static final int more_contain_bk=0x7f02005e;
	public static final int pic_startpage=0x7f02005f;
	public static final int pin=0x7f020060;
	public static final int progress_bg=0x7f020061;
	public static final int progress_bg_content=0x7f020062;
	public static final int progress_bg_holo_light=0x7f020063;
	public static final int progress_primary=0x7f020064;
	public static final int progress_primary_content=0x7f020065;
	public static final int progress_primary_holo_light=0x7f020066;
	public static final int progressbar_mini=0x7f020067;
	public static final int refreshable_listview_arrow=0x7f020068;
	public static final int repeat=0x7f020069;
	public static final int repeat_imgbg=0x7f02006a;
	public static final int scrollbar_handle=0x7f02006b;
	public static final int separator_tabbar=0x7f02006c;
	public static final int share_tb_back=0x7f02006d;
	public static final int share_vp_back=0x7f02006e;
	public static final int spinner_16_inner=0x7f02006f;
	public static final int spinner_76_inner=0x7f020070;
	public static final int ssdk_auth_title_back=0x7f020071;
	public static final int ssdk_back_arr=0x7f020072;
	public static final int ssdk_logo=0x7f020073;
	public static final int ssdk_title_div=0x7f020074;
	public static final int switch_bg=0x7f020075;
	public static final int switch_inner_holo_dark=0x7f020076;
	public static final int switch_thumb=0x7f020077;
	public static final int switch_thumb_activated=0x7f020078;
	public static final int switch_thumb_pressed=0x7f020079;
	public static final int switch_track_holo_dark=0x7f02007a;
	public static final int textfield_multiline_activated=0x7f02007b;
	public static final int textfield_multiline_default=0x7f02007c;
	public static final int title_back=0x7f02007d;
	public static final int title_contain_bk=0x7f02007e;
	public static final int title_shadow=0x7f02007f;
	public static final int titleline_popup=0x7f020080;
	public static final int toast_frame=0x7f020081;
	public static final int type_contain_bk=0x7f020082;
	public static final int white_point=0x7f020083;
	public static final int xlistview_arrow=0x7f020084;
	/** ad */
	public static final int transparent=0x7f020085;
	
	/**
	 * ad_pressed holds 0x87 and ad_normal holds 0x86, so the order of declaration here does not
	 * follow ID order. What matters is that each name keeps its own value and no value repeats.
	 * The highest index in use is 0x0087, on this line rather than on the last one.
	 */
	public static final int ad_pressed=0x7f020087;
	public static final int ad_normal=0x7f020086;
}
