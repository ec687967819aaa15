/*
 * Supplies the "FROM_ME" filter key to the TaskTab base through getFilterKey.
 */
package cn.brinevio.oa.app.task;

/**
 * @Description:分派给他人
 */
public class FromMeTab extends TaskTab {
    @Override
    protected String getFilterKey() {
        return "FROM_ME";
    }
}
