/*
 * Wraps File.exists as a single static check.
 */
package app.wisdom.school.common.util;

import java.io.File;

/**
 * File checks.
 */
public class FileTools {

    public static boolean isExists(File file) {
        return file.exists();
    }
}
