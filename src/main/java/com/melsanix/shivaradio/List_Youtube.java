package com.melsanix.shivaradio;

/**
 * One video entry as parsed from the server list: the title (kept as Youtube) and its URL.
 */
public class List_Youtube {
    private String Youtube, Url;

    public List_Youtube(String youtube, String url) {
        Youtube = youtube;
        Url = url;

    }

    public String getYoutube() {
        return Youtube;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setYoutube(String youtube) {
        Youtube = youtube;
    }
}
