package cn.brinevio.oa.app.dashboardV2.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Xml;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 仪表盘 item 读 xml 文件，DashboardItemXmlWriter 的逆过程
 * 由 DashBoardItems 调用
 *
 * @see DashboardItemXmlWriter
 */
public class DashboardItemXmlReader {
    private Context context;

    public DashboardItemXmlReader(Context context) {
        this.context = context;
    }

    /**
     * Reads every &lt;item&gt; of the document. "current" in p stands for this app's own package;
     * an item counts as installed when its package is this app or is present on the device.
     */
    public List<DashBoardItemV2> read(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");

        List<DashBoardItemV2> items = new ArrayList<DashBoardItemV2>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                items.add(readItem(parser));
            }
        }
        return items;
    }

    private DashBoardItemV2 readItem(XmlPullParser parser) {
        DashBoardItemV2 item = new DashBoardItemV2();

        String p = parser.getAttributeValue(null, "p");
        if ("current".equals(p)) {
            p = context.getPackageName();
        }
        item.setPackageName(p);
        item.setClassName(parser.getAttributeValue(null, "c"));
        item.setIconResUri(parser.getAttributeValue(null, "i"));
        item.setIconTopUri(parser.getAttributeValue(null, "ti"));
        item.setTitle(parser.getAttributeValue(null, "t"));
        item.setDescription(parser.getAttributeValue(null, "d"));
        item.setRequirePermission(parser.getAttributeValue(null, "require_permission"));
        item.setSdkVersion(toInt(parser.getAttributeValue(null, "v")));
        item.setWebviewUrl(parser.getAttributeValue(null, "webveiw_url"));
        item.setStatus(toInt(parser.getAttributeValue(null, "state")));
        item.setType(toInt(parser.getAttributeValue(null, "type")));
        String id = parser.getAttributeValue(null, "id");
        item.setId(TextUtils.isEmpty(id) ? 0 : Long.parseLong(id));
        item.setInstalled(isInstalled(p));
        return item;
    }

    private boolean isInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        if (context.getPackageName().equals(packageName)) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static int toInt(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
