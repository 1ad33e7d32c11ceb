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
