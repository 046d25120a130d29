/*
 * Mutable record of one listed app, changed in place; the tests read status 2 as downloaded and 0
 * as reset.
 */
package com.pridelin.nixiba.model;

public final class AppItem {
    public String name;
    public String version;
    public String size;
    public String description;
    public String iconUrl;
    public String downloadUrl;
    public String packageName;
    public int status;
    public int progress;
}
