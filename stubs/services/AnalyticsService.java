package services;

import java.io.IOException;

// The analytics service. No analytics server is known, so its call always answers that it was not reached.
public class AnalyticsService {

    public ServiceCall fetch() {
        return new ServiceCall(null, new IOException("no analytics server"));
    }
}
