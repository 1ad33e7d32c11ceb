package com.garsavan.spap_meeting.manager;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.model.response.SecretData;
import com.garsavan.spap_meeting.data.repository.SecretRepository;

import io.reactivex.Observable;

/**
 * Lazy singleton that only forwards to SecretRepository. It fetches that singleton on every call
 * instead of holding it.
 */
public class SecretManager {
    private static volatile SecretManager mInstance;

    public static SecretManager getInstance() {
        if (mInstance == null) {
            synchronized (SecretManager.class) {
                if (mInstance == null) {
                    mInstance = new SecretManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The value named type here is passed on as SecretRepository's confId argument, with no
     * conversion between them.
     */
    public Observable<BaseData> bindCommand(String code, int type) {
        return SecretRepository.getInstance().bindCommand(code, type);
    }

    public Observable<SecretData> queryBindByUid() {
        return SecretRepository.getInstance().queryBindByUid();
    }

    public Observable<SecretData> queryEnterprise(String uIds) {
        return SecretRepository.getInstance().queryEnterprise(uIds);
    }
}
