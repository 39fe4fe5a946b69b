package ios.iphone.gallery.api.model;

// A category (its cover image) or one of its wallpapers (its image).
public class Category {
    private String id;
    private String name;
    private String wallpaper;

    public Category(String id, String name, String wallpaper) {
        this.id = id;
        this.name = name;
        this.wallpaper = wallpaper;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public String getImageUrl() {
        return wallpaper;
    }
}
