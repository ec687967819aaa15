package cn.brinevio.oa.app.beans;

/**
 * 上报的一条操作统计
 */
public class OperaStatisticsRequest {
}
