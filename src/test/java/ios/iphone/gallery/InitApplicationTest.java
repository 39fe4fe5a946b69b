package ios.iphone.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitApplicationTest {

    @Test
    public void startsDarkAndKeepsTheNightModeChoiceAcrossStarts() {
        InitApplication app = (InitApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        app.setNightMode(false);
        app.onCreate();
        assertFalse(InitApplication.getInstance().isNightMode());
        assertFalse(InitApplication.darkTheme);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void keepsTheGridColumnsChoice() {
        InitApplication app = (InitApplication) RuntimeEnvironment.getApplication();
        assertEquals(3, InitApplication.getGridColumns(app));
        InitApplication.setGridColumns(app, 5);
        assertEquals(5, InitApplication.getGridColumns(app));
    }
}
