/*
 * Drives MainActivity end to end under Robolectric: each test clears the database singleton,
 * starts through AppStart.launch, acts on real views and menus, idles the main looper, then checks
 * views, the database, toasts and started intents. Row helpers look rows up by adapter position,
 * so the row must be laid out, and while searching the positions count matches only. In the
 * default language, story id 1 is The Lantern Keeper at row 0 and id 2 is The Stubborn Seed at row
 * 1, and the assertions depend on that.
 */
package com.talvavel.ependininshortasozleri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start; it stays null in a test that builds its own activity, as
     * backBeforeTheNativeAdHasLoadedFinishes does, and close then skips it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void freshInstall() {
        DataBaseAccess.instance = null;
    }

    /** Ends the test's activity, so that its night mode delegate outlives it no more. */
    @After
    public void close() {
        // The isDestroyed check keeps close from ending an activity that is already destroyed.
        if (controller != null && !controller.get().isDestroyed())
            controller.pause().stop().destroy();
    }

    private MainActivity start() {
        controller = AppStart.launch();
        return controller.get();
    }

    private DataBaseAccess db() {
        // Returns the same helper the app uses, as long as instance has not been cleared since the
        // activity started.
        return DataBaseAccess.getInstance(controller.get());
    }

    private View row(int listId, int position) {
        RecyclerView list = controller.get().findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so these
        // helpers only reach rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int listId, int position, int viewId) {
        row(listId, position).findViewById(viewId).performClick();
        AppStart.idle();
    }

    private String text(int listId, int position, int viewId) {
        return ((TextView) row(listId, position).findViewById(viewId)).getText().toString();
    }

    private int heart(int position) {
        ImageView heart = row(R.id.recycler_view_main, position).findViewById(R.id.item_like_image);
        // The shadow records the resource a drawable was made from, so this compares which heart
        // icon is set, not pixels.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    private void likeInDatabase(int id) {
        // Sets liked to 1 directly in the database before start, so both lists load it at
        // creation; updateModelLike reads only the id and like of this Model.
        DataBaseAccess.getInstance(RuntimeEnvironment.getApplication()).updateModelLike(new Model(id, 1, 0, "", ""));
    }

    private Toolbar toolbar() {
        return controller.get().findViewById(R.id.main_toolbar);
    }

    private AlertDialog menuDialog(int itemId) {
        // Runs the item's handling as a tap would; the dialog it opens is then Robolectric's
        // latest dialog.
        toolbar().getMenu().performIdentifierAction(itemId, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void openShowsDrawerToolbarTabsBothListsAndBanner() {
        // Liking story 2 beforehand gives the liked tab one row beside the two stories.
        likeInDatabase(2);
        MainActivity activity = start();
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertEquals(toolbar().getTitle(), activity.getString(R.string.app_name));
        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Stories", tabs.getTabAt(0).getText());
        assertEquals("Liked", tabs.getTabAt(1).getText());
        assertTrue(tabs.getTabAt(0).getIcon() != null && tabs.getTabAt(1).getIcon() != null);
        assertEquals(2, FragmentMain.adapter.getItemCount());
        assertEquals(1, FragmentLiked.adapter.getItemCount());
        View banner = ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void readShowsNumberTitleAndContentOfEachStory() {
        // Rewrites story 1's content as HTML before start; the row must show it rendered, with the
        // tags gone from the text.
        DataBaseAccess.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE stories SET content = ? WHERE id = 1", new Object[]{"<b>Every</b> evening"});
        start();
        assertEquals("Every evening", text(R.id.recycler_view_main, 0, R.id.text_explanation));
        // Row numbers count from 1 and follow the tab label after two spaces, so row 1 shows 2.
        assertEquals("Stories  2", text(R.id.recycler_view_main, 1, R.id.text_number));
        assertEquals("The Stubborn Seed", text(R.id.recycler_view_main, 1, R.id.text_title));
        assertTrue(text(R.id.recycler_view_main, 1, R.id.text_explanation).startsWith("A seed fell between two stones"));
    }

    @Test
    public void searchKeepsMatchesHighlightedAndEmptyQueryGivesAllBack() {
        MainActivity activity = start();
        SearchView search = activity.findViewById(R.id.search_view);
        // The upper-case query matches lantern twice in story 1's text, so matching ignores case,
        // and each occurrence gets its own yellow span over the text as written, in lower case.
        search.setQuery("LANTERN", false);
        AppStart.idle();
        assertEquals(1, FragmentMain.adapter.getItemCount());
        Spanned content = (Spanned) ((TextView) row(R.id.recycler_view_main, 0).findViewById(R.id.text_explanation)).getText();
        BackgroundColorSpan[] marks = content.getSpans(0, content.length(), BackgroundColorSpan.class);
        assertEquals(2, marks.length);
        for (BackgroundColorSpan mark : marks) {
            assertEquals(Color.YELLOW, mark.getBackgroundColor());
            assertEquals("lantern", content.subSequence(content.getSpanStart(mark), content.getSpanEnd(mark)).toString());
        }
        // A bold span of the content survives the highlighting, so the marks are added on top of
        // the formatted text.
        assertEquals(Typeface.BOLD, content.getSpans(0, content.length(), StyleSpan.class)[0].getStyle());

        search.setQuery("no such word", false);
        AppStart.idle();
        assertEquals(0, FragmentMain.adapter.getItemCount());
        // An empty query restores both stories and leaves no highlight spans behind.
        search.setQuery("", false);
        AppStart.idle();
        assertEquals(2, FragmentMain.adapter.getItemCount());
        content = (Spanned) ((TextView) row(R.id.recycler_view_main, 0).findViewById(R.id.text_explanation)).getText();
        assertEquals(0, content.getSpans(0, content.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void heartLikesAndUnlikesAStory() {
        MainActivity activity = start();
        // Row 1 is story 2; click idles the looper, so the toast, the icon and the liked list are
        // updated before the checks.
        click(R.id.recycler_view_main, 1, R.id.item_like_image);
        assertEquals(activity.getString(R.string.word_added), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_favorite_red, heart(1));
        // Read back through a new query, which proves the like reached the database, and the liked
        // tab shows it at once.
        assertEquals(2, db().getAllLikedModels().get(0).getId());
        assertEquals("The Stubborn Seed", text(R.id.recycler_view_liked, 0, R.id.text_title));

        click(R.id.recycler_view_main, 1, R.id.item_like_image);
        assertEquals(activity.getString(R.string.word_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_favorite_border_24, heart(1));
        assertEquals(0, db().getAllLikedModels().size());
        // Unliking in the stories tab removes the row from the liked tab too.
        assertEquals(0, FragmentLiked.adapter.getItemCount());
    }

    @Test
    public void removingFromLikedUpdatesTheStoriesRowWhileSearching() {
        likeInDatabase(2);
        MainActivity activity = start();
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("seed", false);
        AppStart.idle();
        assertEquals(R.drawable.ic_baseline_favorite_red, heart(0));

        // Removing from the liked tab must also redraw that story's heart in the filtered stories
        // list.
        click(R.id.recycler_view_liked, 0, R.id.item_close_image);
        assertEquals(0, db().getAllLikedModels().size());
        assertEquals(0, FragmentLiked.adapter.getItemCount());
        assertEquals(R.drawable.ic_baseline_favorite_border_24, heart(0));
    }

    @Test
    public void tappingRemoveTwiceBeforeTheListIsLaidOutRemovesOnlyThatStory() {
        likeInDatabase(1);
        likeInDatabase(2);
        start();
        // Both taps hit the same row view before any idle or layout, so the second tap still finds
        // the row in place; only story 1 may be removed, and story 2 must remain.
        View remove = row(R.id.recycler_view_liked, 0).findViewById(R.id.item_close_image);
        remove.performClick();
        remove.performClick();
        AppStart.idle();
        assertEquals(2, db().getAllLikedModels().get(0).getId());
        assertEquals(1, FragmentLiked.adapter.getItemCount());
        assertEquals("The Stubborn Seed", text(R.id.recycler_view_liked, 0, R.id.text_title));
    }

    @Test
    public void copyPutsTheStoryOnTheClipboardFromEitherTab() {
        likeInDatabase(2);
        MainActivity activity = start();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int listId : new int[]{R.id.recycler_view_main, R.id.recycler_view_liked}) {
            // Clipboard and toasts are reset each round, so the liked tab's check cannot pass on
            // what the stories tab left.
            clipboard.setText("");
            ShadowToast.reset();
            click(listId, 0, R.id.item_copy_image);
            // The clip holds the text as displayed, read from the explanation view.
            assertEquals(text(listId, 0, R.id.text_explanation), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareOffersTheStoryFromEitherTab() {
        // Liking story 1 puts it at row 0 of both tabs, so both shares carry the same subject.
        likeInDatabase(1);
        MainActivity activity = start();
        for (int listId : new int[]{R.id.recycler_view_main, R.id.recycler_view_liked}) {
            click(listId, 0, R.id.item_share_image);
            // The share goes through a chooser, so the ACTION_SEND intent is read from the
            // chooser's EXTRA_INTENT.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("The Lantern Keeper", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
            assertEquals(text(listId, 0, R.id.text_explanation), send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        }
    }

    @Test
    public void textSizeIsStoredShownInTheMenuAndAppliedToBothLists() {
        // A liked story gives the liked tab a row whose sizes can be checked as well.
        likeInDatabase(1);
        start();
        AlertDialog dialog = menuDialog(R.id.menu_item_text_size);
        // Row 2 is 16 in the size list, the size stored at install; clicking row 4 picks 20, which
        // the database, the menu and both lists must then show.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 4, 4);
        AppStart.idle();
        assertEquals(20, db().getTextSize());
        assertEquals("Text size: 20", toolbar().getMenu().findItem(R.id.menu_item_text_size).getTitle().toString());
        for (int listId : new int[]{R.id.recycler_view_main, R.id.recycler_view_liked}) {
            // With Robolectric's default mdpi density, pixels equal sp here, so 20 sp reads as 20;
            // the title is drawn two sizes above the content, at 22.
            assertEquals(20f, ((TextView) row(listId, 0).findViewById(R.id.text_explanation)).getTextSize(), 0f);
            assertEquals(22f, ((TextView) row(listId, 0).findViewById(R.id.text_title)).getTextSize(), 0f);
        }
    }

    @Test
    public void themeSwitchesBetweenNightAndDay() {
        start();
        // The theme item toggles: the first tap goes to night, stored as 1, and the second goes
        // back to day, stored as 0.
        toolbar().getMenu().performIdentifierAction(R.id.menu_item_theme, 0);
        AppStart.idle();
        assertEquals(1, db().getAppTheme());
        // Checks both AppCompat's process-wide mode and the live activity's configuration, so the
        // new mode has reached the shown screen.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals("Theme: Night", toolbar().getMenu().findItem(R.id.menu_item_theme).getTitle().toString());
        assertEquals(R.drawable.ic_baseline_nights_stay_24, shadowOf(toolbar().getMenu().findItem(R.id.menu_item_theme).getIcon()).getCreatedFromResId());

        toolbar().getMenu().performIdentifierAction(R.id.menu_item_theme, 0);
        AppStart.idle();
        assertEquals(0, db().getAppTheme());
        assertEquals(Configuration.UI_MODE_NIGHT_NO, controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals("Theme: Day", toolbar().getMenu().findItem(R.id.menu_item_theme).getTitle().toString());
    }

    @Test
    public void languageChangesStringsAndStoriesAndIsKeptAtNextStart() {
        start();
        AlertDialog dialog = menuDialog(R.id.menu_item_language);
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Row 1 is ru in the order en, ru, tr, tk.
        dialog.getListView().performItemClick(null, 1, 1);
        AppStart.idle();
        assertEquals(1, db().getLanguage());
        assertEquals("Вы выбрали русский язык!", ShadowToast.getTextOfLatestToast());
        assertRussian(controller.get());

        // Ending the activity and clearing the singleton before starting again shows that the
        // choice is read back from the database at the next start.
        controller.pause().stop().destroy();
        DataBaseAccess.instance = null;
        assertRussian(start());
    }

    private void assertRussian(MainActivity activity) {
        assertEquals("Рассказы", ((TabLayout) activity.findViewById(R.id.tabs_main)).getTabAt(0).getText());
        // Story 1's Russian title at row 0 shows the list was reloaded for language 1.
        assertEquals("Хранитель фонаря", text(R.id.recycler_view_main, 0, R.id.text_title));
        assertEquals("Язык: Русский", toolbar().getMenu().findItem(R.id.menu_item_language).getTitle().toString());
    }

    @Test
    public void drawerItemsSelectTabsAndOfferMailRateAndShare() {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        nav.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        // Drawer items pick tabs by index: favorites is 1 and stories is 0.
        assertEquals(1, tabs.getSelectedTabPosition());
        nav.getMenu().performIdentifierAction(R.id.nav_stories, 0);
        assertEquals(0, tabs.getSelectedTabPosition());

        nav.getMenu().performIdentifierAction(R.id.nav_error_msg, 0);
        // Mail is offered through a chooser too, so the SENDTO intent is its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        nav.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // With checkActivities on, Robolectric fails startActivity for an intent that no activity
        // resolves, so the market link now fails and a toast appears; registering a browser for
        // the store's web link then lets the app fall back to https.
        shadowOf(activity.getApplication()).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open Android market"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.talvavel.ependininshortasozleri")), browser);
        nav.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // Turned off again so the share chooser starts without a registered resolver.
        shadowOf(activity.getApplication()).checkActivities(false);
        nav.getMenu().performIdentifierAction(R.id.nav_share_app, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.talvavel.ependininshortasozleri"));
    }

    /** Ends the drawer's slide, which a device moves on at each frame it draws and Robolectric draws none. */
    private static void settle(DrawerLayout drawer) {
        AppStart.idle();
        // Lets the drawer's drag helper finish its settle; the idles around it run the posts
        // before and after it.
        drawer.computeScroll();
        AppStart.idle();
    }

    @Test
    public void backClosesTheDrawerThenOpensTheExitSheet() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.exit_bottom_sheet_container));
        View banner = ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
        // Back with the drawer open only closes the drawer; the exit sheet stays hidden until the
        // next back.
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());

        activity.onBackPressed();
        AppStart.idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // The banner is hidden while the exit sheet is open and shown again when the sheet is
        // canceled.
        assertEquals(View.GONE, banner.getVisibility());
        activity.findViewById(R.id.bottom_sheet_cancel_text).performClick();
        AppStart.idle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AppStart.idle();
        activity.findViewById(R.id.bottom_sheet_exit_text).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeTheNativeAdHasLoadedFinishes() {
        // Built without AppStart.launch and without idling, so the native ad has not loaded; back
        // must then finish at once rather than open the exit sheet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
