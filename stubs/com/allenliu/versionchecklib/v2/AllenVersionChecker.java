/* Stand-in for the versionchecklib update library (not served): only the members this app calls. */
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: makes update missions and cancels them.
 */
public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private final List<DownloadBuilder> mMissions = new ArrayList<>();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /**
     * A mission that offers the apk the data names and downloads it on the user's yes.
     */
    public DownloadBuilder downloadOnly(UIData uiData) {
        DownloadBuilder builder = new DownloadBuilder(uiData);
        synchronized (mMissions) {
            mMissions.add(builder);
        }
        return builder;
    }

    /**
     * Stops every download and closes every dialog of the missions made so far.
     */
    public void cancelAllMission() {
        List<DownloadBuilder> missions;
        synchronized (mMissions) {
            missions = new ArrayList<>(mMissions);
            mMissions.clear();
        }
        for (DownloadBuilder mission : missions) {
            mission.cancel();
        }
    }
}
