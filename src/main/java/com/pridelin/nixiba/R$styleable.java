package com.pridelin.nixiba;

/**
 * <p>
 * 标题: R.java
 * </p>
 * <p>
 * 描述: << 自动生成的类，请勿编辑 >>
 * </p>
 */
public final class R$styleable {
        /**
         * Each int[] lists attribute IDs in ascending order, as the framework's attribute
         * resolution expects. Each matching *_name constant gives that attribute's position in the
         * array and is used as the TypedArray index.
         */
        public static final int[] TextAppearance={
            android.R.attr.textSize, android.R.attr.typeface,
            android.R.attr.textStyle, android.R.attr.textColor,
            android.R.attr.textColorHighlight, android.R.attr.textColorHint,
            android.R.attr.textColorLink
        };
        public static final int TextAppearance_android_textSize = 0;
        public static final int TextAppearance_android_typeface = 1;
        public static final int TextAppearance_android_textStyle= 2;
        public static final int TextAppearance_android_textColor= 3;
        public static final int TextAppearance_android_textColorHighlight= 4;
        public static final int TextAppearance_android_textColorHint= 5;
        public static final int TextAppearance_android_textColorLink= 6;
    // the style attribute for Switch
        public static final int Theme[] = {
        		R$attr.switchStyle
        };

        //Switch attr int
        public static final int Switch[] = {
        	R$attr.thumb,
        	R$attr.track,
        	R$attr.textOn,
        	R$attr.textOff,
        	R$attr.thumbTextPadding,
        	R$attr.switchTextAppearance,
        	R$attr.switchMinWidth,
        	R$attr.switchPadding    	
        };
        /**
         * Theme holds only switchStyle, so its single index is 0.
         */
        public static final int Theme_switchStyle = 0;


        /**
         * These indices follow the order of the Switch array above. Inserting an attribute in the
         * middle shifts every later index.
         */
        public static final int Switch_thumb = 0;
        public static final int Switch_track = 1;
        public static final int Switch_textOn = 2;
        public static final int Switch_textOff = 3;
        public static final int Switch_thumbTextPadding = 4;
        public static final int Switch_switchTextAppearance = 5;
        public static final int Switch_switchMinWidth = 6;
        public static final int Switch_switchPadding = 7;

        /**
         * The first three values are framework attribute IDs (package 0x01), matching the android_
         * index names below. The rest must equal R$attr.progress through R$attr.pinned. They are
         * written as literals, so they do not follow a change in R$attr.
         */
        public static final int[] ProgressButton = {
            0x010100da, 0x010100e5, 0x0101030e, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int ProgressButton_android_focusable = 0;
        public static final int ProgressButton_android_clickable = 1;
        public static final int ProgressButton_android_selectableItemBackground = 2;
        public static final int ProgressButton_progress = 3;
        public static final int ProgressButton_max = 4;
        public static final int ProgressButton_circleColor = 5;
        public static final int ProgressButton_progressColor = 6;
        public static final int ProgressButton_pinnedDrawable = 7;
        public static final int ProgressButton_unpinnedDrawable = 8;
        public static final int ProgressButton_shadowDrawable = 9;
        public static final int ProgressButton_innerSize = 10;
        public static final int ProgressButton_pinned= 11;
}
