package notifications;

// The message of an update or notice that the update prompt shows.
public class NotificationInfo {
    private final String message;

    public NotificationInfo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
