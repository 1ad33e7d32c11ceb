/*
 * Callback through which a new CubeLicense is delivered; EngineData implements it.
 */
package cube.core;

import cube.impl.license.CubeLicense;

public interface LicenseUpdateListener {

    void onLicenseUpdated(CubeLicense license);
}
