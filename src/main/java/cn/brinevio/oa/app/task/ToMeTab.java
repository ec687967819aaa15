/*
 * Supplies the "TO_ME" filter key to the TaskTab base through getFilterKey.
 */
package cn.brinevio.oa.app.task;

/**
 * @Description:分派给我的
 */
public class ToMeTab extends TaskTab {
    @Override
    protected String getFilterKey() {
        return "TO_ME";
    }
}
