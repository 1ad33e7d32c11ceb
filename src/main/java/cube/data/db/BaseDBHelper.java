/*
 * Keeps one process-wide list of UpdateDBListener objects and passes a cube id to each of them.
 * BaseDatabase registers itself here when it is built and rebuilds itself when the id maps to a
 * different file.
 */
package cube.data.db;

import java.util.ArrayList;
import java.util.List;

public class BaseDBHelper {

    private static BaseDBHelper INSTANCE = new BaseDBHelper();
    private List<UpdateDBListener> updateDBListeners = new ArrayList<>();

    public static BaseDBHelper getInstance() {
        return INSTANCE;
    }

    private BaseDBHelper() {
    }

    /**
     * Null is ignored, and an equal listener already in the list is not added again, so each
     * listener receives at most one call per update.
     */
    public void addListener(UpdateDBListener listener) {
        if (listener != null && !updateDBListeners.contains(listener)) {
            updateDBListeners.add(listener);
        }
    }

    public void removeListener(UpdateDBListener listener) {
        if (listener != null) {
            updateDBListeners.remove(listener);
        }
    }

    public void updateDB(String cubeId) {
        // Iterating over a copy lets a listener remove itself during onUpdateDB without a
        // ConcurrentModificationException.
        for (UpdateDBListener listener : new ArrayList<>(updateDBListeners)) {
            listener.onUpdateDB(cubeId);
        }
    }
}
