/*
 * Serializable reply holder whose single public list carries the groups returned by the query.
 */
package cube.data.model.reponse;

import cube.service.group.model.Group;

import java.io.Serializable;
import java.util.List;

/**
 * 按标识查询群组（v3/groups）的应答数据。
 */
public class GroupListData implements Serializable {

    public List<Group> groups;
}
