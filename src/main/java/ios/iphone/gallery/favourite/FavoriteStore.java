/*
 * Keeps favourite media in a single SQLite table of URI and type rows and handles add, check, list
 * and remove requests against it. open must run before the other methods, since it creates the two
 * database handles they use; close releases both.
 */
package ios.iphone.gallery.favourite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FavoriteStore extends SQLiteOpenHelper {

    private SQLiteDatabase readableDb, writableDb;

    public FavoriteStore(Context context) {
        super(context, "FavouriteDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each row gets an autoincrement id. URI is not unique, so the same URI can be stored more
        // than once.
        String Query = "CREATE TABLE  IF NOT EXISTS Favourite ( id INTEGER PRIMARY KEY AUTOINCREMENT,  URI TEXT , type TEXT )";
        db.execSQL(Query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    public ArrayList<FavouriteItem> getFavourites(){
        ArrayList<FavouriteItem> list = new ArrayList<>();
        // The loop ends when moveToNext returns false. Any row that cannot be read is skipped, and
        // an empty table gives an empty list.
        Cursor cursor = readableDb.query("Favourite", null, null, null, null, null, null);
        try{
            while(true){
                try {
                    list.add(new FavouriteItem(cursor.getInt(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("URI")),cursor.getString(cursor.getColumnIndex("type"))));
                } catch (Exception e){
                }
                if(!cursor.moveToNext()){
                    break;
                }
            }
        } catch (Exception e){
        }
        return list;
    }

    public void addFavourite(String uri, String type) {
        ContentValues values = new ContentValues();
        values.put("URI", uri);
        values.put("type", type);
        writableDb.insert("Favourite", null, values);
    }

    /**
     * True when at least one row has exactly this URI. Any database error, including a call before
     * open, reports false.
     */
    public boolean isFavourite(String uri){
        String selectQuery = "SELECT * FROM Favourite WHERE URI = ? ;";
        boolean isFav = false;
        try{
            Cursor cursor = writableDb.rawQuery(selectQuery, new String[]{uri});
            try {
                if(cursor.getCount() > 0){
                    isFav = true;
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            isFav = false;
        }
        return isFav;
    }

    /**
     * Deletes every row with this URI, so duplicate rows are removed together.
     */
    public void removeFavourite(String uri){
        String deleteQuery = "DELETE FROM Favourite WHERE URI = ? ;";
        writableDb.execSQL(deleteQuery, new Object[]{uri});
    }

    public void open() {
        writableDb = this.getWritableDatabase();
        readableDb = this.getReadableDatabase();
    }

    @Override
    public void close() {
        writableDb.close();
        readableDb.close();
    }
}
