/*
 * Serializes a collection of DashBoardItemV2 to UTF-8 XML as an items element holding one item
 * element per entry, with each field stored as a short attribute. String fields are written only
 * when non-null, and the webview URL only when non-empty. The SDK version is written only when
 * positive, while state, type and id are always written. The app's own package name is stored as
 * "current" rather than its literal value.
 */
package cn.brinevio.oa.app.dashboardV2.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;

import java.io.FileOutputStream;
import java.util.Collection;

import org.xmlpull.v1.XmlSerializer;

/**
 * 仪表盘 item 写 xml 文件
 * 由 DashBoardItems 调用
 *
 * @see DashBoardItems#writeItems(java.util.List,java.io.File)
 */
public class DashboardItemXmlWriter {
    /**
     * Used only to look up the running app's package name for the "current" substitution.
     */
    private Context context;

    public DashboardItemXmlWriter(Context context) {
        this.context = context;
    }

    public void writeXml(FileOutputStream os, Collection<DashBoardItemV2> items) throws Exception {
        XmlSerializer s = Xml.newSerializer();
        s.setOutput(os, "utf-8");

        // Writes an XML declaration with the encoding and standalone set to true.
        s.startDocument(null, true);

        s.startTag(null, "items");

        for (DashBoardItemV2 item : items) {
            s.startTag(null, "item");

            // An item with a null package name gets no p attribute at all.
            if (item.getPackageName() != null) {
                // 本应用的包名以 "current" 记录
                if (context.getPackageName().equals(item.getPackageName())) {
                    s.attribute(null, "p", "current");
                } else {
                    s.attribute(null, "p", item.getPackageName());
                }
            }

            if (item.getClassName() != null) {
                s.attribute(null, "c", item.getClassName());
            }

            if (item.getIconResUri() != null) {
                s.attribute(null, "i", item.getIconResUri());
            }

            if (item.getIconTopUri() != null) {
                s.attribute(null, "ti", item.getIconTopUri());
            }

            if (item.getTitle() != null) {
                s.attribute(null, "t", item.getTitle());
            }

            if (item.getDescription() != null) {
                s.attribute(null, "d", item.getDescription());
            }

            if (item.getRequirePermission() != null) {
                s.attribute(null, "require_permission", item.getRequirePermission());
            }

            // Zero and negative versions are both omitted, so the file cannot tell them apart.
            if (item.getSdkVersion() > 0) {
                s.attribute(null, "v", String.valueOf(item.getSdkVersion()));
            }

            // Unlike the other string fields, an empty URL is skipped as well as a null one.
            if (!TextUtils.isEmpty(item.getWebviewUrl())) {
                s.attribute(null, "webveiw_url", item.getWebviewUrl());
            }

            // State, type and id are always written as decimal strings, even when they hold
            // default values.
            s.attribute(null, "state", String.valueOf(item.getStatus()));
            s.attribute(null, "type", String.valueOf(item.getType()));
            s.attribute(null, "id", String.valueOf(item.getId()));

            s.endTag(null, "item");
        }

        s.endTag(null, "items");

        // endDocument closes any open tags and flushes the serializer. Closing the stream is left
        // to the caller through AtomicFile.
        s.endDocument();
    }
}
