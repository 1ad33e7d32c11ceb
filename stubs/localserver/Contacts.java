/* Part of the replacement of the app's backend (see AppBackend): each user's contacts and SMS invitations. */
package localserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each user's contact list: entries pointing at other accounts (found by mobile), with the
 * owner's remark. A contact whose account is gone (cancelled) drops out of the list, and asking
 * for it by cid gives 10120. Invitations go out as SMS to mobiles that have no account yet; a
 * user invites a mobile once (10118 after that).
 */
public class Contacts {

    private final AppBackend backend;
    private final AtomicLong nextCid = new AtomicLong(1);
    private final List<Contact> contacts = new ArrayList<>();
    private final List<String[]> invitations = new ArrayList<>();

    public static class Contact {
        public final long cid;
        public final long masterUid;
        public final long contactsUid;
        public volatile String remark;
        final long createTime;
        volatile long updateTime;

        Contact(long cid, long masterUid, long contactsUid, String remark, long now) {
            this.cid = cid;
            this.masterUid = masterUid;
            this.contactsUid = contactsUid;
            this.remark = remark;
            this.createTime = now;
            this.updateTime = now;
        }
    }

    Contacts(AppBackend backend) {
        this.backend = backend;
    }

    void register() {
        backend.api("/c10/contacts/list", r -> {
            long uid = backend.accounts.auth(r).uid;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Contact contact : of(uid)) {
                if (backend.accounts.user(contact.contactsUid) != null) {
                    list.add(json(contact));
                }
            }
            int pageSize = r.get("pageSize") == null ? 20 : Integer.parseInt(r.get("pageSize"));
            int from = (r.get("pageNum") == null ? 0 : Integer.parseInt(r.get("pageNum")) - 1) * pageSize;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("contactsList", list.subList(Math.min(from, list.size()), Math.min(from + pageSize, list.size())));
            data.put("total", list.size());
            return data;
        });
        backend.api("/c10/contacts/info/by_cid", r -> json(live(r)));
        backend.api("/c10/contacts/delete", r -> {
            Contact contact = live(r);
            synchronized (contacts) {
                contacts.remove(contact);
            }
            return null;
        });
        backend.api("/c10/contacts/update/remark", r -> {
            Contact contact = live(r);
            contact.remark = r.get("remark") == null ? "" : r.get("remark");
            contact.updateTime = backend.now();
            return null;
        });
        backend.api("/c10/contacts/add", r -> {
            long uid = backend.accounts.auth(r).uid;
            long contactsUid = Long.parseLong(r.get("contactsUid"));
            if (backend.accounts.user(contactsUid) == null) {
                throw new AppBackend.ApiError(10106, "用户不存在");
            }
            Contact contact = find(uid, contactsUid);
            if (contact == null) {
                contact = add(uid, contactsUid, r.get("remark"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("contacts", json(contact));
            return data;
        });
        backend.api("/c10/user/find/by_mobile", r -> {
            long uid = backend.accounts.auth(r).uid;
            Accounts.User user = backend.accounts.byMobile(r.get("mobile"));
            if (user == null) {
                throw new AppBackend.ApiError(10106, "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user", userJson(uid, user));
            return data;
        });
        backend.api("/c10/user/batch_by_mobile", r -> {
            long uid = backend.accounts.auth(r).uid;
            String[] mobiles = r.get("mobiles") == null ? new String[0] : new Gson().fromJson(r.get("mobiles"), String[].class);
            List<Map<String, Object>> users = new ArrayList<>();
            for (String mobile : mobiles) {
                Accounts.User user = backend.accounts.byMobile(mobile);
                if (user != null) {
                    users.add(userJson(uid, user));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("users", users);
            return data;
        });
        backend.api("/c10/user/invitation", r -> {
            long uid = backend.accounts.auth(r).uid;
            String mobile = r.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new AppBackend.ApiError(11802, "手机号码不合法");
            }
            synchronized (invitations) {
                for (String[] invitation : invitations) {
                    if (invitation[0].equals(String.valueOf(uid)) && invitation[1].equals(mobile)) {
                        throw new AppBackend.ApiError(10118, "已邀请过该用户");
                    }
                }
                invitations.add(new String[]{String.valueOf(uid), mobile});
            }
            return null;
        });
    }

    /** Adds the account contactsUid to the user's contacts, as the app's add does. */
    public Contact add(long uid, long contactsUid, String remark) {
        Contact contact = new Contact(nextCid.getAndIncrement(), uid, contactsUid, remark == null ? "" : remark, backend.now());
        synchronized (contacts) {
            contacts.add(contact);
        }
        return contact;
    }

    /** The user's contacts, in the order they were added. */
    public List<Contact> of(long uid) {
        List<Contact> list = new ArrayList<>();
        synchronized (contacts) {
            for (Contact contact : contacts) {
                if (contact.masterUid == uid) {
                    list.add(contact);
                }
            }
        }
        return list;
    }

    /** The mobiles the user has sent an SMS invitation to. */
    public List<String> invitedBy(long uid) {
        List<String> list = new ArrayList<>();
        synchronized (invitations) {
            for (String[] invitation : invitations) {
                if (invitation[0].equals(String.valueOf(uid))) {
                    list.add(invitation[1]);
                }
            }
        }
        return list;
    }

    private Contact find(long uid, long contactsUid) {
        for (Contact contact : of(uid)) {
            if (contact.contactsUid == contactsUid) {
                return contact;
            }
        }
        return null;
    }

    /** The request's contact (cid) of the token's user; 10120 when its account is cancelled. */
    private Contact live(LocalHttpServer.Request r) {
        long uid = backend.accounts.auth(r).uid;
        for (Contact contact : of(uid)) {
            if (String.valueOf(contact.cid).equals(r.get("cid"))) {
                if (backend.accounts.user(contact.contactsUid) == null) {
                    throw new AppBackend.ApiError(10120, "包含已注销的手机号");
                }
                return contact;
            }
        }
        throw new AppBackend.ApiError(10106, "联系人不存在");
    }

    private Map<String, Object> json(Contact contact) {
        Accounts.User user = backend.accounts.user(contact.contactsUid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("cid", contact.cid);
        json.put("masterUid", contact.masterUid);
        json.put("contactsUid", contact.contactsUid);
        json.put("nickName", user.nickName);
        json.put("headShot", user.headShot);
        json.put("mobile", user.mobile);
        json.put("company", user.company);
        json.put("sex", user.sex);
        json.put("remark", contact.remark);
        json.put("createTime", contact.createTime);
        json.put("updateTime", contact.updateTime);
        return json;
    }

    /** The user as another user sees them: isConcat 1 and the remark when in their contacts. */
    private Map<String, Object> userJson(long viewerUid, Accounts.User user) {
        Map<String, Object> json = user.json();
        Contact contact = find(viewerUid, user.uid);
        json.put("isConcat", contact == null ? 0 : 1);
        json.put("remark", contact == null ? "" : contact.remark);
        return json;
    }
}
