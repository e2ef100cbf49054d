/*
 * Stand-in for the ad service's AdView, which no registry here serves: a plain View that the
 * layout inflates. loadAd shows nothing and calls no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
