/*
 * Lists every dictionary entry's word from the bundled database and opens Details for a tapped
 * one. onCreate refreshes the database file from assets, opens it and starts getDataTask, which
 * loads ids and words into the static arrays id and RecipeName and then attaches the adapter or
 * shows an empty-state animation. RecyclerAdapter reads those arrays by position; a tap puts that
 * position's id into the shared detailIntent and starts Details. AdmobAds handles banner,
 * interstitial and consent, and the back key is intercepted to offer leaving the app or rating it
 * in the store.
 */
package com.welvavel.deutschgrammatik;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.welvavel.deutschgrammatik.ads.AdmobAds;
import com.welvavel.deutschgrammatik.databinding.DictionaryListBinding;
import com.google.ads.consent.ConsentInformation;

import java.io.IOException;
import java.util.ArrayList;

public class Main extends AppCompatActivity {
    /**
     * Parallel to id: RecipeName[i] and id[i] describe the same entry. Both are static and
     * replaced on each load.
     */
    static String[] RecipeName;
    public static AdmobAds admobAds;
    public static Intent detailIntent;
    static int[] id;
    LottieAnimationView Alert;
    ArrayList<ArrayList<Object>> data;
    DBHelper dbhelper;
    DictionaryListBinding dictionaryListBinding;
    RecyclerAdapter la;
    RecyclerView listRecipes;
    LottieAnimationView prgLoading;
    SearchView searchView;
    Toolbar toolbar;
    /**
     * Starts at 2 so the first tap already reaches 3 and shows an interstitial; after the reset to
     * 0, taps 4, 7, 10 and so on show it.
     */
    public int clickCount = 2;

    private void setAnimation(View viewToAnimate) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        viewToAnimate.startAnimation(anim);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem gdpr = menu.findItem(R.id.gdpr);


        // The GDPR item is made visible only when the consent SDK reports the user in the EEA or
        // at an unknown location.
        if (ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
            gdpr.setVisible(true);
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.gdpr:
                admobAds.showgdrp(null);
                break;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareSub = getResources().getString(R.string.app_name);
                String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share App"));
                break;
        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dictionaryListBinding = DictionaryListBinding.inflate(getLayoutInflater());
        setContentView(dictionaryListBinding.getRoot());
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        settbcolor();
        this.dbhelper = new DBHelper(this);
        this.la = new RecyclerAdapter(this);
        this.listRecipes = findViewById(R.id.listRecipes);
        this.prgLoading = findViewById(R.id.prgLoading);
        admobAds = new AdmobAds(this,dictionaryListBinding.adView,true);
        this.Alert = findViewById(R.id.Alert);
        try {
            // Order matters: the file is replaced from assets first, then opened read-only, then
            // read by the task, whose onPostExecute closes the handle.
            this.dbhelper.createDataBase();
            try {
                this.dbhelper.openDataBase();
                new getDataTask().execute();
            } catch (SQLException sqle) {
                throw sqle;
            }
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back does not finish the activity here; returning true consumes the key while the dialog
        // offers exit or rating.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setIcon(R.drawable.icon_launcher);
        alertDialog.setMessage(getResources().getString(R.string.exit_msg));
        alertDialog.setPositiveButton(getResources().getString(R.string.exit_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Main.this.CloseApp();
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.exit_rate), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String appPackageName = Main.this.getPackageName();
                try {
                    // Opens the store app through a market URI; if no activity handles that, the
                    // web page is opened instead.
                    Main.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    Main.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        alertDialog.show();
        return true;
    }

    public void getDataFromDatabase(ArrayList<ArrayList<Object>> data) {
        id = new int[data.size()];
        RecipeName = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            ArrayList<Object> row = data.get(i);
            // getAllData gives the id as a Long; its decimal text is parsed, so ids must fit in an
            // int, e.g. 42L becomes 42.
            id[i] = Integer.parseInt(row.get(0).toString());
            RecipeName[i] = row.get(1).toString();
        }
    }

    public class getDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the main thread when onCreate creates the task, showing the loading animation
         * and hiding the empty-state one before loading begins.
         */
        getDataTask() {
            if (!Main.this.prgLoading.isShown()) {
                Main.this.prgLoading.setVisibility(View.VISIBLE);
                Main.this.Alert.setVisibility(View.INVISIBLE);
            }
        }

        protected void onPreExecute() {
        }

        protected Void doInBackground(Void... arg0) {
            // Runs off the main thread and fills data and both static arrays before onPostExecute
            // reads id.length.
            Main.this.data = Main.this.dbhelper.getAllData();
            Main.this.getDataFromDatabase(Main.this.data);
            return null;
        }

        protected void onPostExecute(Void result) {
            Main.this.prgLoading.setVisibility(View.INVISIBLE);
            // The adapter is attached only after the arrays are filled, so getItemCount and
            // onBindViewHolder read loaded values; an empty table shows the Alert animation
            // instead.
            if (Main.id.length > 0) {
                Main.this.listRecipes.setVisibility(View.VISIBLE);
                Main.this.listRecipes.setAdapter(Main.this.la);
            } else {
                Main.this.Alert.setVisibility(View.VISIBLE);
            }
            Main.this.dbhelper.close();
        }
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private Context ctx;
        private LayoutInflater inflater;

        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView txtRecipeName;

            ViewHolder(View itemView) {
                super(itemView);
                this.txtRecipeName = itemView.findViewById(R.id.txtRecipeName);
            }
        }

        public RecyclerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.ctx = context;
            // One Intent is shared by every tap; putExtra overwrites the previous id before each
            // launch.
            Main.detailIntent = new Intent(this.ctx, Details.class);
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(this.inflater.inflate(R.layout.row, parent, false));
        }

        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.txtRecipeName.setText(Main.RecipeName[position]);
            // Clearing first stops a fade still running on a recycled row, so the 1-second fade-in
            // restarts for the new word.
            holder.itemView.clearAnimation();
            Main.this.setAnimation(holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Main.detailIntent.putExtra("id_for_detail", Main.id[position]);
                    Main.this.startActivity(Main.detailIntent);
                    // Show an interstitial on every third opened entry
                    Main.this.clickCount++;
                    if (Main.this.clickCount==3){
                        Main.admobAds.ShowInterstitial();
                        Main.this.clickCount=0;
                    }
                }
            });
        }

        public int getItemCount() {
            return Main.RecipeName.length;
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen asks for a fresh interstitial, and the banner is reloaded
        // unless a request is still in progress.
        admobAds.requestNewInterstitial();
        if(!dictionaryListBinding.adView.isLoading()){
            admobAds.ShowBanner();
        }
    }

    // Lays the content out behind a transparent status bar.
    public void settbcolor() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
    }



    public void CloseApp() {
        // Sends the task to the background and then kills this process; System.exit runs only if
        // the kill has not yet taken effect.
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
