/* Part of the replacement of the app's backend (see AppBackend): uploaded files and feedback. */
package localserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * An upload (multipart part "uploadFile") is kept and served at the url it answers with; feedback
 * keeps its detail, contact and image urls.
 */
public class Profiles {

    private final AppBackend backend;
    private final AtomicLong nextFile = new AtomicLong(1);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private final List<Feedback> feedbacks = Collections.synchronizedList(new ArrayList<>());

    public static class Feedback {
        public final long uid;
        public final String detail;
        public final String contact;
        public final List<String> images;

        Feedback(long uid, String detail, String contact, List<String> images) {
            this.uid = uid;
            this.detail = detail;
            this.contact = contact;
            this.images = images;
        }
    }

    Profiles(AppBackend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("/files", r -> files.containsKey(String.valueOf(r.get("id")))
                ? new LocalHttpServer.Raw(200, fileTypes.get(r.get("id")), files.get(r.get("id")))
                : new LocalHttpServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8)));
        backend.api("/c10/common/upload", this::upload);
        backend.api("/c10/common/feedback", r -> {
            long uid = backend.accounts.auth(r).uid;
            if (r.get("detail") == null || r.get("detail").trim().isEmpty()) {
                throw new AppBackend.ApiError(400, "请填写反馈信息");
            }
            List<String> images = r.get("img") == null ? Collections.emptyList() : Arrays.asList(r.get("img").split(","));
            feedbacks.add(new Feedback(uid, r.get("detail"), r.get("contact"), images));
            return null;
        });
    }

    /** The bytes served at the url, or null when nothing was uploaded there. */
    public byte[] file(String url) {
        String prefix = backend.url() + "/files?id=";
        return url == null || !url.startsWith(prefix) ? null : files.get(url.substring(prefix.length()).split("&")[0]);
    }

    public List<Feedback> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    private Object upload(LocalHttpServer.Request r) throws UnsupportedEncodingException {
        String type = r.headers.get("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new AppBackend.ApiError(400, "请选择上传文件");
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so the part's bytes come back unchanged.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"uploadFile\"")) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, part.lastIndexOf("\r\n"));
            String name = header(head, "filename=\"", "\"");
            String contentType = header(head, "Content-Type:", "\r\n");
            String id = String.valueOf(nextFile.getAndIncrement());
            fileTypes.put(id, contentType == null ? "application/octet-stream" : contentType.trim());
            files.put(id, content.getBytes(StandardCharsets.ISO_8859_1));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", backend.url() + "/files?id=" + id + "&name="
                    + URLEncoder.encode(name == null ? "file" : name, "UTF-8"));
            return data;
        }
        throw new AppBackend.ApiError(400, "请选择上传文件");
    }

    private static String header(String head, String start, String end) {
        int from = head.indexOf(start);
        if (from < 0) {
            return null;
        }
        from += start.length();
        int to = head.indexOf(end, from);
        return to < 0 ? head.substring(from) : head.substring(from, to);
    }
}
