package com.pridelin.nixiba;

/**
 * <p>
 * 标题: R.java
 * </p>
 * <p>
 * 描述: << 自动生成的类，请勿编辑 >>
 * </p>
 */
public final class R$dimen {
    /** Default screen margins. */
    public static final int activity_horizontal_margin=0x7f070000;

    /**
     * Type byte 0x07 marks dimensions. The IDs run from 0x7f070000 to 0x7f070007 with no index
     * skipped.
     */
    public static final int activity_vertical_margin=0x7f070001;

    /** Default Dimen. */
    public static final int progress_inner_size=0x7f070002;

    /** Capture */
    public static final int capture_setting_padding = 0x7f070003;

    /** big image */
    public static final int min_imageheight = 0x7f070004;

    /** type grid */
    public static final int type_itemwidth = 0x7f070005;
    public static final int type_itempadding = 0x7f070006;

    /** ad */
    public static final int aabb = 0x7f070007;
}
