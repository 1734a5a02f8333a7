/*
 * Stores the download history in SQLite, in a single table, myTable, with one row per HistoryItem
 * and an autoincrement id. insert adds rows, getAll reads them newest first, hasUrlShare looks
 * them up by share URL, and deleteById removes them. An upgrade drops and recreates the table,
 * which throws away every existing row.
 */
package app.downloader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryDatabase extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run the next time the database opens, which wipes the history.
     */
    private static int databaseVersion = 1;
    private static String databaseName = "myDB";


    public HistoryDatabase(Context context) {
        super(context, databaseName, null, databaseVersion);

    }


    public void deleteById(int id) {
        // id is an int, so joining it into the statement yields a plain numeric comparison. An id
        // with no matching row deletes nothing.
        String selectQuery = "DELETE from myTable  where id=" + id + ";";
        this.getWritableDatabase().execSQL(selectQuery);
    }
    public boolean hasUrlShare(String urlShare) {
        boolean check = false;
        String selectQuery = "SELECT id FROM myTable where urlShare = ?;";
        SQLiteDatabase db = this.getReadableDatabase();
        // The URL is bound as a parameter, so its text is matched literally. String.valueOf turns
        // a null argument into the text "null".
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(urlShare)});
        // Returns true when at least one row matches. Several matching rows give the same result
        // as one.
        check = cursor.moveToFirst();
        cursor.close();           // dont forget to close this cursor
        return check;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sqlQuery = "CREATE TABLE IF NOT EXISTS myTable (id INTEGER  PRIMARY KEY AUTOINCREMENT,  " +
                "thumb TEXT, url TEXT,urlShare TEXT, username TEXT, avatar TEXT, caption TEXT, postId TEXT);";
        db.execSQL(sqlQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Any failure while dropping or recreating the table is swallowed.
            db.execSQL("DROP TABLE IF EXISTS myTable");
            onCreate(db);
        } catch (Exception e) {

        }
    }

    public void insert(HistoryItem item) {
        String query = "INSERT INTO myTable (thumb,url,urlShare,username,avatar,caption,postId) VALUES(?,?,?,?,?,?,?);";
        // Values bind in the statement's column order. id is left to AUTOINCREMENT, so item.id is
        // not used here.
        this.getWritableDatabase().execSQL(query, new Object[]{item.thumb, item.url, item.urlShare,
                item.username, item.avatar, item.caption, item.postId});
    }

    public List<HistoryItem> getAll() {
        List<HistoryItem> items = new ArrayList<>();
        String selectQuery = "SELECT * FROM myTable  order by id DESC;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // An empty table gives an empty list, never null.
        if (c.moveToFirst()) {
            do {
                HistoryItem item = new HistoryItem();
                item.id = c.getInt(c.getColumnIndex("id"));
                item.thumb = c.getString(c.getColumnIndex("thumb"));
                item.url = c.getString(c.getColumnIndex("url"));
                item.urlShare = c.getString(c.getColumnIndex("urlShare"));
                item.username = c.getString(c.getColumnIndex("username"));
                item.avatar = c.getString(c.getColumnIndex("avatar"));
                item.caption = c.getString(c.getColumnIndex("caption"));
                item.postId = c.getString(c.getColumnIndex("postId"));
                items.add(item);
            } while (c.moveToNext());
        }
        c.close();
        return items;
    }
}
