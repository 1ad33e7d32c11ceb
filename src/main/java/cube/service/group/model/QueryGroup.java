/*
 * Paged group query result: a state plus a data block with page information and the list of
 * groups.
 */
package cube.service.group.model;

import cube.service.common.model.PageInfo;
import cube.service.common.model.State;

import java.util.List;

/**
 * 查询群组。
 */
public class QueryGroup {

    public State state;

    public Data data;

    public static class Data {

        public PageInfo page;

        public List<Group> groups;
    }
}
