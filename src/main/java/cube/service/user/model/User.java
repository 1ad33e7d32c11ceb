/*
 * Serializable user record with an id, a display name and an avatar, which Gson can read from and
 * write to JSON.
 */
package cube.service.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Gson fills cubeId from the JSON key "name" or "cubeId" and writes it out as "name". If both
     * keys appear, the one read last wins.
     */
    @SerializedName(value = "name", alternate = "cubeId")
    public String cubeId;

    public String displayName;

    public String avatar;

    public User() {}

    public User(String cubeId) {
        this.cubeId = cubeId;
    }

    @Override
    public String toString() {
        return "User{" +
                "cubeId='" + cubeId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
