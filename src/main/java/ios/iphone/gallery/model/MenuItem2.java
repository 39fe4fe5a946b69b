package ios.iphone.gallery.model;

/**
 * An entry of the share and more-options sheets: its label and icon.
 */
public class MenuItem2 {

    public String title;
    public int icon;

    public MenuItem2(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
