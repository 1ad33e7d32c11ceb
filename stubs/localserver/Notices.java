/* Part of the replacement of the app's backend (see AppBackend): the users' service notifications. */
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each user's notifications (a meeting they are invited to, ...), newest last; check counts the
 * unread ones.
 */
public class Notices {

    private final AppBackend backend;
    private final AtomicLong nextNid = new AtomicLong(1);
    private final List<Map<String, Object>> notices = new ArrayList<>();

    Notices(AppBackend backend) {
        this.backend = backend;
    }

    void register() {
        backend.api("/c10/notice/check", r -> {
            long uid = backend.accounts.auth(r).uid;
            int unread = 0;
            synchronized (notices) {
                for (Map<String, Object> notice : notices) {
                    if (((Long) notice.get("noticeUid")) == uid && ((Integer) notice.get("isRead")) == 0) {
                        unread++;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", String.valueOf(unread));
            return data;
        });
        backend.api("/c10/notice/list", this::list);
        backend.api("/c10/notice/empty", r -> {
            long uid = backend.accounts.auth(r).uid;
            synchronized (notices) {
                notices.removeIf(notice -> ((Long) notice.get("noticeUid")) == uid);
            }
            return null;
        });
    }

    /**
     * /c20/conference/member/check (registered by Meetings) for a meeting the meetings store doesn't
     * hold: a user may open a meeting's detail while a notice about it is addressed to them.
     */
    Object checkMember(LocalHttpServer.Request r) {
        AppBackend.checkSign(r, AppBackend.DEFAULT_SIGN_KEY);
        synchronized (notices) {
            for (Map<String, Object> notice : notices) {
                if (String.valueOf(notice.get("noticeUid")).equals(r.get("uid"))
                        && notice.get("conNo").equals(r.get("conNoServer"))) {
                    return null;
                }
            }
        }
        throw new AppBackend.ApiError(702, "会议已删除");
    }

    /** The user's notices of the type asked for, newest first, one page; the listed ones are read from then on. */
    private Object list(LocalHttpServer.Request r) {
        long uid = backend.accounts.auth(r).uid;
        int pageNum = r.get("pageNum") == null ? 1 : Integer.parseInt(r.get("pageNum"));
        int pageSize = r.get("pageSize") == null ? 10 : Integer.parseInt(r.get("pageSize"));
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (notices) {
            for (int i = notices.size() - 1; i >= 0; i--) {
                Map<String, Object> notice = notices.get(i);
                if (((Long) notice.get("noticeUid")) == uid
                        && (r.get("type") == null || String.valueOf(notice.get("type")).equals(r.get("type")))) {
                    mine.add(notice);
                }
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = (pageNum - 1) * pageSize; i >= 0 && i < mine.size() && page.size() < pageSize; i++) {
                page.add(new LinkedHashMap<>(mine.get(i)));
                mine.get(i).put("isRead", 1);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", mine.size());
            data.put("noticeList", page);
            return data;
        }
    }

    /** How many notices the user has. */
    public int count(long uid) {
        synchronized (notices) {
            return (int) notices.stream().filter(notice -> ((Long) notice.get("noticeUid")) == uid).count();
        }
    }

    /** The meeting was deleted: the notices about it go. */
    public void meetingDeleted(String conNo) {
        synchronized (notices) {
            notices.removeIf(notice -> conNo.equals(notice.get("conNo")));
        }
    }

    /** Adds a notification for the user about a meeting (title, topic, the meeting's number and times). */
    public void add(long uid, String title, String topic, String conNo, long beginTime, long endTime) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("nid", nextNid.getAndIncrement());
        notice.put("noticeUid", uid);
        notice.put("title", title);
        notice.put("topic", topic);
        notice.put("conNo", conNo);
        notice.put("beginTime", beginTime);
        notice.put("endTime", endTime);
        notice.put("createTime", backend.now());
        notice.put("updateTime", backend.now());
        notice.put("isRead", 0);
        notice.put("isDelete", 0);
        notice.put("type", 2);
        synchronized (notices) {
            notices.add(notice);
        }
    }
}
