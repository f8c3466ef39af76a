/*
 * Carries an OkHttp cookie jar field and declares three empty listener interfaces that the login
 * callbacks cast to their holders.
 */
package app.login.callbacks;

import okhttp3.CookieJar;

public final class LoginCallbacks implements LoginRepository {
    public CookieJar cookieJar;

    public interface LoginListener {
    }

    public interface ServerResponseListener {
    }

    public interface OtpListener {
    }
}
