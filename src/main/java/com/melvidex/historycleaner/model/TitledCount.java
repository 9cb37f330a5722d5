/*
 * Plain holder pairing a number string with a contact id.
 */
package com.melvidex.historycleaner.model;

public class TitledCount {
    public String number;
    public int contactId;
}
