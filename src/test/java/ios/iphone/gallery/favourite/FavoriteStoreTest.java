package ios.iphone.gallery.favourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {

    @Test
    public void aFavouriteIsAddedFoundListedAndRemoved() {
        FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
        store.open();
        String photo = "content://media/external/images/media/7";
        assertFalse(store.isFavourite(photo));
        store.addFavourite(photo, "1");
        store.addFavourite("content://media/external/video/media/9", "2");
        assertTrue(store.isFavourite(photo));
        List<FavouriteItem> all = store.getFavourites();
        assertEquals(2, all.size());
        assertEquals(photo, all.get(0).getUri());
        assertEquals("2", all.get(1).getType());
        store.removeFavourite(photo);
        assertFalse(store.isFavourite(photo));
        assertEquals(1, store.getFavourites().size());
    }
}
