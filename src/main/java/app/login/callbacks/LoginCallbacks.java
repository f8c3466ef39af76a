package app.login.callbacks;

import http.HttpClient;

/**
 * The three empty interfaces are listener types that the callbacks cast back to their concrete
 * holder classes.
 */
public final class LoginCallbacks implements LoginRepository {
    public HttpClient httpClient;

    public interface LoginListener {
    }

    public interface ServerResponseListener {
    }

    public interface OtpListener {
    }
}
