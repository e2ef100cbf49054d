/*
 * Home screen activity that shows a web page, a banner ad, a banner image, a shop link and a
 * two-column grid of video links. onCreate wires the views and then starts two independent network
 * loads. MyAsyncTasks fetches the shop record, sets the shop label and stores shop_url under
 * "mypre", and onshopnowclick reads that value back later. youtubeData fetches a JSON list into
 * list_youtubes and only then attaches a YoutubeAdapter. RecyclerTouchListener catches a tap on a
 * grid item, which opens the URL held in that item's youtubeurl view in the YouTube app.
 */
package com.melsanix.shivaradio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_Screen extends AppCompatActivity  {
    /**
     * Endpoint for the video list: the resource value plus a fixed query. Only youtubeData reads
     * it.
     */
    private String youtubeLinksUrl;
    private List<List_Youtube> list_youtubes;
    private RecyclerView youtubeRecyclerView;
    /**
     * Null until the video list has parsed. The span lookup reads its item count, and it is
     * assigned in the same callback that attaches it to the grid.
     */
    private YoutubeAdapter yadapter;
    LinearLayout Radio;
    ImageView banner;
    WebView web1;
    private String website;
    private AdView mAdView;
    TextView tv_shop;
    /**
     * Endpoint that MyAsyncTasks reads in the background.
     */
    private String shopInfoUrl;
    private String bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__screen);
        youtubeLinksUrl=this.getString(R.string.youtubelinks)+ "?tag=getyoutubeurls&status=1";
        shopInfoUrl=this.getString(R.string.web_url)+ "?tag=get_Shop_Url";
        website=this.getString(R.string.website);
        bannerImage=this.getString(R.string.bannerimg);
        tv_shop = findViewById(R.id.tv_shop);
        banner = findViewById(R.id.banner);
        Radio = findViewById(R.id.radio);
        mAdView = findViewById(R.id.ad_view);
        web1 = findViewById(R.id.webview1);
        // JavaScript is enabled for the loaded site, and setting a plain WebViewClient keeps link
        // navigation inside this WebView instead of handing it to a browser.
        web1.getSettings().setJavaScriptEnabled(true);
        web1.setWebViewClient(new WebViewClient());
        web1.loadUrl(website);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Glide.with(this).load(bannerImage).into(banner);
        // Runs off the main thread; its result arrives in onPostExecute, which fills tv_shop and
        // the stored shop URL.
        new MyAsyncTasks().execute();
        LinearLayout myLayout = findViewById(R.id.bounceLayout);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        myLayout.startAnimation(animation);

        youtubeRecyclerView=findViewById(R.id.youtuberecyclerview);
        youtubeRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Home_Screen.this, 2);
        youtubeRecyclerView.setLayoutManager(gridLayoutManager);

        // The first item spans both columns when the item count is odd
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 5 items, position 0 takes both columns, giving rows [0], [1,2], [3,4]. A
                // single item fills its row, and with 2 items each takes one column. Counts above
                // 19 fall to the default, so with 21 items every item takes one column.
                switch (yadapter.getItemCount()) {
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    case 3:
                        return position == 0 ? 2 : 1;
                    case 5:
                        return position == 0 ? 2 : 1;
                    case 7:
                        return position == 0 ? 2 : 1;
                    case 9:
                        return position == 0 ? 2 : 1;
                    case 11:
                        return position == 0 ? 2 : 1;
                    case 13:
                        return position == 0 ? 2 : 1;
                    case 15:
                        return position == 0 ? 2 : 1;
                    case 17:
                        return position == 0 ? 2 : 1;
                    case 19:
                        return position == 0 ? 2 : 1;
                    default:
                        return 1;
                }
            }
        });


        // Taps are detected through a GestureDetector rather than per-item click listeners. The
        // position argument is ignored, and the URL is read from the tapped view itself.
        youtubeRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, youtubeRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                String url = ((TextView) view.findViewById(R.id.youtubeurl)).getText().toString();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Restricting the intent to the YouTube app package means it is not offered to
                // other apps.
                intent.setPackage("com.google.android.youtube");
                startActivity(intent);
            }
        }));
        // Must be created before youtubeData, whose response callback appends to it.
        list_youtubes =new ArrayList<>();
        youtubeData();



    }


    public void onRadioClick(View view) {
        Intent intent = new Intent(this, PeaceMusicPlayer.class);
        startActivity(intent);

        // Called right after startActivity so the custom transition applies to this launch.
        overridePendingTransition(R.anim.from_middle, R.anim.tomiddle);

    }

    public void onshopnowclick(View view) {
        System.out.println("Shop button clicked");
        try {
            int id = view.getId();

            // Only the bounce layout and the shop label trigger navigation; any other view routed
            // here does nothing.
            if (id == R.id.bounceLayout || id== R.id.tv_shop) {
                SharedPreferences pref = getApplicationContext().getSharedPreferences("mypre", Context.MODE_PRIVATE);
                // Written by MyAsyncTasks.onPostExecute. Until that has succeeded, the lookup
                // returns the null default.
                String Shop_url = pref.getString("shop_url", null);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Shop_url));
                startActivity(intent);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        } catch (Exception e) {
            // Any failure in building or starting the intent lands here and is shown as a toast
            // instead of propagating.
            Log.e("MainActivity", "Failed to start Shop Activity: Exception: " + e.getMessage());
            Toast.makeText(getApplicationContext(), "Shop Activity Error...", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Shows a progress dialog and queues a Volley GET for youtubeLinksUrl. The success and error
     * callbacks both dismiss the dialog.
     */
    private void youtubeData(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, youtubeLinksUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // The response must be a JSON array of objects, each with string
                            // fields "title" and "url". A missing field throws JSONException and
                            // stops the loop, and items added before it stay in list_youtubes.
                            JSONArray jsonArray= new JSONArray(response);
                            for(int i = 0; i<jsonArray.length();i++){
                                JSONObject o = jsonArray.getJSONObject(i);
                                final List_Youtube u = new List_Youtube(
                                        o.getString("title"),
                                        o.getString("url")
                                );

                                list_youtubes.add(u);
                            }

                            // The adapter is only built after every item is added. After a
                            // JSONException no adapter is set, the grid stays empty and a toast says so.
                            yadapter = new YoutubeAdapter(list_youtubes, getApplicationContext());
                            youtubeRecyclerView.setAdapter(yadapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Home_Screen.this,"Can't Load : "+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // Network and HTTP failures arrive here, and the list and the grid stay empty.
                Toast.makeText(Home_Screen.this,"Can't Load : "+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // A new request queue is built on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    private interface ClickListener{
        void onClick(View view, int position);

    }

    /**
     * Treats a touch as a click when the gesture detector reports a single tap-up over a child
     * view.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final Home_Screen.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for the up
                    // event of a tap, which is the signal onInterceptTouchEvent checks.
                    return true;
                }

            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false means the listener never claims the gesture, so the grid still
            // scrolls and its children still receive the touch.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
    /**
     * Fetches the shop record in doInBackground and applies it on the main thread in
     * onPostExecute.
     */
    public class MyAsyncTasks extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            String result = "";
            try {
                URL url = new URL(shopInfoUrl);
                urlConnection = (HttpURLConnection) url.openConnection();

                InputStream in = urlConnection.getInputStream();
                InputStreamReader isw = new InputStreamReader(in);
                // Reads the body one character at a time until end of stream. An exception leaves
                // result holding the text read so far, which is empty if the connection failed.
                int data = isw.read();
                while (data != -1) {
                    char current = (char) data;
                    result += current;
                    data = isw.read();
                }
                Log.d("datalength",""+result.length());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This string is not a JSON array, so onPostExecute's parse fails just as it
                    // does for an empty body.
                    return "Exception: " + e.getMessage();
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d("data",s);
            try {
                // Expects a JSON array whose first object has "id", "shop_name" and "shop_url". An
                // empty or non-JSON body throws JSONException, leaving the label and the stored
                // URL unchanged.
                JSONArray ServerDataArray = new JSONArray(s);
                JSONObject ServerData = ServerDataArray.getJSONObject(0);
                String id = ServerData.getString("id");
                String shop_name = ServerData.getString("shop_name");
                String shop_url = ServerData.getString("shop_url");
                tv_shop.setText(shop_name);

                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("mypre",Context.MODE_PRIVATE).edit();
                editor.putString("shop_url",shop_url);
                // commit writes synchronously, so the URL is in place for the next shop tap.
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
