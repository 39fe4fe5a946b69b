package ios.iphone.gallery.api;

import ios.iphone.gallery.api.model.CategoryResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

// The wallpaper server's calls.
public interface ApiService {

    // The categories: {"data":[{"id","name","wallpaper"}]}
    @GET("categories")
    Call<CategoryResponse> getCategories(@Query("app") int app);

    // One category's wallpapers: {"categories":[{"id","name","wallpaper"}]}
    @GET("category")
    Call<CategoryResponse> getCategoryWallpapers(@Query("id") String categoryId, @Query("key") String apiKey, @Query("app") int app);

    // Every wallpaper: {"records":[{"wp"}]}
    @GET("wallpapers")
    Call<ResponseBody> getWallpapers(@Query("key") String apiKey, @Query("app") int app);
}
