/*
 * Holds a link target and its display text as public strings.
 */
package com.pridelin.nixiba.model;

public final class Link {
    public String href;
    public String text;
}
