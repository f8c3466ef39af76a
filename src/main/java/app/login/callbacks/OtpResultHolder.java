/*
 * Implements the empty OTP listener only to carry the session manager that OtpVerifyCallback
 * reads.
 */
package app.login.callbacks;

public final class OtpResultHolder implements LoginCallbacks.OtpListener {
    public final LoginSessionManager session;

    public OtpResultHolder(LoginSessionManager session) {
        this.session = session;
    }
}
