/*
 * Holds a label value, an icon value, an intent string and a URL, all set once by the constructor
 * and read back only by toString.
 */
package cn.brinevio.oa.app.find.item;

public class FinderItem {
    private int label; // 名称
    private int icon; // 图标
    private String intent;
    private String url;

    public FinderItem(int label, int icon, String intent, String url) {
        super();
        this.label = label;
        this.icon = icon;
        this.intent = intent;
        this.url = url;
    }

    @Override
    public String toString() {
        return "FinderItem [label=" + label + ", icon=" + icon + ", intent=" + intent + ", url=" + url + "]";
    }
}
