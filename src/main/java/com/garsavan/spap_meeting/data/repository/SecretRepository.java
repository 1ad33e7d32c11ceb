/*
 * Singleton that passes secret-binding requests to ApiFactory: binding a secret with a type,
 * querying the current user's binding, and looking up an enterprise by secret. Each call returns
 * the API's Observable unchanged.
 */
package com.garsavan.spap_meeting.data.repository;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiFactory;
import com.garsavan.spap_meeting.data.model.response.SecretData;

import io.reactivex.Observable;

public class SecretRepository {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile SecretRepository mInstance;
    private final ApiFactory mApiFactory = ApiFactory.getInstance();

    public static SecretRepository getInstance() {
        if (mInstance == null) {
            synchronized (SecretRepository.class) {
                if (mInstance == null) {
                    mInstance = new SecretRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * type is passed straight to ApiFactory with no range or validity check.
     */
    public Observable<BaseData> bindCommand(String secret, int type) {
        return mApiFactory.bindCommand(secret, type);
    }

    public Observable<SecretData> queryBindByUid() {
        return mApiFactory.queryBindByUid();
    }

    public Observable<SecretData> queryEnterprise(String secret) {
        return mApiFactory.queryEnterprise(secret);
    }
}
