/*
 * Pins and unpins contacts through the contact cellet and fetches the pinned list over HTTP.
 * setTop only reports whether the request was handed to the connection. The server's result
 * arrives later as a top-ack in onListened, which posts either the contact or an error to every
 * listener through UIHandler. queryTopContacts answers through its own callback, not the
 * listeners.
 */
package cube.core;

import android.content.Context;
import android.support.annotation.NonNull;

import cube.data.api.ApiFactory;
import cube.data.model.common.ResultData;
import cube.data.model.reponse.RecentContactData;
import cube.impl.connection.Service;
import cube.service.common.CubeCallback;
import cube.service.common.model.CubeError;
import cube.service.common.model.CubeErrorCode;
import cube.service.contact.ContactService;
import cube.service.contact.CubeContactListener;
import cube.service.contact.model.CubeContact;
import cube.utils.SpUtil;
import cube.utils.UIHandler;
import cube.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 联系人服务：置顶经 ContactService cellet（"top"，应答 "top-ack"），置顶列表经 HTTP 查询。
 */
public class ContactServiceImpl extends CelletService implements ContactService {

    private final List<CubeContactListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 引擎以 Context 构造各服务；本服务不用它。
     */
    public ContactServiceImpl(Context context) {
        super(Service.ContactService);
    }

    /**
     * 发送置顶（或取消置顶）；连接未建立时返回 false。
     */
    @Override
    public boolean setTop(String name, boolean topOrNot) {
        JSONObject param = new JSONObject();
        try {
            param.put("name", name);
            // top is sent as 1 or 0, not as a JSON boolean. A JSONException is only logged, and
            // the request is still sent with whatever was put.
            param.put("top", topOrNot ? 1 : 0);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return send("top", param);
    }

    @Override
    public void queryTopContacts(final CubeCallback<List<CubeContact>> callback) {
        ApiFactory.getInstance().queryTopContacts(SpUtil.getCubeId(), new Callback<ResultData<RecentContactData>>() {
            @Override
            public void onResponse(@NonNull Call<ResultData<RecentContactData>> call, @NonNull Response<ResultData<RecentContactData>> response) {
                ResultData<RecentContactData> body = response.body();
                // A missing body and a non-OK code are both failures. With no body the error uses
                // the HTTP status and message; otherwise it uses the server's code and desc.
                if (body == null || body.code != Service.StateOk) {
                    callback.onFailed(new CubeError(body == null ? response.code() : body.code,
                            body == null ? response.message() : body.desc));
                    return;
                }
                List<CubeContact> contacts = new ArrayList<>();
                // A successful reply without data or list gives an empty list, never null.
                if (body.data != null && body.data.list != null) {
                    contacts.addAll(body.data.list);
                }
                callback.onSucceed(contacts);
            }

            @Override
            public void onFailure(@NonNull Call<ResultData<RecentContactData>> call, @NonNull Throwable t) {
                // Any transport failure is reported as NetworkNotReachable, with the exception's
                // message as the description.
                callback.onFailed(new CubeError(CubeErrorCode.NetworkNotReachable.code, t.getMessage()));
            }
        });
    }

    @Override
    public void addContactListener(CubeContactListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeContactListener(CubeContactListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onListened(String service, String action, JSONObject state, JSONObject data) {
        // Every other action on this cellet is ignored.
        if (!"top-ack".equals(action)) {
            return;
        }
        // A state without a code counts as success. The values are read before posting, so the
        // Runnable captures only final locals.
        final int code = state.optInt(Service.CODE, Service.StateOk);
        final String desc = state.optString(Service.DESC);
        final CubeContact contact = CubeContact.convertJson2Entity(data);
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (CubeContactListener listener : listeners) {
                    // The outcome is the same for every listener, so each one gets either
                    // onContactTop or onContactFailed.
                    if (code == Service.StateOk) {
                        listener.onContactTop(contact);
                    } else {
                        listener.onContactFailed(new CubeError(code, desc));
                    }
                }
            }
        });
    }
}
