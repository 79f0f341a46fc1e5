// Stand-in for the Google Mobile Ads SDK's banner AdView, which no registry here serves. No network:
// a requested ad loads on the next turn of the main looper and shows as a plain bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView, unlike the SDK's ViewGroup, so tests can read its text.
 */
public class AdView extends TextView {
    private boolean loading;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
    }

    public void loadAd(final AdRequest request) {
        loading = true;
        post(new Runnable() {
            public void run() {
                setBackgroundColor(0xFFFFE082);
                setPadding(0, 24, 0, 24);
                setText(request.placeholderText());
                loading = false;
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }
}
