package com.vivo.unionsdk.account;

/** The account whose cookies the web pages use, when the cookie itself does not name it. */
public class AccountHolder {
    private static final AccountHolder INSTANCE = new AccountHolder();
    private String lastAccount;

    public static AccountHolder getInstance() {
        return INSTANCE;
    }

    public void setLastAccount(String account) {
        this.lastAccount = account;
    }

    public String getLastAccount() {
        return lastAccount;
    }
}
