/* Stand-in for blankj AndroidUtilCode's FileIOUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** File writing. */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * Writes {@code content} as UTF-8 to {@code filePath}, replacing the file and creating missing
     * parent directories. Returns whether it was written.
     */
    public static boolean writeFileFromString(String filePath, String content) {
        if (filePath == null || content == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write(content.getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
