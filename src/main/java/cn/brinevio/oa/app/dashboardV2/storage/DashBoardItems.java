/*
 * Reads and writes four saved lists of DashBoardItemV2 (main, hidden, server and top) as XML files
 * located through StorageUtils, and also loads a default list from the bundled asset
 * dashboardv2.xml. Every read parses with DashboardItemXmlReader, and every write serializes with
 * DashboardItemXmlWriter through an AtomicFile. Errors are swallowed: a read that fails returns
 * null, and a write that fails is rolled back without telling the caller.
 */
package cn.brinevio.oa.app.dashboardV2.storage;

import android.support.v4.util.AtomicFile;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.utils.StorageUtils;

import io.teldalio.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * 仪表盘 item 的存取工具类
 * <p/>
 * 包涵操作：
 * <p/>获得默认的item[loadDefaultItems]
 * <p/>读取本地item集合[loadItems]
 * <p/>保存到本地item[saveItems]
 */
public class DashBoardItems {

    public static boolean isCurrentApp(DashBoardItemV2 dashBoardItem) {
      // Compares against the running app's package name. A null package name on the item gives
      // false, because equals(null) is false.
      return (MainApplication.getInstance().getPackageName().equals(dashBoardItem.getPackageName()));
    }

    /**
     * Used as the starting set when nothing has been saved. It reads from the APK assets, not from
     * the writable file of the same name.
     */
    public static List<DashBoardItemV2> loadDefaultItems(){
        InputStream is = null;

        try {
            is = MainApplication.getInstance().getAssets().open("dashboardv2.xml");
            return new DashboardItemXmlReader(MainApplication.getInstance()).read(is);
        } catch (Exception e) {
            // Any failure, such as a missing asset or bad XML, returns null rather than an empty
            // list, so callers must check for null.
            return null;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * 读取本地item集合
     *
     * @return item集合
     */
    public static List<DashBoardItemV2> loadItems() {
        return readItems(itemsFile());
    }

    public static List<DashBoardItemV2> loadHiddenItems() {
        return readItems(hiddenItemsFile());
    }

    public static List<DashBoardItemV2> loadServerItems() {
        return readItems(serverItemsFile());
    }

    public static List<DashBoardItemV2> loadTopItems() {
        return readItems(topItemsFile());
    }


    /**
     * 保存到本地item
     *
     * @param items 需要保存的item集合
     */
    public static void saveItems(List<DashBoardItemV2> items) {
        writeItems(items, itemsFile());
    }

    public static void saveHiddenItems(List<DashBoardItemV2> items) {
        writeItems(items, hiddenItemsFile());
    }

    public static void saveServerItems(List<DashBoardItemV2> items) {
        writeItems(items, serverItemsFile());
    }

    public static void saveTopItems(List<DashBoardItemV2> items) {
        writeItems(items, topItemsFile());
    }

    /**
     * Shared by all four loaders, so null is returned for a file that does not exist yet as well
     * as for one that fails to parse.
     */
    private static List<DashBoardItemV2> readItems(File f) {
        InputStream is = null;
        try {
            // When an interrupted write left a backup, AtomicFile.openRead restores the backup
            // first, so a half-written file is never parsed.
            AtomicFile file = new AtomicFile(f);
            is = file.openRead();
            return new DashboardItemXmlReader(MainApplication.getInstance()).read(is);
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    private static void writeItems(List<DashBoardItemV2> items, File f) {
        // A null list is saved as an empty items element, so the file still gets overwritten.
        List<DashBoardItemV2> realItems = items == null ? Collections.<DashBoardItemV2>emptyList() : items;

        DashboardItemXmlWriter writer = new DashboardItemXmlWriter(MainApplication.getInstance());

        AtomicFile file = new AtomicFile(f);
        FileOutputStream fos = null;
        try {
            // startWrite keeps a backup of the current file. finishWrite commits and removes that
            // backup, and failWrite restores it, so the old content survives a failed write.
            fos = file.startWrite();
            writer.writeXml(fos, realItems);
            file.finishWrite(fos);
        } catch (Exception e) {
            // If startWrite itself threw, fos is null and there is nothing to roll back. The
            // exception is not rethrown in either case.
            if (fos != null) {
                file.failWrite(fos);
            }
        }
    }

    /**
     * The saved main list shares its file name with the bundled default asset, but it is resolved
     * through StorageUtils instead of the assets.
     */
    private static File itemsFile() {
        return StorageUtils.getFile("dashboardv2.xml");
    }

    private static File hiddenItemsFile() {
        return StorageUtils.getFile("hide_dashboardv2.xml");
    }

    private static File serverItemsFile() {
        return StorageUtils.getFile("server_dashboardv2.xml");
    }

    private static File topItemsFile() {
        return StorageUtils.getFile("top_dashboardv2.xml");
    }
}
