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
	private static final int MAX_QUERY_COUNT = 150;
	Context context;
	ContentDbHelper dbHelper;
	/**
	 * Every instance shares this one static monitor, so all database work in the class runs one
	 * call at a time. Methods that call other locked methods (getContentByType, saveContent) rely
	 * on Java monitors being reentrant.
	 */
	static Object lock = new Object();
	public ContentCache(Context ctx) {
		this.context = ctx;
		this.dbHelper = new ContentDbHelper(this.context);
	}
	
	public final ArrayList getTypes()
	  {
	    synchronized (lock)
	    {
	      ArrayList localArrayList = new ArrayList();
	      Cursor localCursor = null;
	      SQLiteDatabase localSQLiteDatabase = null;
	      try
	      {
	        localSQLiteDatabase = this.dbHelper.getReadableDatabase();
	        localCursor = localSQLiteDatabase.query("typetable", null, null, null, null, null, null);
	        if ((localCursor != null) && (localCursor.getCount() != 0))
	          while (localCursor.moveToNext())
	          {
	            ImageEntry localImageEntry = new ImageEntry();
	            // ImageEntry.value holds serverid and ImageEntry.id holds thumbnail. saveType
	            // writes the same mapping, so the two must change together.
	            localImageEntry.value = localCursor.getString(localCursor.getColumnIndexOrThrow("serverid"));
	            localImageEntry.id = localCursor.getString(localCursor.getColumnIndexOrThrow("thumbnail"));
	            localImageEntry.name = localCursor.getString(localCursor.getColumnIndexOrThrow("name"));
	            localArrayList.add(localImageEntry);
	          }
	      }
	      catch (Exception localException)
	      {
	      }
	      finally
	      {
	        closeQuietly(localCursor, localSQLiteDatabase);
	      }
	      return localArrayList;
	    }
  }
	
	public final void clearTypes() {
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = this.dbHelper.getWritableDatabase();	
				// Rows whose serverid is empty, or NULL, since NULL != '' is not true in SQL, are
				// kept.
				db.delete("typetable", "serverid!=''", null);					
			} catch (Exception e) {
				
			} finally {
				closeQuietly(null, db);
			}			
	    }
	}
	
	public final void saveType(ImageEntry paramImageEntry)
	  {
	    synchronized (lock)
	    {
	      SQLiteDatabase localSQLiteDatabase = null;
	      try
	      {
	        localSQLiteDatabase = this.dbHelper.getWritableDatabase();
	        ContentValues localContentValues = new ContentValues();
	        localContentValues.put("serverid", paramImageEntry.value);
	        localContentValues.put("name", paramImageEntry.name);
	        localContentValues.put("thumbnail", paramImageEntry.id);
	        localSQLiteDatabase.insert("typetable", null, localContentValues);
	      }
	      catch (Exception localException)
	      {
	      }
	      finally
	      {
	        closeQuietly(null, localSQLiteDatabase);
	      }
	    }
	  }
	
	/**
	 * The database is closed after every call, so each method reopens it through the helper.
	 */
	private static void closeQuietly(Cursor paramCursor, SQLiteDatabase paramSQLiteDatabase)
	  {
	    if (paramCursor != null)
	      paramCursor.close();
	    if (paramSQLiteDatabase != null)
	      paramSQLiteDatabase.close();
	  }

	  private long getMaxPageIndex(String paramString)
	  {
	    synchronized (lock)
	    {
	      SQLiteDatabase localSQLiteDatabase = null;
	      Cursor localCursor = null;
	      long l = -1L;
	      try
	      {
	        localSQLiteDatabase = this.dbHelper.getReadableDatabase();
	        // The limit rides inside the ORDER BY text because query() has no separate place for
	        // it here. The loop therefore reads at most one row, the highest pageindex.
	        localCursor = localSQLiteDatabase.query("content", null, "typeid=?", new String[] { paramString }, null, null, "pageindex DESC limit 1");
	        if ((localCursor != null) && (localCursor.getCount() != 0))
	          while (localCursor.moveToNext())
	            l = localCursor.getLong(localCursor.getColumnIndexOrThrow("pageindex"));
	      }
	      catch (Exception localException)
	      {
	      }
	      finally
	      {
	        closeQuietly(localCursor, localSQLiteDatabase);
	      }
	      Logger.log("star", "maxid:" + l);
	      return l;
	    }
	  }

	  /**
	   * The cursor must contain every column read here, or getColumnIndexOrThrow throws. The
	   * callers swallow that, which turns a schema mismatch into an empty result.
	   */
	  private static ContentItem cursorToItem(Cursor paramCursor)
	  {
	    ContentItem localContentItem = new ContentItem();
	    localContentItem.title = paramCursor.getString(paramCursor.getColumnIndexOrThrow("title"));
	    localContentItem.content = paramCursor.getString(paramCursor.getColumnIndexOrThrow("content"));
	    localContentItem.pageIndex = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("pageindex"));
	    localContentItem.imageUrl = paramCursor.getString(paramCursor.getColumnIndexOrThrow("imageurl"));
	    localContentItem.targetUrl = paramCursor.getString(paramCursor.getColumnIndexOrThrow("targeturl"));
	    localContentItem.time = paramCursor.getString(paramCursor.getColumnIndexOrThrow("time"));
	    localContentItem.comment = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("comment"));
	    localContentItem.share = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("share"));
	    localContentItem.up = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("up"));
	    localContentItem.fav = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("fav"));
	    localContentItem.serverId = paramCursor.getLong(paramCursor.getColumnIndexOrThrow("serverid"));
	    localContentItem.isGif = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("isgif"));
	    localContentItem.typeId = paramCursor.getString(paramCursor.getColumnIndexOrThrow("typeid"));
	    localContentItem.state = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("state"));
	    localContentItem.navInsertTime = paramCursor.getString(paramCursor.getColumnIndexOrThrow("navinserttime"));
		localContentItem.serverTime = paramCursor.getString(paramCursor.getColumnIndexOrThrow("servertime"));
	    int hasDing = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("hasding"));
	    int hasFav = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("hasfav"));
	    // The flags are written as Boolean and read back as an int, where any value above zero
	    // counts as true.
	    localContentItem.hasDing = hasDing > 0 ? true:false;
	    localContentItem.hasFav = hasFav > 0 ? true:false;
	    localContentItem.imgWidth = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("imgwidth"));
	    localContentItem.imgHeight = paramCursor.getInt(paramCursor.getColumnIndexOrThrow("imgheight"));
	    return localContentItem;
	  }

	  public final ArrayList getContentByType(String paramString)
	  {
	    synchronized (lock)
	    {
	      ArrayList localArrayList = new ArrayList();
	      // When the type has no rows, or the lookup fails, l is -1. Pages -1 and -2 are then
	      // queried and yield nothing. Otherwise, a max of 7 loads page 7 followed by page 6.
	      long l = getMaxPageIndex(paramString);
	      localArrayList.addAll(queryPage(paramString, l));
	      localArrayList.addAll(queryPage(paramString, l - 1L));
	      return localArrayList;
	    }
	  }
	  
	  public final ArrayList queryPage(String paramString, long paramLong)
	  {
	    synchronized (lock)
	    {
	      ArrayList localArrayList = new ArrayList();
	      Cursor localCursor = null;
	      SQLiteDatabase localSQLiteDatabase = null;
	      try
	      {
	        localSQLiteDatabase = this.dbHelper.getReadableDatabase();
	        String where = "pageindex=? and typeid=?";
	        String[] whereArgs = new String[] { String.valueOf(paramLong), paramString };
            String groupBy = null;
            String orderBy = null;
	        
	        // B sorts by shares and C sorts by comments, with the newest first on ties. Other
	        // types sort by serverid, highest first.
	        if(paramString.equals("B")) {
	        	orderBy = "share DESC ,time DESC";
	        } else if(paramString.equals("C")) {
	        	orderBy = "comment DESC ,time DESC";
	        } else if(paramString.equals("D")) {
	        	// favourites: every stored favourite, once per server id
	        	where = "hasfav='1'";
	        	whereArgs = null;
	        	orderBy = null;
	           // Grouping by serverid yields one row per server id, even when the same item is
	           // stored under several types.
	           groupBy = "serverid";
	        } else {
	        	orderBy = "serverid DESC";
	        	// Page index -150 acts as a sentinel rather than a real page. For types other than
	        	// B, C and D it also caps the result at MAX_QUERY_COUNT rows.
	        	if(paramLong == -150L)
	        		orderBy += " limit "+MAX_QUERY_COUNT;
	        }
	        // page index -150 selects across all pages and types
	        if(paramLong == -150L) {
	        	where = null;
	        	whereArgs = null;
	        }
	        localCursor = localSQLiteDatabase.query("content", null, where, whereArgs, groupBy, null, orderBy);
	        if ((localCursor != null) && (localCursor.getCount() != 0))
	        {
	          localArrayList = new ArrayList();
	          while (localCursor.moveToNext())
	          {
	            ContentItem localContentItem = cursorToItem(localCursor);
	            localArrayList.add(localContentItem);
	          }
	        }
	      }
	      catch (Exception localException)
	      {
	      }
	      finally
	      {
	        closeQuietly(localCursor, localSQLiteDatabase);
	      }
	      return localArrayList;
	    }
	  }

	  public final ArrayList getPageCounts()
	  {
	    synchronized (lock)
	    {
	      ArrayList localArrayList = new ArrayList();
	      Cursor localCursor = null;
	      SQLiteDatabase localSQLiteDatabase = null;
	      try
	      {
	        localSQLiteDatabase = this.dbHelper.getReadableDatabase();
	        // This counts rows per page for type A only, newest 15 pages first. For each page,
	        // Link.text carries the page index and Link.href carries the row count, both as
	        // strings.
	        localCursor = localSQLiteDatabase.query("content", new String[] { "count(*) as num", "pageindex" }, "typeid='A'", null, "pageindex", null, "pageindex DESC limit 15");
	        if ((localCursor != null) && (localCursor.getCount() != 0))
	          while (localCursor.moveToNext())
	          {
	            String str1 = localCursor.getString(localCursor.getColumnIndexOrThrow("pageindex"));
	            String str2 = localCursor.getString(localCursor.getColumnIndexOrThrow("num"));
	            Logger.log("star", "pageindex:" + str1 + ";" + str2);
	            Link localLink = new Link();
	            localLink.text = str1;
	            localLink.href = str2;
	            localArrayList.add(localLink);
	          }
	      }
	      catch (Exception localException)
	      {
	      }
	      finally
	      {
	        closeQuietly(localCursor, localSQLiteDatabase);
	      }
	      return localArrayList;
	    }
	  }

	  private ContentItem findContent(ContentItem paramContentItem)
	  {
	    synchronized (lock)
	    {
	      if (paramContentItem == null)
	        return null;
	      SQLiteDatabase localSQLiteDatabase = null;
	      Cursor localCursor = null;
	      try
	      {
	        localSQLiteDatabase = this.dbHelper.getReadableDatabase();
	        // An item is identified by the pair serverid and typeid, so the same server id under
	        // two types is two separate rows.
	        localCursor = localSQLiteDatabase.query("content", null, "serverid=? and typeid=?", new String[] { String.valueOf(paramContentItem.serverId), paramContentItem.typeId }, null, null, null);
	        if (localCursor != null)
	          if (localCursor.getCount() > 0)
	          {
	            localCursor.moveToFirst();
	            ContentItem localContentItem = cursorToItem(localCursor);
	            return localContentItem;
	          }
	      }
	      catch (Exception localException)
	      {
	      }
	      finally
	      {
	        closeQuietly(localCursor, localSQLiteDatabase);
	      }
	      return null;
	    }
	  }

	  public final void deleteContent(String paramString)
	  {
	    synchronized (lock)
	    {
	      SQLiteDatabase localSQLiteDatabase = null;
	      try
	      {
	        localSQLiteDatabase = this.dbHelper.getWritableDatabase();
	        // Rows the user marked as favourite survive clearing a type, so they stay visible to
	        // the D query.
	        localSQLiteDatabase.delete("content", "typeid=? and hasfav!=?", new String[] { paramString, "1" });
	      }
	      catch (Exception localException)
	      {
	        Logger.log("star", "deleteContent exception");
	      }
	      finally
	      {
	        closeQuietly(null, localSQLiteDatabase);
	      }
	    }
	  }

	  public final void updateCount(ContentItem paramContentItem)
	  {
	    synchronized (lock)
	    {
	      SQLiteDatabase localSQLiteDatabase = null;
	      try
	      {
	        localSQLiteDatabase = this.dbHelper.getWritableDatabase();
	        ContentValues localContentValues = new ContentValues();
	        localContentValues.put("comment", Integer.valueOf(paramContentItem.comment));
	        localContentValues.put("up", Integer.valueOf(paramContentItem.up));
	        localContentValues.put("fav", Integer.valueOf(paramContentItem.fav));
	        localContentValues.put("hasfav", Boolean.valueOf(paramContentItem.hasFav));
	        localContentValues.put("hasding", Boolean.valueOf(paramContentItem.hasDing));
	        localContentValues.put("navinserttime", AppHelper.formatDateTime(System.currentTimeMillis()));
	        // This matches on serverid only, unlike the other lookups. The counts and flags are
	        // therefore written to every type's copy of the item, and navinserttime is stamped
	        // with the current time.
	        localSQLiteDatabase.update("content", localContentValues, "serverid=?", new String[] {String.valueOf(paramContentItem.serverId)});
	      }
	      catch (Exception localException)
	      {
	        Logger.log("star", "updateCountContent exception");
	      }
	      finally
	      {
	        closeQuietly(null, localSQLiteDatabase);
	      }
	    }
	  }
	  
	  /**
	   * The existence check and the write happen under the same lock, so no other call can insert
	   * the same item in between.
	   */
	  public final void saveContent(ContentItem contentItem) {
			synchronized (lock) {
				if (contentItem == null) return;
				ContentItem oldItem = findContent(contentItem);

				SQLiteDatabase db = null;
				// The update branch does not write typeid, hasding or hasfav. This keeps the row's
				// type and the flags the user set, while server data is refreshed.
				if (oldItem != null) {
					Logger.log("star", "isexist:true");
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
							// An empty navInsertTime leaves the stored time untouched instead of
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
