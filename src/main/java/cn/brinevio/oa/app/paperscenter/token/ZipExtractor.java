/*
 * Unpacks a zip archive into destDir: the directory is created first, then each entry name loses
 * its leading segment, directory entries become folders and file entries are copied in 1024-byte
 * chunks. Every target path passes through resolveInside, which rejects anything whose canonical
 * path falls outside destDir. Any IOException during the walk shows the extract_failed toast and
 * is rethrown wrapped, and the ZipFile is closed in the outer finally whether extraction succeeded
 * or not.
 */
package cn.brinevio.oa.app.paperscenter.token;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip archive, dropping the first path segment of every entry.
 */
public class ZipExtractor {

    /**
     * Canonicalising resolves ".." and symlinks before comparing, so "/data/out/../x" becomes
     * "/data/x" and is rejected for base "/data/out"; the base itself is accepted, and the
     * returned File is the uncanonicalised one.
     */
    private static File resolveInside(File baseDir, String path) throws IOException {
        File file = new File(path);
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/out2" from passing the prefix test
        // for "/data/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + path);
        }
        return file;
    }

    public static void unzip(String zipFilePath,String destDir) throws IOException{
        Enumeration emu =null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipFilePath);
            emu = zipFile.entries();

            File destFile = new File(destDir);
            destFile.mkdirs();
            while (emu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) emu.nextElement();
                String zipEntryName = entry.getName();
                // Example: "book/images/a.png" becomes "images/a.png", while a top-level
                // "readme.txt" has no '/' and keeps its full name.
                int beginPos = zipEntryName.indexOf("/");

                if (beginPos != -1) {
                    zipEntryName = zipEntryName.substring(beginPos + 1,
                            zipEntryName.length());
                }

                if (entry.isDirectory()) {

                    // The top folder entry "book/" becomes empty here and is skipped, since
                    // destDir already exists; "book/images/" becomes "images" once the trailing
                    // slash is cut.
                    if (zipEntryName != null && !zipEntryName.isEmpty()) {
                        zipEntryName = zipEntryName.substring(0,
                                zipEntryName.length() - 1);

                        File file = resolveInside(destFile, destDir + File.separator
                                + zipEntryName);
                        file.mkdirs();
                    }
                } else {

                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        // For names that use '\' as a separator, the part before the last
                        // backslash is created as a directory.
                        int subDirBeginPos = zipEntryName.lastIndexOf("\\");
                        if (subDirBeginPos != -1) {
                            String subDir = zipEntryName.substring(0,
                                    subDirBeginPos);
                            File subDatDir = resolveInside(destFile,
                                    destDir + File.separator + subDir);
                            subDatDir.mkdirs();
                        }

                        // Parents are created from the entry itself because archives need not list
                        // directory entries before their files; "images/a.png" creates
                        // destDir/images.
                        subDirBeginPos = zipEntryName.lastIndexOf("/");
                        if (subDirBeginPos != -1) {
                            String subDir = zipEntryName.substring(0,
                                    subDirBeginPos);
                            File subDatDir = resolveInside(destFile,
                                    destDir + File.separator + subDir);
                            subDatDir.mkdirs();
                        }
                        File file = resolveInside(destFile, destDir + File.separator
                                + zipEntryName);

                        in = zipFile.getInputStream(entry);
                        // FileOutputStream truncates an existing file, so extracting again over
                        // destDir replaces earlier contents.
                        out = new FileOutputStream(file);

                        int c;
                        byte[] by = new byte[1024];
                        while ((c = in.read(by)) != -1) {
                            out.write(by, 0, c);
                        }
                        out.flush();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        ToastUtils.showToast(MainApplication.getAppContext().getString(R.string.extract_failed));
                        throw new IOException("解压失败：" + e.toString());
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                ToastUtils.showToast(MainApplication.getAppContext().getString(R.string.extract_failed));
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                ToastUtils.showToast(MainApplication.getAppContext().getString(R.string.extract_failed));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            ToastUtils.showToast(MainApplication.getAppContext().getString(R.string.extract_failed));
            throw new IOException("解压失败：" + e.toString());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    ToastUtils.showToast(MainApplication.getAppContext().getString(R.string.extract_failed));
                }
            }
        }
    }
}
