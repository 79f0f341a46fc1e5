/*
 * Inflates the dictionary_list layout without a parent and keeps only its banner AdView, found by
 * id; getRoot returns the inflated tree for the screen to attach.
 */
package com.welvavel.deutschgrammatik.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.welvavel.deutschgrammatik.R;

/** View binding for layout dictionary_list, in the form Android's view binding generates. */
public final class DictionaryListBinding {
    private final View rootView;
    public final AdView adView;

    private DictionaryListBinding(View rootView) {
        this.rootView = rootView;
        // Null if the layout has no view with id adView.
        this.adView = rootView.findViewById(R.id.adView);
    }

    public static DictionaryListBinding inflate(LayoutInflater inflater) {
        return new DictionaryListBinding(inflater.inflate(R.layout.dictionary_list, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
