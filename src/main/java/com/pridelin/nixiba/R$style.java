package com.pridelin.nixiba;

/**
 * <p>
 * 标题: R.java
 * </p>
 * <p>
 * 描述: << 自动生成的类，请勿编辑 >>
 * </p>
 */
public final class R$style {
	public static final int AppBaseTheme=0x7f080000;
	public static final int AppTheme=0x7f080001;
		//Switch
	public static final int Theme_IOSched_NoTitleBar=0x7f080002;
	/**
	 * In R field names, the dots of style names become underscores. This Switch is a style ID and
	 * is separate from the R$styleable.Switch array.
	 */
	public static final int Switch=0x7f080003;
	public static final int Switch_TextAppearance=0x7f080004;
		public static final int ProgressBar_Mini=0x7f080005;
		public static final int ProgressButton=0x7f080006;
		public static final int ProgressButton_Pin=0x7f080007;
		public static final int ProgressButton_Clickable=0x7f080008;
	public static final int Dialog=0x7f080009;
	public static final int MyAlertDialog=0x7f08000a;
}
