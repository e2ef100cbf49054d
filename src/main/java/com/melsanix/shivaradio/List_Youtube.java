package com.melsanix.shivaradio;

/**
 * One video entry as parsed from the server list: its title and its URL.
 */
public class List_Youtube {
    private String Title, Url;

    public List_Youtube(String title, String url) {
        Title = title;
        Url = url;

    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
