package com.melvidex.historycleaner.model;

import java.util.ArrayList;

public class HistoryCategory {

    public String title;
    public int incomingCount;
    public int outgoingCount;
    public int missedCount;
    public NamedCount contact;
    public int contactId;
    public long lastCallDate = 0L;

    public ArrayList numbers = new ArrayList<>();

    public boolean selected = false;

    /**
     * contactId and lastCallDate are not part of this total.
     */
    public int getTotalCount() {
        return outgoingCount + missedCount + incomingCount;
    }

    /**
     * e.g. incoming 5, outgoing 2, missed 1 gives "5/2/1".
     */
    public String describeCounts() {
        return incomingCount + "/" + outgoingCount + "/" + missedCount;
    }

}
