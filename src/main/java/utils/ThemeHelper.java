package utils;

import android.app.Activity;
import android.content.res.Configuration;

import ios.iphone.gallery.InitApplication;

// Reads the theme the screen shows into the app-wide dark flag that the grids use.
public class ThemeHelper {

    public static void init(Activity activity) {
        InitApplication.darkTheme = (activity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
