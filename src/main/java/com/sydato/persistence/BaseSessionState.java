package com.sydato.persistence;

/** The signed-in session: its token ("data") is sent as the authorization of API calls. */
public class BaseSessionState {

    private static final BaseSessionState INSTANCE = new BaseSessionState();

    private String data;

    public static BaseSessionState getInstance() {
        return INSTANCE;
    }

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }

    public boolean isUserLoggedIn() {
        return data != null;
    }
}
