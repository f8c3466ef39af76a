/*
 * Implements the empty login listener only to carry the session manager that LoginRetrofitCallback
 * reads.
 */
package app.login.callbacks;

public final class LoginResultHolder implements LoginCallbacks.LoginListener {
    public final LoginSessionManager session;

    public LoginResultHolder(LoginSessionManager session) {
        this.session = session;
    }
}
