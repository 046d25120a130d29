/*
 * Mutable pair of public string fields, with no behavior.
 */
package com.pridelin.nixiba.model;

public final class KeyValue {
    public String key;
    public String value;
}
