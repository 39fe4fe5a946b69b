// Stand-in for Android's media provider under Robolectric (which has none): answers the app's MediaStore queries from the image and video files on external storage.
package ios.iphone.gallery.stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Authority {@code media}. Register it in a Robolectric test or start command with
 * {@code Robolectric.setupContentProvider(MediaStoreProvider.class, "media")}.
 *
 * <p>Every call rebuilds an in-memory SQLite table from the files under
 * {@link Environment#getExternalStorageDirectory()} and runs the caller's projection, selection,
 * arguments and sort order on it. URIs: {@code content://media/<volume>/images/media[/<id>]},
 * {@code .../video/media[/<id>]} and {@code .../file[/<id>]}; any other media URI (thumbnails,
 * audio) answers an empty cursor. Files in hidden folders (a segment starting with '.') or under
 * a folder holding {@code .nomedia} are not media, as on Android. {@code _id} is fixed per path
 * while the provider lives. {@code delete} deletes the rows' files, as Android does; {@code insert} (by {@code _data}) and the scanner's
 * {@code scan_file} call, which {@code MediaScannerConnection#connect()/scanFile(path, type)}
 * makes, answer the row's URI; {@code update} changes nothing and answers the matching row count.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final int IMAGE = 1, VIDEO = 3; // MediaStore.Files.FileColumns.MEDIA_TYPE_*
    private static final String TABLE = "files";
    private static final String[] IMAGE_EXT = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};
    private static final String[] IMAGE_MIME = {"image/jpeg", "image/jpeg", "image/png", "image/gif", "image/webp", "image/bmp"};
    private static final String[] VIDEO_EXT = {"mp4", "3gp", "mkv", "webm", "avi", "mov"};
    private static final String[] VIDEO_MIME = {"video/mp4", "video/3gpp", "video/x-matroska", "video/webm", "video/avi", "video/quicktime"};

    private final Map<String, Long> idByPath = new HashMap<>();
    /** path -> {lastModified, length, width, height, duration} (0 = unknown). */
    private final Map<String, long[]> metadata = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int type = mediaType(uri);
        if (type < 0) {
            return new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }
        Cursor c = select(uri, type, projection, selection, selectionArgs, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values == null ? null : values.getAsString("_data");
        return path == null ? null : scan(new File(path));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int type = mediaType(uri);
        if (type < 0) {
            return 0;
        }
        int count = 0;
        Cursor c = select(uri, type, new String[]{"_data"}, selection, selectionArgs, null);
        try {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (new File(path).delete()) {
                    count++;
                }
            }
        } finally {
            c.close();
        }
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int type = mediaType(uri);
        if (type < 0) {
            return 0;
        }
        Cursor c = select(uri, type, new String[]{"_id"}, selection, selectionArgs, null);
        try {
            if (c.getCount() > 0) {
                notifyChanged();
            }
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** {@code MediaStore.scanFile(resolver, file)}: method "scan_file", arg the path; answers the row's URI. */
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method) || arg == null) {
            return super.call(method, arg, extras);
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
        return out;
    }

    @Override
    public synchronized String getType(Uri uri) {
        int type = mediaType(uri);
        if (type < 0) {
            return null;
        }
        if (idOf(uri) == null) {
            return "vnd.android.cursor.dir/" + (type == IMAGE ? "image" : type == VIDEO ? "video" : "file");
        }
        Cursor c = select(uri, type, new String[]{"mime_type"}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int type = mediaType(uri);
        Cursor c = type < 0 || idOf(uri) == null ? null : select(uri, type, new String[]{"_data"}, null, null, null);
        try {
            if (c == null || !c.moveToFirst()) {
                throw new FileNotFoundException("No media row for " + uri);
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Media type a URI names: IMAGE, VIDEO, 0 for the files table, -1 for a table this stand-in does not hold. */
    private static int mediaType(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.isEmpty() || "internal".equals(s.get(0))) return -1; // the system's own sounds: none here
        if (s.size() >= 3 && "media".equals(s.get(2)) && "images".equals(s.get(1))) return IMAGE;
        if (s.size() >= 3 && "media".equals(s.get(2)) && "video".equals(s.get(1))) return VIDEO;
        if (s.size() >= 2 && "file".equals(s.get(1))) return 0;
        return -1;
    }

    /** The row id at the end of a single-item URI, or null for a collection. */
    private static Long idOf(Uri uri) {
        List<String> s = uri.getPathSegments();
        int idAt = "file".equals(s.get(1)) ? 2 : 3;
        if (s.size() <= idAt) return null;
        try {
            return Long.parseLong(s.get(idAt));
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * Builds an in-memory table from the files on storage, runs the query on it and answers a copy of the
     * result, so a later call cannot change a cursor that a caller still holds.
     */
    private Cursor select(Uri uri, int type, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " title TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER,"
                    + " date_modified INTEGER, datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                    + " width INTEGER, height INTEGER, duration INTEGER)");
            File root = Environment.getExternalStorageDirectory();
            if (root != null) {
                db.beginTransaction();
                try {
                    walk(db, root);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(TABLE);
            Long id = idOf(uri);
            qb.appendWhere((type == 0 ? "media_type IN (1,3)" : "media_type=" + type) + (id != null ? " AND _id=" + id : ""));
            Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            try {
                MatrixCursor out = new MatrixCursor(c.getColumnNames(), c.getCount());
                while (c.moveToNext()) {
                    Object[] row = new Object[c.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        switch (c.getType(i)) {
                            case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                            case Cursor.FIELD_TYPE_INTEGER: row[i] = c.getLong(i); break;
                            case Cursor.FIELD_TYPE_FLOAT: row[i] = c.getDouble(i); break;
                            default: row[i] = c.getString(i);
                        }
                    }
                    out.addRow(row);
                }
                return out;
            } finally {
                c.close();
            }
        } finally {
            db.close();
        }
    }

    private void walk(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                walk(db, f);
                continue;
            }
            String path = f.getAbsolutePath();
            int type = typeOf(f.getName());
            if (type == 0) {
                continue;
            }
            db.insert(TABLE, null, row(f, path, type));
        }
    }

    private ContentValues row(File f, String path, int type) {
        long[] m = metadata(f, path, type);
        String name = f.getName();
        File parent = f.getParentFile();
        ContentValues v = new ContentValues();
        v.put("_id", idFor(path));
        v.put("_data", path);
        v.put("_display_name", name);
        v.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("mime_type", mimeOf(name));
        v.put("media_type", type);
        v.put("_size", f.length());
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("datetaken", f.lastModified());
        v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", parent.getName());
        if (m[2] > 0 && m[3] > 0) {
            v.put("width", m[2]);
            v.put("height", m[3]);
        }
        if (type == VIDEO && m[4] > 0) {
            v.put("duration", m[4]);
        }
        return v;
    }

    /** Width, height and duration as the scanner reads them, kept until the file changes. */
    private long[] metadata(File f, String path, int type) {
        long[] m = metadata.get(path);
        if (m != null && m[0] == f.lastModified() && m[1] == f.length()) {
            return m;
        }
        m = new long[]{f.lastModified(), f.length(), 0, 0, 0};
        if (type == IMAGE) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            m[2] = o.outWidth;
            m[3] = o.outHeight;
        } else {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(path);
                m[2] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                m[3] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                m[4] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
                // not a readable video: the scanner leaves these columns empty
            } finally {
                try {
                    r.release();
                } catch (IOException | RuntimeException ignored) {
                }
            }
        }
        metadata.put(path, m);
        return m;
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Scans one file (insert by _data, or the scanner): its row's URI, or null when it is not media on storage. */
    private Uri scan(File file) {
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !file.isFile()) {
            return null;
        }
        String path = file.getAbsolutePath();
        try { // MediaScannerConnection hands over canonical paths
            String canonRoot = root.getCanonicalPath(), canon = file.getCanonicalPath();
            if (canon.startsWith(canonRoot + "/")) {
                path = root.getAbsolutePath() + canon.substring(canonRoot.length());
            }
        } catch (IOException ignored) {
        }
        String rootPath = root.getAbsolutePath();
        if (!path.startsWith(rootPath + "/")) {
            return null;
        }
        String relative = path.substring(rootPath.length() + 1);
        if (relative.startsWith(".") || relative.contains("/.")) {
            return null;
        }
        for (File d = new File(path).getParentFile(); d != null && d.getAbsolutePath().startsWith(rootPath); d = d.getParentFile()) {
            if (new File(d, ".nomedia").exists()) {
                return null;
            }
        }
        int type = typeOf(file.getName());
        if (type == 0) {
            return null;
        }
        boolean known = idByPath.containsKey(path);
        Uri uri = ContentUris.withAppendedId(Uri.parse(type == IMAGE
                ? "content://media/external/images/media" : "content://media/external/video/media"), idFor(path));
        if (!known) {
            notifyChanged();
        }
        return uri;
    }

    private long idFor(String path) {
        Long id = idByPath.get(path);
        if (id == null) {
            id = (long) idByPath.size() + 1;
            idByPath.put(path, id);
        }
        return id;
    }

    private static int typeOf(String name) {
        if (name.lastIndexOf('.') < 0) return 0;
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return Arrays.asList(IMAGE_EXT).contains(ext) ? IMAGE : Arrays.asList(VIDEO_EXT).contains(ext) ? VIDEO : 0;
    }

    private static String mimeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        int i = Arrays.asList(IMAGE_EXT).indexOf(ext);
        return i >= 0 ? IMAGE_MIME[i] : VIDEO_MIME[Arrays.asList(VIDEO_EXT).indexOf(ext)];
    }

    private void notifyChanged() {
        for (String table : new String[]{"images/media", "video/media", "file"}) {
            getContext().getContentResolver().notifyChange(Uri.parse("content://media/external/" + table), null);
        }
    }
}
