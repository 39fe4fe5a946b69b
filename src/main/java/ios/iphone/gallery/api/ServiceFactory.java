package ios.iphone.gallery.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// The wallpaper server's client. The server's base URL is a setting: the system property "wallpaper.server".
public class ServiceFactory {

    // Callbacks run on the main thread, as the screens expect (Retrofit does this by itself only on Dalvik).
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(getApiConfig())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static String getApiConfig() {
        return System.getProperty("wallpaper.server", "http://localhost/");
    }

    public static String getDefaultApiKey() {
        return "ios.iphone.gallery";
    }
}
