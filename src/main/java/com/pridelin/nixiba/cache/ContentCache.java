/*
 * Keeps a local SQLite copy of a type list and of content items so screens can be filled without
 * the network. Every public method takes one static lock, opens the database from the helper, runs
 * a single query, insert, update or delete, and closes the database again in a finally block.
 * Errors are swallowed or only logged, so reads return an empty list or null instead of throwing.
 * Content rows are keyed by server id plus type id and grouped into numbered pages. saveContent
 * chooses between update and insert by first reading the row through findContent.
 */
package com.pridelin.nixiba.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pridelin.nixiba.model.ContentItem;
import com.pridelin.nixiba.model.ImageEntry;
import com.pridelin.nixiba.model.Link;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.Logger;

import java.util.ArrayList;

public final class ContentCache {
	/**
	 * Row cap appended to the ordering clause when queryPage is asked for page -150 with a type
	 * other than B, C or D.
	 */
	private static final int MAX_QUERY_COUNT = 150;
	Context context;
	ContentDbHelper dbHelper;
	/**
	 * Static, so every ContentCache instance shares one monitor and database access from different
	 * instances is serialized too.
	 */
	static Object lock = new Object();
	/**
	 * Only builds the helper; no database is opened until a method runs.
	 */
	public ContentCache(Context ctx) {
		this.context = ctx;
		this.dbHelper = new ContentDbHelper(this.context);
	}
	
	/**
	 * Reads every row of typetable into ImageEntry objects. It returns an empty list when the
	 * table is empty, the database cannot be opened or a column is missing.
	 */
	public final ArrayList getTypes()
	  {
	    synchronized (lock)
	    {
	      ArrayList resultList = new ArrayList();
	      Cursor cacheCursor = null;
	      SQLiteDatabase cacheDb = null;
	      try
	      {
	        cacheDb = this.dbHelper.getReadableDatabase();
	        cacheCursor = cacheDb.query("typetable", null, null, null, null, null, null);
	        if ((cacheCursor != null) && (cacheCursor.getCount() != 0))
	          while (cacheCursor.moveToNext())
	          {
	            ImageEntry categoryEntry = new ImageEntry();
	            // The serverid column goes into value and the thumbnail column into id; saveType
	            // writes them back the same way, so the two must stay in step.
	            categoryEntry.value = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("serverid"));
	            categoryEntry.id = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("thumbnail"));
	            categoryEntry.name = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("name"));
	            resultList.add(categoryEntry);
	          }
	      }
	      catch (Exception ignoredException)
	      {
	      }
	      finally
	      {
	        closeQuietly(cacheCursor, cacheDb);
	      }
	      return resultList;
	    }
  }
	
	public final void clearTypes() {
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = this.dbHelper.getWritableDatabase();	
				// Rows whose serverid is an empty string or NULL survive, since SQL does not count
				// NULL != '' as true.
				db.delete("typetable", "serverid!=''", null);					
			} catch (Exception e) {
				
			} finally {
				closeQuietly(null, db);
			}			
	    }
	}
	
	/**
	 * Inserts one type row with no duplicate check, so saving the same entry twice without
	 * clearTypes stores it twice.
	 */
	public final void saveType(ImageEntry categoryEntry)
	  {
	    synchronized (lock)
	    {
	      SQLiteDatabase cacheDb = null;
	      try
	      {
	        cacheDb = this.dbHelper.getWritableDatabase();
	        ContentValues rowValues = new ContentValues();
	        rowValues.put("serverid", categoryEntry.value);
	        rowValues.put("name", categoryEntry.name);
	        rowValues.put("thumbnail", categoryEntry.id);
	        cacheDb.insert("typetable", null, rowValues);
	      }
	      catch (Exception ignoredException)
	      {
	      }
	      finally
	      {
	        closeQuietly(null, cacheDb);
	      }
	    }
	  }
	
	/**
	 * Either argument may be null, which lets write paths pass only the database.
	 */
	private static void closeQuietly(Cursor cacheCursor, SQLiteDatabase cacheDb)
	  {
	    if (cacheCursor != null)
	      cacheCursor.close();
	    if (cacheDb != null)
	      cacheDb.close();
	  }

	  /**
	   * Returns the highest pageindex stored for the type, or -1 when the type has no rows or the
	   * query fails. The descending order with limit 1 leaves at most one row, so the loop reads a
	   * single value.
	   */
	  private long getMaxPageIndex(String typeKey)
	  {
	    synchronized (lock)
	    {
	      SQLiteDatabase cacheDb = null;
	      Cursor cacheCursor = null;
	      long l = -1L;
	      try
	      {
	        cacheDb = this.dbHelper.getReadableDatabase();
	        cacheCursor = cacheDb.query("content", null, "typeid=?", new String[] { typeKey }, null, null, "pageindex DESC limit 1");
	        if ((cacheCursor != null) && (cacheCursor.getCount() != 0))
	          while (cacheCursor.moveToNext())
	            l = cacheCursor.getLong(cacheCursor.getColumnIndexOrThrow("pageindex"));
	      }
	      catch (Exception ignoredException)
	      {
	      }
	      finally
	      {
	        closeQuietly(cacheCursor, cacheDb);
	      }
	      Logger.log("star", "maxid:" + l);
	      return l;
	    }
	  }

	  /**
	   * Copies one cursor row into a ContentItem; the cursor must already be on a row. A missing
	   * column throws IllegalArgumentException, which each caller catches.
	   */
	  private static ContentItem cursorToItem(Cursor cacheCursor)
	  {
	    ContentItem rowItem = new ContentItem();
	    rowItem.title = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("title"));
	    rowItem.content = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("content"));
	    rowItem.pageIndex = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("pageindex"));
	    rowItem.imageUrl = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("imageurl"));
	    rowItem.targetUrl = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("targeturl"));
	    rowItem.time = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("time"));
	    rowItem.comment = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("comment"));
	    rowItem.share = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("share"));
	    rowItem.up = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("up"));
	    rowItem.fav = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("fav"));
	    rowItem.serverId = cacheCursor.getLong(cacheCursor.getColumnIndexOrThrow("serverid"));
	    rowItem.isGif = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("isgif"));
	    rowItem.typeId = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("typeid"));
	    rowItem.state = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("state"));
	    rowItem.navInsertTime = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("navinserttime"));
		rowItem.serverTime = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("servertime"));
	    // The flags are stored as integers, and any value above zero becomes true, e.g. 1 gives
	    // true and 0 gives false.
	    int hasDing = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("hasding"));
	    int hasFav = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("hasfav"));
	    rowItem.hasDing = hasDing > 0;
	    rowItem.hasFav = hasFav > 0;
	    rowItem.imgWidth = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("imgwidth"));
	    rowItem.imgHeight = cacheCursor.getInt(cacheCursor.getColumnIndexOrThrow("imgheight"));
	    return rowItem;
	  }

	  /**
	   * Returns the newest two pages of a type, newest first. For example, with a highest page of
	   * 7, pages 7 and then 6 are appended. The nested calls take the same lock again, which Java
	   * monitors allow without blocking.
	   */
	  public final ArrayList getContentByType(String typeKey)
	  {
	    synchronized (lock)
	    {
	      ArrayList resultList = new ArrayList();
	      // With no rows the index is -1, so pages -1 and -2 are queried and both come back empty.
	      long l = getMaxPageIndex(typeKey);
	      resultList.addAll(queryPage(typeKey, l));
	      resultList.addAll(queryPage(typeKey, l - 1L));
	      return resultList;
	    }
	  }
	  
	  /**
	   * Builds the where, group and order clauses from the type key and the page number, then maps
	   * every row with cursorToItem. A null type key throws inside the try, and an empty list is
	   * returned.
	   */
	  public final ArrayList queryPage(String typeKey, long pageNo)
	  {
	    synchronized (lock)
	    {
	      ArrayList resultList = new ArrayList();
	      Cursor cacheCursor = null;
	      SQLiteDatabase cacheDb = null;
	      try
	      {
	        cacheDb = this.dbHelper.getReadableDatabase();
	        String where = "pageindex=? and typeid=?";
	        String[] whereArgs = new String[] { String.valueOf(pageNo), typeKey };
            String groupBy = null;
            String orderBy = null;
	        
	        // Type B is ordered by share count and C by comment count, each with newer time first
	        // on ties.
	        if(typeKey.equals("B")) {
	        	orderBy = "share DESC ,time DESC";
	        } else if(typeKey.equals("C")) {
	        	orderBy = "comment DESC ,time DESC";
	        } else if(typeKey.equals("D")) {
	        	// favourites: every stored favourite, once per server id
	        	where = "hasfav='1'";
	        	whereArgs = null;
	        	orderBy = null;
	           // Grouping by serverid returns one row per server id even when a favourite is
	           // stored under several types; the page number is ignored here.
	           groupBy = "serverid";
	        } else {
	        	orderBy = "serverid DESC";
	        	// The limit is smuggled into the order clause because query() appends it to the
	        	// SQL. So page -150 for these types returns at most the 150 newest rows by server
	        	// id.
	        	if(pageNo == -150L)
	        		orderBy += " limit "+MAX_QUERY_COUNT;
	        }
	        // page index -150 selects across all pages and types
	        if(pageNo == -150L) {
	        	where = null;
	        	whereArgs = null;
	        }
	        cacheCursor = cacheDb.query("content", null, where, whereArgs, groupBy, null, orderBy);
	        if ((cacheCursor != null) && (cacheCursor.getCount() != 0))
	        {
	          // Replaces the empty list; the result is the same either way.
	          resultList = new ArrayList();
	          while (cacheCursor.moveToNext())
	          {
	            resultList.add(cursorToItem(cacheCursor));
	          }
	        }
	      }
	      catch (Exception ignoredException)
	      {
	      }
	      finally
	      {
	        closeQuietly(cacheCursor, cacheDb);
	      }
	      return resultList;
	    }
	  }

	  /**
	   * Counts type A rows per page for the 15 highest page indexes, largest first.
	   */
	  public final ArrayList getPageCounts()
	  {
	    synchronized (lock)
	    {
	      ArrayList resultList = new ArrayList();
	      Cursor cacheCursor = null;
	      SQLiteDatabase cacheDb = null;
	      try
	      {
	        cacheDb = this.dbHelper.getReadableDatabase();
	        cacheCursor = cacheDb.query("content", new String[] { "count(*) as num", "pageindex" }, "typeid='A'", null, "pageindex", null, "pageindex DESC limit 15");
	        if ((cacheCursor != null) && (cacheCursor.getCount() != 0))
	          while (cacheCursor.moveToNext())
	          {
	            String pageIndexText = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("pageindex"));
	            String rowCountText = cacheCursor.getString(cacheCursor.getColumnIndexOrThrow("num"));
	            Logger.log("star", "pageindex:" + pageIndexText + ";" + rowCountText);
	            // Link is reused as a pair: text holds the page index and href holds the row
	            // count. For example, page 3 with 20 rows gives text "3" and href "20".
	            Link pageLink = new Link();
	            pageLink.text = pageIndexText;
	            pageLink.href = rowCountText;
	            resultList.add(pageLink);
	          }
	      }
	      catch (Exception ignoredException)
	      {
	      }
	      finally
	      {
	        closeQuietly(cacheCursor, cacheDb);
	      }
	      return resultList;
	    }
	  }

	  /**
	   * Looks up the stored row with the same server id and type id. It returns null for a null
	   * item, for no match or on any error.
	   */
	  private ContentItem findContent(ContentItem givenItem)
	  {
	    synchronized (lock)
	    {
	      if (givenItem == null)
	        return null;
	      SQLiteDatabase cacheDb = null;
	      Cursor cacheCursor = null;
	      try
	      {
	        cacheDb = this.dbHelper.getReadableDatabase();
	        cacheCursor = cacheDb.query("content", null, "serverid=? and typeid=?", new String[] { String.valueOf(givenItem.serverId), givenItem.typeId }, null, null, null);
	        if (cacheCursor != null)
	          if (cacheCursor.getCount() > 0)
	          {
	            cacheCursor.moveToFirst();
	            // The finally block still closes the cursor and database after this return, and
	            // the item is already built from the cursor by then.
	            return cursorToItem(cacheCursor);
	          }
	      }
	      catch (Exception ignoredException)
	      {
	      }
	      finally
	      {
	        closeQuietly(cacheCursor, cacheDb);
	      }
	      return null;
	    }
	  }

	  public final void deleteContent(String typeKey)
	  {
	    synchronized (lock)
	    {
	      SQLiteDatabase cacheDb = null;
	      try
	      {
	        cacheDb = this.dbHelper.getWritableDatabase();
	        // Clears one type's rows but keeps those marked as favourite, so type D can still list
	        // them.
	        cacheDb.delete("content", "typeid=? and hasfav!=?", new String[] { typeKey, "1" });
	      }
	      catch (Exception ignoredException)
	      {
	        Logger.log("star", "deleteContent exception");
	      }
	      finally
	      {
	        closeQuietly(null, cacheDb);
	      }
	    }
	  }

	  /**
	   * Writes the counters and the two flags, and stamps navinserttime with the current time.
	   */
	  public final void updateCount(ContentItem givenItem)
	  {
	    synchronized (lock)
	    {
	      SQLiteDatabase cacheDb = null;
	      try
	      {
	        cacheDb = this.dbHelper.getWritableDatabase();
	        ContentValues rowValues = new ContentValues();
	        rowValues.put("comment", Integer.valueOf(givenItem.comment));
	        rowValues.put("up", Integer.valueOf(givenItem.up));
	        rowValues.put("fav", Integer.valueOf(givenItem.fav));
	        // Booleans are stored as 1 or 0, the same form the hasfav='1' filter and
	        // cursorToItem's greater-than-zero test read.
	        rowValues.put("hasfav", Boolean.valueOf(givenItem.hasFav));
	        rowValues.put("hasding", Boolean.valueOf(givenItem.hasDing));
	        rowValues.put("navinserttime", AppHelper.formatDateTime(System.currentTimeMillis()));
	        // Matches on server id alone, so every cached copy of the item gets these values
	        // whatever its type, unlike saveContent, which matches type id too.
	        cacheDb.update("content", rowValues, "serverid=?", new String[] {String.valueOf(givenItem.serverId)});
	      }
	      catch (Exception ignoredException)
	      {
	        Logger.log("star", "updateCountContent exception");
	      }
	      finally
	      {
	        closeQuietly(null, cacheDb);
	      }
	    }
	  }
	  
	  /**
	   * Upserts one item. The lookup and the write run under one hold of the lock, so no other
	   * thread can insert the same row in between.
	   */
	  public final void saveContent(ContentItem contentItem) {
			synchronized (lock) {
				if (contentItem == null) return;
				// This read opens and closes its own database before the write path opens it
				// again.
				ContentItem oldItem = findContent(contentItem);

				SQLiteDatabase db = null;
				if (oldItem != null) {
					Logger.log("star", "isexist:true");
					// The stored flags win over the incoming ones and are written back into the
					// caller's object. The update below leaves the hasding, hasfav and typeid
					// columns untouched.
					contentItem.hasDing = oldItem.hasDing;
					contentItem.hasFav = oldItem.hasFav;
					synchronized (lock) {
						try {
							db = dbHelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("title", contentItem.title);
							values.put("content", contentItem.content);
							values.put("imageurl", contentItem.imageUrl);
							values.put("targeturl", contentItem.targetUrl);
							values.put("time", contentItem.time);
							values.put("comment", contentItem.comment);
							values.put("share", contentItem.share);
							values.put("up", contentItem.up);
							values.put("fav", contentItem.fav);
							values.put("serverid", contentItem.serverId);
							values.put("isgif", contentItem.isGif);
							values.put("state", contentItem.state);
							// An empty incoming time keeps the stored timestamp rather than
							// blanking it.
							if(!TextUtils.isEmpty(contentItem.navInsertTime))
							values.put("navinserttime", contentItem.navInsertTime);
							values.put("servertime", contentItem.serverTime);
							values.put("pageindex", Long.valueOf(contentItem.pageIndex));
							values.put("imgwidth", contentItem.imgWidth);
							values.put("imgheight", contentItem.imgHeight);
							db.update("content", values, "serverid=? AND typeid=?",
									new String[] { String.valueOf(contentItem.serverId), contentItem.typeId });
						} catch (Exception e) {
							Logger.log("star", "updateContent exception");
						} finally {
							closeQuietly(null, db);
						}
					}
				} else {
					Logger.log("star", "isexist:false");
					synchronized (lock) {
						try {
							db = dbHelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("title", contentItem.title);
							values.put("content", contentItem.content);
							values.put("imageurl", contentItem.imageUrl);
							values.put("targeturl", contentItem.targetUrl);
							values.put("time", contentItem.time);
							values.put("comment", contentItem.comment);
							values.put("share", contentItem.share);
							values.put("up", contentItem.up);
							values.put("fav", contentItem.fav);
							values.put("serverid", contentItem.serverId);
							values.put("isgif", contentItem.isGif);
							values.put("typeid", contentItem.typeId);
							values.put("state", contentItem.state);
							values.put("pageindex", Long.valueOf(contentItem.pageIndex));
							values.put("navinserttime", contentItem.navInsertTime);
							values.put("servertime", contentItem.serverTime);
							
							// A new row takes the caller's flags as given, since there is no
							// stored row to inherit them from.
							values.put("hasding", contentItem.hasDing);
							values.put("hasfav", contentItem.hasFav);
							
							values.put("imgwidth", contentItem.imgWidth);
							values.put("imgheight", contentItem.imgHeight);
							db.insert("content", null, values);
						} catch (Exception e) {
							Logger.log("star", "addContentToDb exception");
						} finally {
							closeQuietly(null, db);
						}
					}
				}
			}
		}
}
