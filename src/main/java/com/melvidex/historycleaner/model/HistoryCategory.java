package com.melvidex.historycleaner.model;

import java.util.ArrayList;

public class HistoryCategory {

    public String title;
    public int historyCount;
    public int searchCount;
    public int contactCount;
    public NamedCount detail;
    public int checkedCount;
    public long size = 0L;

    public ArrayList entries = new ArrayList<>();

    public boolean selected = false;

    /**
     * checkedCount and size are not part of this total.
     */
    public int getTotalCount() {
        return searchCount + contactCount + historyCount;
    }

    /**
     * e.g. history 5, search 2, contact 1 gives "5/2/1".
     */
    public String describeCounts() {
        return historyCount + "/" + searchCount + "/" + contactCount;
    }

}
