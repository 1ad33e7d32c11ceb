/*
 * Holds the consult a peer sent; the field is public and is also returned by the getter.
 */
package cube.service.media.model;

import cube.service.media.Consult;

/**
 * 对端发来的媒体协商（consult-notify 的数据）。
 */
public class ConsultnotifyData {

    public Consult consult;

    public Consult getConsult() {
        return consult;
    }
}
