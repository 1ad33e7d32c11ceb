/*
 * Reads the stored server type, test ids and tokens, and the entry mic and camera flags from
 * SPManager once in onCreate. It shows them as "name: value" lines in a single TextView that is
 * the whole screen.
 */
package com.garsavan.meeting.lib_common.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavan.meeting.lib_common.db.sp.SPManager;

/**
 * Shows the stored debug values: server type, test account and engine tokens, entry mic and camera.
 */
@Route(path = "/lib/debug/check")
public class DebugCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The values are read only at creation, so a change made elsewhere shows only after this
        // screen is opened again.
        text.setText("networkDomainType: " + SPManager.INSTANCE.getNetworkDomainType()
                + "\ntestCubeId: " + SPManager.INSTANCE.getTestCubeId()
                + "\ntestCubeToken: " + SPManager.INSTANCE.getTestCubeToken()
                + "\ntestEngineToken: " + SPManager.INSTANCE.getTestEngineToken()
                + "\ntestTicket: " + SPManager.INSTANCE.getTestTicket()
                + "\naudioEnableWhenEntry: " + SPManager.INSTANCE.audioEnableWhenEntry()
                + "\nvideoEnableWhenEntry: " + SPManager.INSTANCE.videoEnableWhenEntry());
        setContentView(text);
    }
}
