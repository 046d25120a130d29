package com.pridelin.nixiba.model;

import java.util.ArrayList;

public final class ItemList {
    /**
     * Raw list, so element types are unchecked. allLoaded starts false.
     */
    public ArrayList entries;
    public boolean allLoaded;
}
