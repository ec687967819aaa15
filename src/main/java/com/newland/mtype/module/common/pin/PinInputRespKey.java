package com.newland.mtype.module.common.pin;

/**
 * @description:<br>
 * 密码键盘及软键盘键值
 */
public enum PinInputRespKey {

    /**
     * 确认（有效密码）
     */
    ENSURE,

    /**
     * 取消
     */
    CANCEL

}
