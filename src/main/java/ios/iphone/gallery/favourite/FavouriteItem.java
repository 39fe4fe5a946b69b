/*
 * Holds the URI and type strings of one favourite row as read from the store.
 */
package ios.iphone.gallery.favourite;

public class FavouriteItem {

    String uri;
    String type;

    public FavouriteItem(int id, String uri, String type) {
        this.uri = uri;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }
}
