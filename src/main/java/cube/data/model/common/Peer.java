/*
 * Holds one cube identifier as a Serializable value whose serialVersionUID is fixed.
 */
package cube.data.model.common;

import java.io.Serializable;

public class Peer implements Serializable, Cloneable {

    private static final long serialVersionUID = -1748524757078550718L;

    /**
     * Stays null after the no-argument constructor until setCubeId is called.
     */
    private String cubeId = null;

    public Peer() {}

    public Peer(String cubeId) {
        this.cubeId = cubeId;
    }

    public String getCubeId() {
        return cubeId;
    }

    public void setCubeId(String cubeId) {
        this.cubeId = cubeId;
    }
}
