/*
 * Opens the app's single xUtils database and keeps one cached JSON reply per (item_id,
 * servicecode) pair in the AppCacheDao table. Every call shares one static DaoConfig, so each
 * getDbManager call asks x.getDb for the same file, name and version. saveAppCacheData first looks
 * up the existing row through loadAppCacheData and creates a new row only when none is found, so
 * saves through this path keep at most one row per key pair.
 */
package app.wisdom.school.common.util;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.dao.AppCacheDao;

/**
 * The app's xUtils database (in SystemConfig.AndroidConfig.FILEDB) and the reply cache kept in it.
 */
public class XutilsManage {

    /**
     * Database name, directory and version 1; x.getDb receives this same config object on every
     * call.
     */
    private static final DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("wisdom_school.db")
            .setDbDir(new File(SystemConfig.AndroidConfig.FILEDB))
            .setDbVersion(1);

    public static DbManager getDbManager() throws DbException {
        return x.getDb(daoConfig);
    }

    /**
     * The cached reply for (id, servicecode), or null when none is stored.
     */
    public static AppCacheDao loadAppCacheData(String id, String servicecode) throws DbException {
        return getDbManager().selector(AppCacheDao.class)
                .where("item_id", "=", id).and("servicecode", "=", servicecode).findFirst();
    }

    /**
     * Stores json as the cached reply for (id, servicecode), replacing an earlier one.
     */
    public static void saveAppCacheData(String id, String servicecode, String json) {
        try {
            AppCacheDao dao = loadAppCacheData(id, servicecode);
            if (dao == null) {
                dao = new AppCacheDao();
                dao.setItem_id(id);
                dao.setServicecode(servicecode);
            }
            dao.setContent(json);
            // The content is overwritten even on an existing row, and saveOrUpdate then updates
            // that row instead of inserting a second one.
            getDbManager().saveOrUpdate(dao);
        } catch (DbException e) {
            // Database failures are only printed, and the caller gets no signal that the write did
            // not happen.
            e.printStackTrace();
        }
    }
}
