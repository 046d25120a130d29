package com.pridelin.nixiba;

/**
 * <p>
 * 标题: R.java
 * </p>
 * <p>
 * 描述: << 自动生成的类，请勿编辑 >>
 * </p>
 */
public final class R$layout {
	/**
	 * Type byte 0x03 marks layouts. Declaration order does not follow ID order: adactivity (0x01)
	 * and refreshable_list_header (0x14) are listed last.
	 */
	public static final int aboutactivity=0x7f030000;
	public static final int appmanageview=0x7f030002;
	public static final int apptemplate=0x7f030003;
	public static final int bigimageactivity=0x7f030004;
	public static final int bindplateactivity=0x7f030005;
	public static final int commentactivity=0x7f030006;
	public static final int commentitem=0x7f030007;
	public static final int confirmtemplate=0x7f030008;
	public static final int contentactivity=0x7f030009;
	public static final int contenttemplate=0x7f03000a;
	public static final int contentview=0x7f03000b;
	public static final int favariteactivity=0x7f03000c;
	public static final int grid_template=0x7f03000d;
	public static final int mainactivity=0x7f03000e;
	public static final int moreactivity=0x7f03000f;
	public static final int notify_compelte=0x7f030010;
	public static final int notify_content=0x7f030011;
	public static final int progress_dialog_fragment=0x7f030012;
	public static final int progressimageview=0x7f030013;
	/**
	 * SettingActivity inflates this layout and then looks up the setting_* views in it. If one is
	 * missing, findViewById returns null and the later calls on it fail.
	 */
	public static final int settingactivity=0x7f030015;
	public static final int suggestactivity=0x7f030016;
	public static final int typedetailactivity=0x7f030017;
	public static final int typesactivity=0x7f030018;
	public static final int welcomeactivity=0x7f030019;
	/** x list view */
	public static final int xlistview_header=0x7f03001b;
	public static final int xlistview_footer=0x7f03001a;
	public static final int refreshable_list_header=0x7f030014;
	/** ad */
	public static final int adactivity=0x7f030001;
}
