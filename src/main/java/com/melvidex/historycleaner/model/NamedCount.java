/*
 * Plain holder pairing a name with an integer id.
 */
package com.melvidex.historycleaner.model;

public class NamedCount {
    public String name;
    public int id;
}
