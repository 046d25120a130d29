package com.pridelin.nixiba;

/**
 * <p>
 * 标题: R.java
 * </p>
 * <p>
 * 描述: << 自动生成的类，请勿编辑 >>
 * </p>
 */
public final class R$anim {
    /**
     * Resource IDs take the form 0xPPTTEEEE. Type byte 0x04 marks animations, and each value must
     * match its entry in the compiled table.
     */
    public static final int appear=0x7f040000;
    public static final int disappear=0x7f040001;
    public static final int push_left_in=0x7f040002;
    public static final int push_left_out=0x7f040003;
    public static final int push_right_in=0x7f040004;
    public static final int push_right_out=0x7f040005;
    public static final int rotate=0x7f040006;
}
