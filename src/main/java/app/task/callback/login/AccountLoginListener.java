/*
 * Callbacks for an account login completing, being cancelled, or logging out with a reason code.
 */
package app.task.callback.login;

public interface AccountLoginListener {

    void onVivoAccountLogin(String authToken, String warningMonitor, String debugAuth);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int reason);
}
