package com.pridelin.nixiba;

/**
 * <p>
 * 标题: R.java
 * </p>
 * <p>
 * 描述: << 自动生成的类，请勿编辑 >>
 * </p>
 */
public final class R$color {
        /**
         * Type byte 0x06 marks colour resources. Each value must stay unique.
         */
        public static final int progress_default_circle_color=0x7f060000;
        public static final int progress_default_progress_color=0x7f060001;

        public static final int red=0x7f060002;
}
