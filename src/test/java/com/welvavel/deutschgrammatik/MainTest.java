/*
 * Robolectric tests of the screen the launcher starts: the order of the bundled entries, the share
 * menu, how a consent pick changes later ad requests, how often an interstitial appears, and the
 * back dialog with its exit and rate buttons. Each test starts a fresh screen through Start.launch
 * and idles the main looper after taps, so that posted work such as a banner load runs before the
 * assertions.
 */
package com.welvavel.deutschgrammatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog pressBack(Activity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void listsTheBundledWordsInTableOrder() throws Exception {
        assertEquals(Arrays.asList("Der bestimmte Artikel", "Der unbestimmte Artikel", "Die vier Fälle",
                "Das Perfekt", "Wechselpräpositionen", "Die Wortstellung"), Start.shownWords(Start.launch().get()));
    }

    @Test
    public void shareMenuSharesTheStoreLink() throws Exception {
        Activity main = Start.launch().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.share, 0);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Deutsche Grammatik", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.welvavel.deutschgrammatik",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void consentPickReachesTheNextAdRequests() throws Exception {
        ActivityController<Activity> controller = Start.launch();
        Activity main = controller.get();
        TextView banner = main.findViewById(R.id.adView);
        // Nothing is stored in the consent preferences yet, so the first banner request has no npa
        // extra.
        assertEquals("Ad (personalised)", banner.getText().toString());
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.gdpr).isVisible());
        menu.performIdentifierAction(R.id.gdpr, 0);
        // The negative button is the stub form's non-personalised option, which AdmobAds stores as
        // the consent status.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);

        // The banner on screen keeps its text until a new request is made, so pausing and resuming
        // is expected to request one, which the idle then lets load.
        controller.pause().resume();
        idle();
        assertEquals("Ad (non-personalised)", banner.getText().toString());
        Start.row(main, 0).performClick();
        // Opening an entry is expected to show an interstitial dialog built from a request made
        // after the pick.
        assertEquals("Ad (non-personalised)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void interstitialShowsOnOpenedEntriesOneFourAndSeven() throws Exception {
        ActivityController<Activity> controller = Start.launch();
        List<Integer> shownOn = new ArrayList<>();
        // Each round opens the first row and notes whether a new dialog appeared; pause and resume
        // act as coming back from the entry.
        for (int entry = 1; entry <= 7; entry++) {
            int dialogs = ShadowDialog.getShownDialogs().size();
            Start.row(controller.get(), 0).performClick();
            if (ShadowDialog.getShownDialogs().size() > dialogs) {
                shownOn.add(entry);
            }
            controller.pause().resume();
        }
        // Entries 1, 4 and 7 mean the first opening and every third one after it.
        assertEquals(Arrays.asList(1, 4, 7), shownOn);
    }

    @Test
    public void backAsksBeforeLeavingAndExitEndsTheProcess() throws Exception {
        Activity main = Start.launch().get();
        AlertDialog dialog = pressBack(main);
        assertEquals("Deutsche Grammatik", shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.exit_msg), shadowOf(dialog).getMessage().toString());

        // System.exit must not end the test JVM, so a SecurityManager that allows everything else
        // turns the exit into a SecurityException carrying its status; finally puts the earlier
        // manager back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // These are checked after the exit was intercepted, so the screen must move the task back
        // and kill the process before it calls exit.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rateOpensTheStoreAppOrElseItsWebPage() throws Exception {
        Activity main = Start.launch().get();
        // The negative button of the exit dialog rates the app; with checkActivities off,
        // Robolectric records the market: intent without needing a handler for it.
        click(pressBack(main), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=com.welvavel.deutschgrammatik", shadowOf(main).getNextStartedActivity().getDataString());

        String page = "http://play.google.com/store/apps/details?id=com.welvavel.deutschgrammatik";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the http page gets a handler, so once checkActivities is on, the market: intent has
        // none and startActivity throws ActivityNotFoundException; the screen is expected to fall
        // back to this page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(main.getApplication()).checkActivities(true);
        click(pressBack(main), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(page, shadowOf(main).getNextStartedActivity().getDataString());
    }
}
