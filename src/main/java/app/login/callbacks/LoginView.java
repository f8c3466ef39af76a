package app.login.callbacks;

/** The login screen as the session manager and the login callbacks see it. */
public interface LoginView {
}
