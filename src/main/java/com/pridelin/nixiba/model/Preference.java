/*
 * Key and value option with a selection flag that starts false.
 */
package com.pridelin.nixiba.model;

public final class Preference {
    public String key;
    public boolean selected = false;
    public String value;
}
