package com.pridelin.nixiba;

/**
 * <p>
 * 标题: R.java
 * </p>
 * <p>
 * 描述: << 自动生成的类，请勿编辑 >>
 * </p>
 */
public final class R$string {
	/**
	 * Type byte 0x05 marks strings. IDs cover 0x7f050000 to 0x7f05002e, but they were assigned in
	 * a different order from this listing. Check the highest value in use, not the last line,
	 * before adding an entry.
	 */
	public static final int app_name = 0x7f050023;
	public static final int action_settings=0x7f050024;
	public static final int hello_world=0x7f050025;
	public static final int capital_on=0x7f050026;
	public static final int capital_off=0x7f050027;
	public static final int not_yet_authorized=0x7f050028;
	/**
	 * This entry holds index 0x0000 even though it is declared after app_name.
	 */
	public static final int weibo_oauth_regiseter=0x7f050000;
	public static final int share_failed=0x7f050005;
	public static final int weibo_upload_content=0x7f050002;
	public static final int wechat_client_inavailable=0x7f050003;
	public static final int google_plus_client_inavailable=0x7f050004;
	public static final int website=0x7f050001;
	public static final int select_one_plat_at_least=0x7f050021;
	public static final int sharing=0x7f05001b;
	public static final int share_to=0x7f05001c;
	public static final int share=0x7f05001d;
	public static final int multi_share=0x7f05001e;
	public static final int share_completed=0x7f05001f;
	public static final int share_canceled=0x7f050020;
	public static final int list_friends=0x7f050022;
	public static final int kaixin=0x7f05000e;
	public static final int renren=0x7f05000d;
	public static final int facebook=0x7f05000b;
	public static final int twitter=0x7f05000c;
	public static final int douban=0x7f050013;
	public static final int youdao=0x7f050014;
	public static final int evernote=0x7f050015;
	public static final int linkedin=0x7f050016;
	public static final int googleplus=0x7f050017;
	public static final int foursquare=0x7f050018;
	public static final int cancel=0x7f050019;
	public static final int finish=0x7f05001a;
	public static final int sinaweibo=0x7f050006;
	public static final int tencentweibo=0x7f050007;
	public static final int qzone=0x7f050008;
	public static final int wechatmoments=0x7f05000a;
	public static final int wechat=0x7f050009;
	public static final int neteasemicroblog=0x7f050012;
	public static final int sohumicroblog=0x7f050011;
	public static final int shortmessage=0x7f050010;
	public static final int email=0x7f05000f;
	/**
	 * The header hints run from 0x29 to 0x2c. The footer hints continue at 0x2d and 0x2e.
	 */
	public static final int xlistview_header_hint_normal=0x7f050029;
	public static final int xlistview_header_hint_ready=0x7f05002a;
	public static final int xlistview_header_hint_loading=0x7f05002b;
	public static final int xlistview_header_last_time=0x7f05002c;
	/** x list view */
	public static final int xlistview_footer_hint_normal=0x7f05002d;
	public static final int xlistview_footer_hint_ready=0x7f05002e;
	
}
