/* Stand-in for the versionchecklib update library (not served): only the members this app calls. */
package com.allenliu.versionchecklib.v2.callback;

/**
 * Told when the user leaves a forced update without installing it.
 */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
