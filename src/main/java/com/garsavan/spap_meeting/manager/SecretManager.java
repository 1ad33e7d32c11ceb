/*
 * Singleton entry point for secret-related calls that adds no logic of its own. Each method
 * fetches the SecretRepository singleton on every call and forwards its arguments, so callers
 * share one repository and get its Observables back as is.
 */
package com.garsavan.spap_meeting.manager;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.model.response.SecretData;
import com.garsavan.spap_meeting.data.repository.SecretRepository;

import io.reactivex.Observable;

public class SecretManager {
    /**
     * volatile keeps the double-checked initialisation below correct across threads.
     */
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

    public Observable<BaseData> bindCommand(String secret, int type) {
        return SecretRepository.getInstance().bindCommand(secret, type);
    }

    public Observable<SecretData> queryBindByUid() {
        return SecretRepository.getInstance().queryBindByUid();
    }

    public Observable<SecretData> queryEnterprise(String secret) {
        return SecretRepository.getInstance().queryEnterprise(secret);
    }
}
