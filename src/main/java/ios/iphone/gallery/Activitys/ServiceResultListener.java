package ios.iphone.gallery.Activitys;

import android.util.Log;

import services.ServiceCall;

// The answer of the analytics service started with the main screen: only logged.
class ServiceResultListener implements ServiceCall.Callback {

    ServiceResultListener(MainActivity activity) {
    }

    @Override
    public void onResponse(String body) {
        Log.d("ServiceResult", "analytics: " + body);
    }

    @Override
    public void onFailure(Throwable t) {
        Log.d("ServiceResult", "analytics not reached: " + t.getMessage());
    }
}
