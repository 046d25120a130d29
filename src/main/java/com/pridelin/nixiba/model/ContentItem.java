/*
 * Mutable, serializable record of one feed item: its text, image address and size, counters,
 * server and page ids, times kept as strings, and two boolean flags.
 */
package com.pridelin.nixiba.model;

import java.io.Serializable;

public final class ContentItem implements Serializable {
    public String title;
    public String content;
    public String imageUrl;
    public String targetUrl;
    public String time;
    public int comment;
    public int share;
    public int up;
    public int fav;
    public int isGif;
    public int state;
    public long serverId;
    public long pageIndex;
    public String typeId;
    public String navInsertTime;
    public String serverTime;
    public boolean hasDing;
    public boolean hasFav;
    public int imgWidth;
    public int imgHeight;
}
