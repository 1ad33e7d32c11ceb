/*
 * Represents one contact. Its fields are private, can only be read through getters, and are filled
 * from JSON by convertJson2Entity. Identity rests on name alone, since equals and hashCode compare
 * just that field.
 */
package cube.service.contact.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cube 用户联系人实体类。
 */
public class CubeContact {

    private String name;

    /** 显示名称。 */
    private String display;

    private String icon;

    /** 是否置顶，越大越靠前。 */
    private int top;

    private long timestamp;

    private long topTimestamp;

    private long sn;

    public String getName() {
        return this.name;
    }

    public String getDisplay() {
        return this.display;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getTop() {
        return this.top;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getTopTimestamp() {
        return this.topTimestamp;
    }

    public long getSn() {
        return this.sn;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CubeContact) {
            // Two contacts with the same name are equal even if display, top or timestamps differ.
            return ((CubeContact) obj).getName().equals(this.name);
        }
        // For a non-CubeContact or null argument, this falls back to Object identity, which
        // returns false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, consistent with name-only equality.
        return (this.name == null) ? 0 : this.name.hashCode();
    }

    @Override
    public String toString() {
        return "CubeContact{" +
                "name='" + name + '\'' +
                ", display='" + display + '\'' +
                ", icon='" + icon + '\'' +
                ", top=" + top +
                ", timestamp=" + timestamp +
                ", topTimestamp=" + topTimestamp +
                ", sn=" + sn +
                '}';
    }

    public static CubeContact convertJson2Entity(JSONObject content) {
        CubeContact contact = new CubeContact();
        try {
            // Missing keys get defaults: an empty name, top 0 and topTimestamp 0. A present value
            // of the wrong type throws, which skips the remaining assignments; for instance, a
            // non-numeric top leaves top and topTimestamp at 0 while name is set. display, icon,
            // timestamp and sn are never read from the JSON.
            contact.name = content.has("name") ? content.getString("name") : "";
            contact.top = content.has("top") ? content.getInt("top") : 0;
            contact.topTimestamp = (content.has("topTimestamp")) ? content.getLong("topTimestamp") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return contact;
    }
}
