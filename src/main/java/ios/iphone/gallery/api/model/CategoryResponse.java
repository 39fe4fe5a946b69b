package ios.iphone.gallery.api.model;

import java.util.List;

// The server's answer: the categories ("data") or one category's wallpapers ("categories").
public class CategoryResponse {
    private List<Category> data;
    private List<Category> categories;

    public List<Category> getData() {
        return data;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
