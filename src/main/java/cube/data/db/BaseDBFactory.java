/*
 * Fetches the ApiLog DAO from the current shared database on each call.
 */
package cube.data.db;

import cube.data.db.dao.ApiLogDao;

public class BaseDBFactory {

    public static ApiLogDao getApiLogDao() {
        return BaseDatabase.getInstance().getApiLogDao();
    }
}
