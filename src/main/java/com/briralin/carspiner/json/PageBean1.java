/*
 * Single-field page wrapper whose only content is the typed list of topic records; it carries no
 * paging counters of its own.
 */
package com.briralin.carspiner.json;

import java.util.List;

/**
 * A pageBean whose recordList holds RecordList (topics), mapped by gson in ForumForumDao. PageBean
 * has the same shape but its list holds RecordList1, and callers declare List<RecordList>.
 */
public class PageBean1
{
    private List<RecordList> recordList;
    
    /** 获取：recordList */
    public List<RecordList> getRecordList()
    {
        return this.recordList;
    }
}
