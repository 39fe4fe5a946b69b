package ios.iphone.gallery.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's media cache database (paths of the media already seen).
 */
public class MediaCache extends SQLiteOpenHelper {

    SQLiteDatabase database;

    public MediaCache(Context context) {
        super(context, "media_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE media (path TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public MediaCache open() {
        database = getWritableDatabase();
        return this;
    }
}
