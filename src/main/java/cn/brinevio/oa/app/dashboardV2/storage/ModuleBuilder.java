/*
 * Builds the top-module list. It reads the saved top list with no default fallback, runs each
 * filter in order on that same list and returns it.
 */
package cn.brinevio.oa.app.dashboardV2.storage;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.filter.DashBoardFilter;

import java.util.ArrayList;
import java.util.List;

public class ModuleBuilder {
    private final List<DashBoardFilter> processors = new ArrayList<DashBoardFilter>();

    public ModuleBuilder(DashBoardFilter processor, DashBoardFilter... processors) {
        this.processors.add(processor);

        for (int i = 0; i < processors.length; i++) {
            this.processors.add(processors[i]);
        }
    }

    public List<DashBoardItemV2> load() {
        List<DashBoardItemV2> items = DashBoardItems.loadTopItems();

        // When the top file is missing or unreadable, loadTopItems returns null, and that null is
        // what each filter receives and what load returns.
        for (DashBoardFilter processor : processors) {
            processor.filter(items);
        }

        return items;
    }
}
