/*
 * Shows one dictionary entry, with buttons to share it or copy it to the clipboard. onCreate reads
 * the entry's id from the launching intent, opens the DBHelper's read-only handle and starts
 * getDetailTask. Its doInBackground fills title and text through getDetailFromDatabase;
 * onPostExecute then displays them with showDetail() and closes the handle. The share and copy
 * listeners read those same two fields, so they have nothing to act on until the load has set
 * text. A banner ad is requested through AdmobAds.
 */
package com.welvavel.deutschgrammatik;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvavel.deutschgrammatik.ads.AdmobAds;
import com.welvavel.deutschgrammatik.databinding.DictionaryDetailBinding;

import java.util.ArrayList;

public class Details extends AppCompatActivity {
    AdmobAds admobAds;
    ClipData myClip;
    ClipboardManager myClipboard;
    int counter = 0;
    DBHelper dbhelper;
    int id;
    DictionaryDetailBinding dictionaryDetailBinding;
    String text;
    String title;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate arrives as android.R.id.home and is handled as a back
        // press; any other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Fades the view out over 400 ms, sets the new text only when that fade ends so the swap is
     * hidden, then fades back in over 400 ms, 800 ms in all.
     */
    public void FadeTextAnim(final TextView textview, final String title) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(400);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                textview.setText(title);
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(400);
                textview.startAnimation(fadeIn);
            }
        });
        textview.startAnimation(fadeOut);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dictionaryDetailBinding = DictionaryDetailBinding.inflate(getLayoutInflater());
        setContentView(dictionaryDetailBinding.getRoot());

        settbcolor();


        // Main puts this extra as an int; 0 is used when it is absent.
        this.id = getIntent().getIntExtra("id_for_detail", 0);

        this.dbhelper = new DBHelper(this);
        setSupportActionBar(dictionaryDetailBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        admobAds =new AdmobAds(Details.this,dictionaryDetailBinding.adView,false);
        admobAds.ShowBanner();
        dictionaryDetailBinding.ShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Until the background load has finished there is no entry to share or copy.
                if (Details.this.text == null) {
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareSub = Details.this.getResources().getString(R.string.app_name) + " : " + Details.this.title;
                // Concatenation turns the Spanned from Html.fromHtml into plain text without tags,
                // e.g. title der Hund and text <b>dog</b> give der Hund : dog.
                String shareBody = Details.this.title + " : " + Html.fromHtml(Details.this.text);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                Details.this.startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        });

        dictionaryDetailBinding.CopyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Until the background load has finished there is no entry to share or copy.
                if (Details.this.text == null) {
                    return;
                }
                Details.this.myClipboard = (ClipboardManager) Details.this.getSystemService(Context.CLIPBOARD_SERVICE);
                Details.this.myClip = ClipData.newPlainText("text", Details.this.title + " : " + Html.fromHtml(Details.this.text));
                Details.this.myClipboard.setPrimaryClip(Details.this.myClip);
            }
        });
        try {
            // This helper's database handle must be opened before the task runs, because getDetail
            // reads that handle on the background thread.
            this.dbhelper.openDataBase();
            new getDetailTask().execute();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Requires the id to match a row, since get(0) and get(1) read the first match's word and text
     * from getDetail's list; any further matches are ignored.
     */
    public void getDetailFromDatabase() {
        ArrayList<Object> detail = this.dbhelper.getDetail(this.id);
        this.title = detail.get(0).toString();
        this.text = detail.get(1).toString();
    }

    public void showDetail() {
        // An empty text leaves the loading indicator and the empty title and text views as they
        // are.
        if (!this.text.equals("")) {
            dictionaryDetailBinding.txt.setVisibility(View.VISIBLE);
            dictionaryDetailBinding.prgLoading.setVisibility(View.GONE);
            // Visibility ends as INVISIBLE; the earlier GONE is overridden immediately.
            dictionaryDetailBinding.prgLoading.setVisibility(View.INVISIBLE);
            dictionaryDetailBinding.title.setText(this.title);
            // A > is taken as a sign of HTML markup, which is rendered through Html.fromHtml; any
            // other text is set unchanged.
            if (this.text.contains(">")) {
                dictionaryDetailBinding.txt.setText(Html.fromHtml(this.text));
            } else {
                dictionaryDetailBinding.txt.setText(this.text);
            }
        }
    }

    /**
     * Loads the entry off the main thread, then updates views and closes this screen's database on
     * the main thread in onPostExecute.
     */
    public class getDetailTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
        }

        protected Void doInBackground(Void... arg0) {
            Details.this.getDetailFromDatabase();
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so touching views is allowed here; closing
         * the handle here keeps the database open only for this one load.
         */
        protected void onPostExecute(Void result) {
            Details.this.showDetail();
            Details.this.dbhelper.close();
        }
    }

    protected void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Lays the content out behind a transparent status bar.
    public void settbcolor() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
    }
}
