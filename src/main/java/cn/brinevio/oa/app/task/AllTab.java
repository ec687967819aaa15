/*
 * Supplies the "ALL" filter key to the TaskTab base through getFilterKey.
 */
package cn.brinevio.oa.app.task;

/**
 * @Description:全部
 */
public class AllTab extends TaskTab {

    @Override
    protected String getFilterKey() {
         return "ALL";
    }
}
