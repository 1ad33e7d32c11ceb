/*
 * Paging parameters: offset and count pick records, since and until bound by timestamp, total
 * gives overall size.
 */
package cube.service.common.model;

/**
 * 翻页对象。
 */
public class PageInfo {

    public long offset;

    /**
     * 记录数量。
     */
    public long count;

    /**
     * 翻页起始时间戳。
     */
    public long since;

    /**
     * 翻页结束时间戳。
     */
    public long until;

    /**
     * 总记录数。
     */
    public long total;
}
