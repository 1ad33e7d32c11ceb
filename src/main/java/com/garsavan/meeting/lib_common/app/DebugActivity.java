/*
 * Builds a radio list with one button per ServerEnum constant, checks the one whose name equals
 * the stored network domain type and, on a tap, stores the tapped constant's name. The new value
 * is only saved here, and the toast tells the user it applies after a restart.
 */
package com.garsavan.meeting.lib_common.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavan.meeting.lib_common.db.sp.SPManager;
import com.garsavan.meeting.lib_common.network.ServerEnum;
import com.garsavan.meeting.lib_common.widget.CommonToast;

/**
 * Debug settings: which server the app talks to (the stored network domain type, read at start).
 */
@Route(path = "/lib/debug")
public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioGroup group = new RadioGroup(this);
        String current = SPManager.INSTANCE.getNetworkDomainType();
        for (ServerEnum server : ServerEnum.values()) {
            RadioButton button = new RadioButton(this);
            button.setText(server.name());
            group.addView(button);
            // The match is by constant name, so a stored value that names no constant leaves every
            // button unchecked.
            button.setChecked(server.name().equals(current));
            button.setOnClickListener(v -> {
                // The name is written at once on each tap, even when the button was already
                // checked.
                SPManager.INSTANCE.putNetworkDomainType(server.name());
                CommonToast.show("重启后生效");
            });
        }
        setContentView(group);
    }
}
