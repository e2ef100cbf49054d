package com.melsanix.shivaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(8080);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    static Home_Screen startHomeScreen() {
        return Robolectric.buildActivity(Home_Screen.class).setup().get();
    }

    static RecyclerView loadedGrid(Home_Screen activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.youtuberecyclerview);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void screenLoadsVideosShopWebsiteAndBanner() throws Exception {
        Home_Screen activity = startHomeScreen();
        RecyclerView grid = loadedGrid(activity);

        assertEquals(5, grid.getAdapter().getItemCount());
        TextView title = grid.getChildAt(0).findViewById(R.id.youtubetitle);
        assertEquals("Morning meditation", title.getText().toString());
        TextView url = grid.getChildAt(1).findViewById(R.id.youtubeurl);
        assertEquals("https://www.youtube.com/watch?v=bbbbbbbbbbb", url.getText().toString());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        assertEquals("Spiritual Shop", ((TextView) activity.findViewById(R.id.tv_shop)).getText().toString());
        assertEquals("http://127.0.0.1:8080/shop.html",
                activity.getSharedPreferences("mypre", Context.MODE_PRIVATE).getString("shop_url", null));
        WebView web = activity.findViewById(R.id.webview1);
        assertEquals(activity.getString(R.string.website), shadowOf(web).getLastLoadedUrl());
        ImageView banner = activity.findViewById(R.id.banner);
        waitFor(() -> banner.getDrawable() != null);
    }

    @Test
    public void tapOnVideoOpensItInYoutube() throws Exception {
        Home_Screen activity = startHomeScreen();
        RecyclerView grid = loadedGrid(activity);
        View item = grid.getChildAt(2);
        float x = item.getX() + 5, y = item.getY() + 5;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=ddddddddddd", intent.getDataString());
        assertEquals("com.google.android.youtube", intent.getPackage());
    }

    @Test
    public void shopNowOpensSavedShopOrTellsOfError() throws Exception {
        Home_Screen activity = startHomeScreen();
        View shop = activity.findViewById(R.id.bounceLayout);
        shop.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8080/shop.html", intent.getDataString());

        activity.getSharedPreferences("mypre", Context.MODE_PRIVATE).edit().clear().commit();
        activity.findViewById(R.id.tv_shop).performClick();
        assertEquals("Shop Activity Error...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedVideoRequestShowsToast() throws Exception {
        server.stop(0);
        startHomeScreen();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't Load : "));
        server = AppServer.start(8080);
    }

    @Test
    public void radioOpensPlayer() {
        Home_Screen activity = startHomeScreen();
        activity.findViewById(R.id.radio).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeaceMusicPlayer.class.getName(), intent.getComponent().getClassName());
    }
}
