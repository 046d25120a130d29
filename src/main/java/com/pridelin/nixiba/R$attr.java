package com.pridelin.nixiba;

/**
 * <p>
 * 标题: R.java
 * </p>
 * <p>
 * 描述: << 自动生成的类，请勿编辑 >>
 * </p>
 */
public final class R$attr {
      //Switch style
    public static final int switchStyle=0x7f010000;
         //Switch
        public static final int thumb=0x7f010001;
        /**
         * The Switch attributes run 0x7f010001 to 0x7f010008 in this order. R$styleable.Switch
         * refers to them by name in the same order.
         */
        public static final int track=0x7f010002;
        public static final int textOn=0x7f010003;
        public static final int textOff=0x7f010004;
        public static final int thumbTextPadding=0x7f010005;
        public static final int switchTextAppearance=0x7f010006;
        public static final int switchMinWidth=0x7f010007;
        public static final int switchPadding=0x7f010008;

        //progress
        public static final int progressButtonStyle=0x7f010009;
        /**
         * R$styleable.ProgressButton repeats progress through pinned as literal values, so
         * renumbering them here needs the same change there.
         */
        public static final int progress=0x7f01000a;
        public static final int max=0x7f01000b;
        public static final int circleColor=0x7f01000c;
        public static final int progressColor=0x7f01000d;
        public static final int pinnedDrawable=0x7f01000e;
        public static final int unpinnedDrawable=0x7f01000f;
        public static final int shadowDrawable=0x7f010010;
        public static final int innerSize=0x7f010011;
        public static final int pinned=0x7f010012;
}
