/*
 * Inflates the dictionary_detail layout and looks up each of its views by id once, so a screen
 * reaches the toolbar, title, text, loading animation, share and copy buttons and banner as typed
 * fields, with the inflated tree returned by getRoot.
 */
package com.welvavel.deutschgrammatik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.welvavel.deutschgrammatik.R;

/** View binding for layout dictionary_detail, in the form Android's view binding generates. */
public final class DictionaryDetailBinding {
    private final View rootView;
    public final Toolbar toolbar;
    public final TextView title;
    public final TextView txt;
    public final LottieAnimationView prgLoading;
    public final Button ShareButton;
    public final Button CopyButton;
    public final AdView adView;

    private DictionaryDetailBinding(View rootView) {
        this.rootView = rootView;
        // A view missing from the layout leaves its field null.
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.title = rootView.findViewById(R.id.title);
        this.txt = rootView.findViewById(R.id.txt);
        this.prgLoading = rootView.findViewById(R.id.prgLoading);
        this.ShareButton = rootView.findViewById(R.id.ShareButton);
        this.CopyButton = rootView.findViewById(R.id.CopyButton);
        this.adView = rootView.findViewById(R.id.adView);
    }

    public static DictionaryDetailBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes are dropped and the caller
        // attaches getRoot itself.
        return new DictionaryDetailBinding(inflater.inflate(R.layout.dictionary_detail, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
