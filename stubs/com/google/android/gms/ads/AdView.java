/*
 * Stand-in for the ad SDK's banner view: a plain, empty view that a layout can inflate. It shows
 * no ad and reaches no network; it only lets the screens that hold a banner run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This returns at once and ignores the request, while the SDK's AdView throws if no ad size
     * and ad unit ID were set before loadAd.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
