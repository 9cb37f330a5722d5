/*
 * Plain holder for one history entry's number, numeric type and long date.
 */
package com.melvidex.historycleaner.model;

public class HistoryRecord {
    public String number;
    public int type;
    public long date;
}
