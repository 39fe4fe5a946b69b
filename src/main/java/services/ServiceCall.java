package services;

// A service call that answers its callback with the body it got, or with why it failed.
public class ServiceCall {

    private final String body;
    private final Throwable failure;

    public ServiceCall(String body, Throwable failure) {
        this.body = body;
        this.failure = failure;
    }

    public void enqueue(Callback callback) {
        if (failure != null) {
            callback.onFailure(failure);
        } else {
            callback.onResponse(body);
        }
    }

    public interface Callback {
        void onResponse(String body);

        void onFailure(Throwable t);
    }
}
