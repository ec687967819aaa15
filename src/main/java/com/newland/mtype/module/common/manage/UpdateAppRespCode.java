/*
 * Result codes an upgrade step reports, read through UpdateAppOrFirmwareResult.getCode.
 */
package com.newland.mtype.module.common.manage;

public enum UpdateAppRespCode {

    /***
     * 执行成功
     */
    SUCCESS,

    /***
     * 输入参数错误。
     */
    PARAMETER_ERROR,

    /***
     * 命令执行失败。
     */
    COMMAND_FAILS,

    /***
     * 非法的命令序列，请返回上一个（或多个）升级/升级确认步骤。
     */
    ILLEGAL_COMMAND_SEQUENCE
}
