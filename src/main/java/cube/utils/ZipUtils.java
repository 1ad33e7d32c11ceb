/*
 * Extracts a zip archive into a folder and recreates its directories. Any entry whose path
 * resolves outside that folder stops the extraction with an IOException, and files already written
 * are left in place.
 */
package cube.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 文件。
 */
public class ZipUtils {

    private ZipUtils() {
    }

    /**
     * 把 zipFile 的条目解到 folderPath 下（保留目录结构）。
     */
    public static void unZipFile(File zipFile, String folderPath) throws IOException {
        File root = new File(folderPath);
        // The trailing separator keeps a sibling folder such as out2 from passing the prefix check
        // meant for out.
        String rootPath = root.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[4096];
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // Canonical paths resolve ".." segments, so an entry named ../x fails this check.
                if (!(target.getCanonicalPath() + File.separator).startsWith(rootPath)) {
                    throw new IOException("Zip entry is outside of the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here because an archive may list a file before its
                // directory entry, or without one.
                target.getParentFile().mkdirs();
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(target))) {
                    copy(zis, os, buffer);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int len;
        // ZipInputStream.read stops at the end of the current entry, so each call copies exactly
        // one file.
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
    }
}
