/*
 * Holds two lists of RecordList1, recordList and refunds, each behind a getter and setter. Both
 * are null until set, and toString prints both lists.
 */
package com.briralin.carspiner.json;

import java.util.List;

public class PageBean
{
    private List<RecordList1> recordList;
    
    private List<RecordList1> refunds;
    
    /** 获取：recordList */
    public List<RecordList1> getRecordList()
    {
        // The stored list itself is returned, not a copy, so a caller that adds to it changes this
        // bean.
        return recordList;
    }
    
    /** 设置：recordList */
    public void setRecordList(List<RecordList1> recordList)
    {
        this.recordList = recordList;
    }
    
    /** 获取：refunds */
    public List<RecordList1> getRefunds()
    {
        return refunds;
    }
    
    /** 设置：refunds */
    public void setRefunds(List<RecordList1> refunds)
    {
        this.refunds = refunds;
    }
    
    @Override
    public String toString()
    {
        return "PageBean{" +
            "recordList=" + recordList +
            ", refunds=" + refunds +
            '}';
    }
}
