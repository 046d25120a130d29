/*
 * Plain holder of text fields and an image URL for one detail record.
 */
package com.pridelin.nixiba.model;

public final class Details {
    public String author;
    public String date;
    public String description;
    public String imageUrl;
    public String tag;
    public String title;
}
