/*
 * Builds the main dashboard list. It reads the saved list, falls back to the bundled defaults when
 * that list is null or empty, then runs each filter in turn on the same list object and returns
 * it.
 */
package cn.brinevio.oa.app.dashboardV2.storage;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.filter.DashBoardFilter;

import java.util.ArrayList;
import java.util.List;

public class MainBuilder {
    private final List<DashBoardFilter> processors = new ArrayList<DashBoardFilter>();

    /**
     * The first filter is required; any others follow it in the order they are given.
     */
    public MainBuilder(DashBoardFilter processor, DashBoardFilter... processors) {
        this.processors.add(processor);

        for (int i = 0; i < processors.length; i++) {
            this.processors.add(processors[i]);
        }
    }

    public List<DashBoardItemV2> load() {
        List<DashBoardItemV2> items = DashBoardItems.loadItems();

        if (items == null || items.isEmpty()) {
            items = DashBoardItems.loadDefaultItems();
        }

        for (DashBoardFilter processor : processors) {
            // The filters' results are not used, so each filter works by changing the list it
            // receives.
            processor.filter(items);
        }

        return items;
    }
}
