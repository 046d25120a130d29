/*
 * Stores ContentItems through saveContent with only the fields the queries sort and filter on set,
 * then reads them back with queryPage and getContentByType. The tests compare the order of the
 * server ids that come back. save() builds and stores one row, and ids() reduces a result list to
 * its ids.
 */
package com.pridelin.nixiba.cache;

import static org.junit.Assert.assertEquals;

import com.pridelin.nixiba.model.ContentItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentCacheTest {
	ContentCache cache;

	@Before
	public void setUp() {
		cache = new ContentCache(RuntimeEnvironment.getApplication());
	}

	void save(String type, long page, long id, int share, int comment, String time) {
		ContentItem item = new ContentItem();
		item.typeId = type;
		item.pageIndex = page;
		item.serverId = id;
		item.share = share;
		item.comment = comment;
		item.time = time;
		cache.saveContent(item);
	}

	static List<Long> ids(ArrayList items) {
		List<Long> ids = new ArrayList<>();
		for (Object o : items) {
			ids.add(((ContentItem) o).serverId);
		}
		return ids;
	}

	/** A page of B lists by shares, of C by comments, the newer first on ties; other types by server id, highest first. */
	@Test
	public void pageOrders() {
		for (String type : new String[] { "A", "B", "C" }) {
			// Each type gets four rows. Three are on page 3: 1001 and 1003 tie on shares, 1002 and
			// 1003 tie on comments. The fourth is on page 2 with the highest counts and must not
			// appear in a page-3 query.
			save(type, 3, 1001, 5, 7, "2024-01-01 10:00:00");
			save(type, 3, 1002, 9, 1, "2024-01-01 09:00:00");
			save(type, 3, 1003, 5, 1, "2024-01-02 10:00:00");
			save(type, 2, 1004, 99, 99, "2024-01-03 10:00:00");
		}
		// B sorts by shares: 1002 has 9, then 1001 and 1003 tie at 5, and 1003 comes first because
		// it is a day newer.
		assertEquals(Arrays.asList(1002L, 1003L, 1001L), ids(cache.queryPage("B", 3)));
		// C sorts by comments: 1001 has 7, then 1002 and 1003 tie at 1, and 1003 comes first
		// because it is newer.
		assertEquals(Arrays.asList(1001L, 1003L, 1002L), ids(cache.queryPage("C", 3)));
		assertEquals(Arrays.asList(1003L, 1002L, 1001L), ids(cache.queryPage("A", 3)));
	}

	/**
	 * A type's list starts with its two highest pages, the highest first; page -150 (offline)
	 * takes every stored row of every type, highest server id first.
	 */
	@Test
	public void newestPagesAndAllRows() {
		save("A", 1, 2001, 0, 0, "");
		save("A", 2, 2002, 0, 0, "");
		save("A", 4, 2004, 0, 0, "");
		save("A", 3, 2003, 0, 0, "");
		save("B", 9, 2009, 0, 0, "");
		// Pages were saved out of order (4 before 3), yet the result is 4 then 3, and B's page 9
		// is not taken.
		assertEquals(Arrays.asList(2004L, 2003L), ids(cache.getContentByType("A")));
		// The type argument does not narrow this query: B's row comes first by its highest id,
		// then all of A's rows.
		assertEquals(Arrays.asList(2009L, 2004L, 2003L, 2002L, 2001L), ids(cache.queryPage("A", -150)));
	}
}
