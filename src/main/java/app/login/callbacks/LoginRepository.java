package app.login.callbacks;

/** Where the login flow keeps what it shares between its calls (the cookie jar). */
public interface LoginRepository {
}
