package cn.brinevio.oa.app.paperscenter.token;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import cn.brinevio.oa.app.paperscenter.bean.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Local files of the document centre: the device storage that uploads are picked from, and the
 * download folder /sdcard/yijitong/download that "my downloads" lists.
 */
public class FileStorage {

    private static final String APP_DIR = "yijitong";

    /** Format codes shared with the document service: index = code, 0 = unknown. */
    private static final String[][] FORMATS = {{}, {"doc", "docx", "wps"}, {"xls", "xlsx", "et"},
            {"ppt", "pptx", "dps"}, {"pdf"}, {"jpg", "jpeg", "png", "gif", "bmp"}, {"txt"},
            {"zip", "rar", "7z"}, {"mp3", "mp4", "avi", "3gp", "wav", "amr"}};

    public static File getStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /** The download folder, created when missing. */
    public static String getRootPath() {
        File root = new File(getStorageRoot(), APP_DIR + "/download");
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    public static String getSaveDir() {
        return getRootPath();
    }

    /**
     * The folder's entries, folders first, then by name; null when the folder can't be read.
     */
    public static ArrayList<FileInfo> listFiles(Context context, String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return null;
        }
        ArrayList<FileInfo> folders = new ArrayList<FileInfo>();
        ArrayList<FileInfo> plain = new ArrayList<FileInfo>();
        for (File file : files) {
            if (file.isHidden()) {
                continue;
            }
            FileInfo info = new FileInfo();
            info.setName(file.getName());
            info.setPath(file.getAbsolutePath());
            info.setCanRead(file.canRead());
            info.setIsDirectory(file.isDirectory());
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                int folderCount = 0;
                int fileCount = 0;
                if (children != null) {
                    for (File child : children) {
                        if (child.isDirectory()) {
                            folderCount++;
                        } else {
                            fileCount++;
                        }
                    }
                }
                info.setFolderCount(folderCount);
                info.setFileCount(fileCount);
                folders.add(info);
            } else {
                info.setSize(file.length());
                info.setFileSize(FileSizeFormatter.formatSize(file.length()));
                info.setResFormat(getFileFormat(file.getName()));
                plain.add(info);
            }
        }
        Collections.sort(folders, new FileNameComparator());
        Collections.sort(plain, new FileNameComparator());
        folders.addAll(plain);
        return folders;
    }

    /**
     * Puts a downloaded file in place. A folder arrives as a zip holding the folder, which is
     * unpacked into a folder of that name.
     */
    public static void saveFile(String src, String dst, boolean isFolder) throws IOException {
        File target = new File(dst);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        if (isFolder) {
            ZipExtractor.unzip(src, dst);
        } else {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        }
        new File(src).delete();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        return file.delete();
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** 1 word, 2 sheet, 3 slides, 4 pdf, 5 image, 6 text, 7 archive, 8 audio/video, 0 other. */
    public static int getFileFormat(String name) {
        String ext = extension(name);
        for (int code = 1; code < FORMATS.length; code++) {
            for (String known : FORMATS[code]) {
                if (known.equals(ext)) {
                    return code;
                }
            }
        }
        return 0;
    }

    public static String getMimeType(String name) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(name));
        return type == null ? "*/*" : type;
    }
}
