package com.newland.mtype.module.common.manage;

/***
 * 个性化状态
 */
public enum PersonalizationState {

    /***
     * 没有做过个性化
     */
    DEFAULT,

    /***
     * 已经个性化过
     */
    PERSONALIZATION;
}
