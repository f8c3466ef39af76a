/*
 * Holds a user's name, password and key; password is null when the two-argument constructor is
 * used.
 */
package app.login;

/** A user's stored credentials (table userDetails). */
public class LoginDetails {

    public String userName;
    public String password;
    public String apiKey;

    public LoginDetails(String userName, String password, String apiKey) {
        this.userName = userName;
        this.password = password;
        this.apiKey = apiKey;
    }

    /** Signed up outside +91: no password is kept. */
    public LoginDetails(String userName, String apiKey) {
        this(userName, null, apiKey);
    }
}
