/*
 * Lazily makes one shared registry. create builds a new service on each call through the class's
 * no-argument constructor. Any reflection failure is rethrown as IllegalArgumentException.
 */
package services;

// Makes the app's remote services (Retrofit-style: create(Service.class).call().enqueue(callback)).
public class ServiceRegistry {

    private static ServiceRegistry instance;

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        try {
            return service.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
