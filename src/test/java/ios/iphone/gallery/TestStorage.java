package ios.iphone.gallery;

import ios.iphone.gallery.stubs.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;

/** Makes /storage/emulated/0 (the path the code names) Robolectric's external storage, with the media provider stand-in. */
public final class TestStorage {
    public static final File ROOT = new File("/storage/emulated/0");

    private TestStorage() {
    }

    /** Empties the storage folder and registers the media provider; call from each test's @Before. */
    public static void setUp() {
        // Clears what earlier tests wrote, so each test starts from an empty folder.
        delete(ROOT);
        ROOT.mkdirs();
        // Points the shadow's external storage at ROOT, so Environment and the hard-coded path
        // agree.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ROOT.getPath()));
        // Registered under "media", the MediaStore authority, so MediaStore queries reach the
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes a file of the given size under the storage folder, with the given age in minutes. */
    public static File file(String relativePath, int bytes, int minutesAgo) throws IOException {
        File file = new File(ROOT, relativePath);
        // Creates intermediate folders; relativePath must therefore contain at least one folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zero bytes; only size and age matter.
            out.write(new byte[bytes]);
        }
        // The 60000L keeps the product in long: as an int it would overflow from 35792 minutes
        // (about 25 days).
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
        return file;
    }

    /**
     * Depth-first, so each folder is empty before its own delete.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // ROOT itself is kept; only its contents go.
        if (!file.equals(ROOT)) {
            file.delete();
        }
    }
}
