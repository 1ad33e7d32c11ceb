/*
 * Serializable reply holder whose single public list holds the pinned recent contacts the server
 * returned.
 */
package cube.data.model.reponse;

import cube.service.contact.model.CubeContact;

import java.io.Serializable;
import java.util.List;

/**
 * 置顶的最近联系人（/recent/message/top/list/）的应答数据。
 */
public class RecentContactData implements Serializable {

    public List<CubeContact> list;
}
