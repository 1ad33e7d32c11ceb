/*
 * Copies launch extras from the activity's Intent into a ConferenceActivity's fields. The two
 * booleans keep their current values when their extra is absent. The three strings take whatever
 * getStringExtra returns.
 */
package com.garsavan.meeting_conference.ui.conference;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 此类自动生成，请勿修改
 */
public class ConferenceActivity$$ARouter$$Autowired  implements ISyringe{
    private SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException if inject receives anything other than a
        // ConferenceActivity.
        ConferenceActivity substitute = (ConferenceActivity)target;
        substitute.isJoin = substitute.getIntent().getBooleanExtra("isJoin", substitute.isJoin);
        substitute.videoEnable = substitute.getIntent().getBooleanExtra("videoEnable", substitute.videoEnable);
        substitute.joinConferenceId = substitute.getIntent().getStringExtra("joinConferenceId");
        substitute.password = substitute.getIntent().getStringExtra("password");
        substitute.nickname = substitute.getIntent().getStringExtra("nickname");
    }
}
