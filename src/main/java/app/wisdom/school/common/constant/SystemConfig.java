/*
 * Constants shared across the app: folder paths under one root on external storage, and the keys
 * that choose a device fact.
 */
package app.wisdom.school.common.constant;

import android.os.Environment;

/**
 * App-wide constants: the app's folders on external storage and the device facts SystemUtils
 * reads.
 */
public class SystemConfig {

    public static class AndroidConfig {
        /**
         * Read once, when AndroidConfig is first loaded. Every path below is this root plus a
         * folder name ending in a slash, so a file name can be appended directly.
         */
        private static final String FILEROOT = Environment.getExternalStorageDirectory().getPath() + "/WisdomSchool/";
        public static final String FILERESOURCES = FILEROOT + "resources/";
        public static final String FILECONFIG = FILEROOT + "config/";
        public static final String FILEREBG = FILEROOT + "bg/";
        public static final String FILEREHEADIMG = FILEROOT + "headimg/";
        public static final String FILEDB = FILEROOT + "db/";
        public static final String FILEPLUGIN = FILEROOT + "plugin/";
        public static final String FILEREVIDEO = FILEROOT + "video/";
        public static final String FILERESOUND = FILEROOT + "sound/";
        public static final String FILEDOC = FILEROOT + "doc/";
    }

    /**
     * getMobileInfo returns the secure device id for DeviceId and the model name for every other
     * value.
     */
    public enum MobileInfo {
        DeviceId, BuildName
    }
}
