package com.pridelin.nixiba;

/**
 * <p>
 * 标题: R.java
 * </p>
 * <p>
 * 描述: << 自动生成的类，请勿编辑 >>
 * </p>
 */
public final class R$id {
	/**
	 * Type byte 0x09 marks view IDs. Values are not listed in numeric order. They must be unique
	 * within 0x7f09xxxx and match the compiled table. Since these are static final int constants,
	 * Java copies them into every class that uses them. Changing a value therefore means
	 * rebuilding those classes, such as SettingActivity.
	 */
	public static final int about_back=0x7f090000;
	public static final int about_version=0x7f090001;
	public static final int am_listview=0x7f090005;
	public static final int am_progress=0x7f090006;
	public static final int appview_retrybutton=0x7f090008;
	public static final int appview_retrycontain=0x7f090007;
	public static final int apt_desc=0x7f090010;
	public static final int apt_img=0x7f090009;
	public static final int apt_installed=0x7f09000e;
	public static final int apt_pgcontain=0x7f09000c;
	public static final int apt_progress=0x7f09000d;
	public static final int apt_progress_txt=0x7f09000f;
	public static final int apt_size=0x7f09000b;
	public static final int apt_title=0x7f09000a;
	public static final int bigimage_back=0x7f090013;
	public static final int bigimage_contain=0x7f090012;
	public static final int bigimg_img=0x7f090011;
	public static final int bigimg_save=0x7f090014;
	public static final int bind_back=0x7f090015;
	public static final int comment_back=0x7f09001f;
	public static final int comment_bottomcontain=0x7f090024;
	public static final int comment_empty_default=0x7f090023;
	public static final int comment_list=0x7f090021;
	public static final int comment_maincontain=0x7f090020;
	public static final int comment_progress=0x7f090022;
	public static final int comment_send=0x7f090026;
	public static final int comment_txt=0x7f090025;
	public static final int confirm_main=0x7f09002b;
	public static final int content=0x7f09002d;
	public static final int content_contain=0x7f090036;
	public static final int content_tabcontain=0x7f090031;
	public static final int content_top0=0x7f090032;
	public static final int content_top1=0x7f090033;
	public static final int content_top2=0x7f090034;
	public static final int content_top3=0x7f090035;
	public static final int ct_blank=0x7f090049;
	public static final int ct_canceltxt=0x7f090048;
	public static final int ct_comment_contain=0x7f09003d;
	public static final int ct_comment_txt=0x7f09003e;
	public static final int ct_content=0x7f090038;
	public static final int ct_content_adbutton=0x7f09003b;
	public static final int ct_content_bottoncontain=0x7f09003c;
	public static final int ct_ding_img=0x7f090042;
	public static final int ct_ding_txt=0x7f090043;
	public static final int ct_fav_contain=0x7f090044;
	public static final int ct_fav_img=0x7f090046;
	public static final int ct_fav_subcontain=0x7f090045;
	public static final int ct_fav_txt=0x7f090047;
	public static final int ct_img=0x7f09003a;
	public static final int ct_share_contain=0x7f09003f;
	public static final int ct_share_txt=0x7f090040;
	public static final int ct_time=0x7f090039;
	public static final int ct_title=0x7f090037;
	public static final int ct_up_contain=0x7f090041;
	public static final int cv_list=0x7f09004a;
	public static final int cv_progress=0x7f09004b;
	public static final int cv_retrybutton=0x7f09004d;
	public static final int cv_retrycontain=0x7f09004c;
	public static final int com_content=0x7f09002a;
	public static final int com_icon=0x7f090027;
	public static final int com_time=0x7f090029;
	public static final int com_title=0x7f090028;
	public static final int cv_nav_default=0x7f09004e;
	public static final int fav_contain=0x7f09004f;
	public static final int grid_img=0x7f090050;
	public static final int grid_txt=0x7f090051;
	public static final int main_contain=0x7f090052;
	public static final int main_tab0=0x7f090053;
	public static final int main_tab1=0x7f090054;
	public static final int main_tab2=0x7f090055;
	public static final int main_tab3=0x7f090056;
	public static final int more_about=0x7f090061;
	public static final int more_bind=0x7f090057;
	public static final int more_checkupdate=0x7f090060;
	public static final int more_feedback=0x7f090058;
	public static final int more_offline=0x7f09005a;
	public static final int more_offline_cancel=0x7f09005d;
	public static final int more_offline_contain=0x7f09005b;
	public static final int more_offline_note=0x7f09005f;
	public static final int more_pg_note=0x7f09005e;
	public static final int more_progress=0x7f09005c;
	public static final int more_setting=0x7f090059;
	public static final int notify_des=0x7f090064;
	public static final int notify_img=0x7f090062;
	public static final int notify_progress=0x7f090065;
	public static final int notify_title=0x7f090063;
	public static final int pg_contain=0x7f09006a;
	public static final int pg_gifnote=0x7f090068;
	public static final int pg_giftag=0x7f090069;
	public static final int pg_img=0x7f090067;
	public static final int pg_progress=0x7f09006b;
	public static final int progress_txt=0x7f090066;
	public static final int refreshable_list_arrow=0x7f09006d;
	public static final int refreshable_list_header=0x7f09006c;
	public static final int refreshable_list_progress=0x7f09006e;
	public static final int refreshable_list_text=0x7f09006f;
	/**
	 * SettingActivity uses setting_back and setting_clearcache as switch case labels in onClick.
	 * Case labels need distinct compile-time constants, so these two values must never be equal.
	 */
	public static final int setting_back=0x7f090070;
	/**
	 * SettingActivity casts this view to TextView. The layout must declare a compatible type, or
	 * the cast throws.
	 */
	public static final int setting_cache=0x7f090073;
	public static final int setting_clearcache=0x7f090072;
	/**
	 * SettingActivity casts this view to its own Switch class, so the layout must use that class
	 * for this ID.
	 */
	public static final int setting_switch=0x7f090071;
	public static final int suggest_back=0x7f090074;
	public static final int suggest_send=0x7f090075;
	public static final int suggest_contain=0x7f090076;
	public static final int suggest_input=0x7f090077;
	public static final int type_detail_back=0x7f090078;
	public static final int type_detail_title=0x7f090079;
	public static final int type_detail_contain=0x7f09007a;
	public static final int type_grid=0x7f09007b;
	public static final int type_progress=0x7f09007c;
	public static final int type_retrycontain=0x7f09007d;
	public static final int type_retrybutton=0x7f09007e;
	public static final int usrconfirm_body=0x7f09002e;
	public static final int usrconfirm_confirm=0x7f09002f;
	public static final int usrconfirm_cancel=0x7f090030;
	public static final int usrconfirm_title=0x7f09002c;
	/** x list view */
	public static final int xlistview_footer_content=0x7f09007f;
	/**
	 * The xlistview entries hold the highest view IDs, 0x7f through 0x87.
	 */
	public static final int xlistview_footer_progressbar=0x7f090080;
	public static final int xlistview_footer_hint_textview=0x7f090081;
	public static final int xlistview_header_content=0x7f090082;
	public static final int xlistview_header_text=0x7f090083;
	public static final int xlistview_header_hint_textview=0x7f090084;
	public static final int xlistview_header_time=0x7f090085;
	public static final int xlistview_header_arrow=0x7f090086;
	public static final int xlistview_header_progressbar=0x7f090087;
	/**
	 * These bind entries take 0x16 to 0x1e, numerically between bind_back and comment_back, even
	 * though they are declared near the end.
	 */
	public static final int bind_163_contain=0x7f09001c;
	public static final int bind_163_switch=0x7f09001e;
	public static final int bind_163_text=0x7f09001d;
	public static final int bind_sina_contain=0x7f090016;
	public static final int bind_sina_switch=0x7f090018;
	public static final int bind_sina_text=0x7f090017;
	public static final int bind_tencent_contain=0x7f090019;
	public static final int bind_tencent_switch=0x7f09001b;
	public static final int bind_tencent_text=0x7f09001a;
	
	/**
	 * ad_back (0x02) and ad_title (0x03) are declared in reverse numeric order. Keep each name
	 * paired with its own value.
	 */
	public static final int ad_title=0x7f090003;
	public static final int ad_back=0x7f090002;
	public static final int ad_webview=0x7f090004;
	
}
