/*
 * Robolectric tests that reach the Details screen as a user does: the list is launched, a row is
 * clicked, and the intent that click started builds Details, so its extras come from the list
 * itself. After waiting for the title to fill, the tests check the rendered entry, the share
 * chooser, the clipboard and the up arrow, and that share and copy do nothing before the entry has
 * loaded.
 */
package com.welvavel.deutschgrammatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * The first entry's text once its tags are removed; share and copy are expected to send it
     * after the word and " : ".
     */
    private static final String ARTICLE = "der (maskulin), die (feminin), das (neutral); im Plural immer die.";

    /** Taps the row at position on Main and starts the Details that the tap asks for, once it has loaded. */
    private static Details open(int position) throws Exception {
        Activity main = Start.launch().get();
        Start.row(main, position).performClick();
        Intent tapped = shadowOf(main).getNextStartedActivity();
        Details details = Robolectric.buildActivity(Details.class, tapped).setup().get();
        // The entry loads on another thread, so the test polls until the title has text instead of
        // asserting straight after setup, which runs create, start and resume.
        Start.waitFor(() -> details.dictionaryDetailBinding.title.length() > 0);
        return details;
    }

    @Test
    public void tappedRowOpensItsEntryWithItsHtmlRendered() throws Exception {
        Details details = open(0);
        assertEquals("Der bestimmte Artikel", details.dictionaryDetailBinding.title.getText().toString());
        assertEquals(ARTICLE, details.dictionaryDetailBinding.txt.getText().toString());
        assertEquals(View.VISIBLE, details.dictionaryDetailBinding.txt.getVisibility());
        assertEquals(View.INVISIBLE, details.dictionaryDetailBinding.prgLoading.getVisibility());
        // The banner stub prints the kind of ad its request asked for; no consent is stored yet,
        // so the request has no npa extra.
        assertEquals("Ad (personalised)", details.dictionaryDetailBinding.adView.getText().toString());
    }

    @Test
    public void textWithoutTagsIsShownAsItIs() throws Exception {
        assertEquals("haben oder sein + Partizip II:\nIch habe gelernt.\nIch bin gegangen.",
                open(3).dictionaryDetailBinding.txt.getText().toString());
    }

    @Test
    public void shareSendsTheWordAndTheTextWithoutTags() throws Exception {
        Details details = open(0);
        details.dictionaryDetailBinding.ShareButton.performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Deutsche Grammatik : Der bestimmte Artikel", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Der bestimmte Artikel : " + ARTICLE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyPutsTheWordAndTheTextWithoutTagsOnTheClipboard() throws Exception {
        Details details = open(0);
        details.dictionaryDetailBinding.CopyButton.performClick();
        ClipboardManager clipboard = details.getSystemService(ClipboardManager.class);
        assertEquals("Der bestimmte Artikel : " + ARTICLE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareAndCopyDoNothingBeforeTheEntryHasLoaded() throws Exception {
        Activity main = Start.launch().get();
        Start.row(main, 0).performClick();
        // An executor that drops every task keeps the entry from ever loading, so the two taps
        // below reach Details before its text exists.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Details details = Robolectric.buildActivity(Details.class, shadowOf(main).getNextStartedActivity()).setup().get();
        details.dictionaryDetailBinding.ShareButton.performClick();
        details.dictionaryDetailBinding.CopyButton.performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        assertFalse(details.getSystemService(ClipboardManager.class).hasPrimaryClip());
    }

    @Test
    public void upArrowReturnsToTheList() throws Exception {
        Details details = open(0);
        // android.R.id.home is the id the toolbar's up arrow sends as a menu item.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }
}
