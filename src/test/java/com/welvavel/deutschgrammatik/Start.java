package com.welvavel.deutschgrammatik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app the way the launcher does, with Robolectric as its host, and prints the words the
 * list shows: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Starts the manifest's MAIN/LAUNCHER activity and waits until its list has loaded. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher entry, so the tests follow whichever activity is declared
        // there.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> activity = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(activity, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.listRecipes);
        // The list gets its adapter once its words have loaded off the main thread.
        waitFor(() -> list.getAdapter() != null);
        return controller;
    }

    /** Runs the main looper until done, while a task works on its own thread, for 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s. On a timeout it returns quietly, and the caller's
        // assertions fail instead.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling delivers results that the task posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Scrolls the list to each row in turn and returns the words that its rows show. */
    static List<String> shownWords(Activity main) {
        List<String> words = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.listRecipes);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Assumes that each row's itemView is itself a TextView.
            words.add(((TextView) row(main, i)).getText().toString());
        }
        return words;
    }

    /** The row that the list shows for position, scrolled into view and laid out. */
    static View row(Activity main, int position) {
        RecyclerView list = main.findViewById(R.id.listRecipes);
        // RecyclerView binds only rows in view. Without the scroll and the layout pass,
        // findViewHolderForAdapterPosition gives null for a row off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void start() throws Exception {
        for (String word : shownWords(launch().get())) {
            System.out.println(word);
        }
    }
}
