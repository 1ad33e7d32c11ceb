/*
 * Names database files per user; cube id "u1" gives "u1_cube_engine_v1.room".
 */
package cube.data.db;

public class BaseDBConfig {

    public static final int DB_VERSION = 1;

    public static String getDBName(String cubeId) {
        return cubeId + "_cube_engine_v" + DB_VERSION + ".room";
    }
}
