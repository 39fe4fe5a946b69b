package ios.iphone.gallery.Extera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import ios.iphone.gallery.TestStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        TestStorage.setUp();
    }

    @Test
    public void mediaStoreListsThePhotosAndVideosOnStorageNewestFirst() throws Exception {
        TestStorage.file("DCIM/Camera/old.jpg", 10, 60);
        TestStorage.file("DCIM/Camera/new.jpg", 10, 1);
        TestStorage.file("Trips/clip.mp4", 10, 5);
        TestStorage.file(".ios.iphone.gallery/.Photos/G1_hidden.jpg", 10, 1);
        assertEquals(list(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "%/DCIM/Camera/%"),
                java.util.Arrays.asList(TestStorage.ROOT + "/DCIM/Camera/new.jpg", TestStorage.ROOT + "/DCIM/Camera/old.jpg"));
        assertEquals(list(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "%"),
                java.util.Collections.singletonList(TestStorage.ROOT + "/Trips/clip.mp4"));
    }

    @Test
    public void aFileAndItsContentUriLeadToEachOther() throws Exception {
        File video = TestStorage.file("Trips/clip.mp4", 10, 5);
        Uri uri = FileUtils.getContentUri(RuntimeEnvironment.getApplication(), video, "2");
        assertNotNull(uri);
        assertEquals(video.getAbsolutePath(), FileUtils.getPath(resolver, uri));
        assertEquals(uri, FileUtils.getContentUri(RuntimeEnvironment.getApplication(), video, "2"));
    }

    private List<String> list(Uri uri, String like) {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns.DATA + " like ? ", new String[]{like}, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }
}
