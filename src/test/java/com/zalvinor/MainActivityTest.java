/*
 * Drives the app through Robolectric as a user would. Each test launches MainActivity, or opens a
 * screen directly, taps views, menu rows or dialog buttons, and then checks the started intents,
 * toasts, dialogs, grid contents and what Session stored. launch() keeps every controller it
 * builds so that leave() can pause, stop and destroy them all after each test. The main looper is
 * then run for a second so that ProcessLifecycleOwner sees the app stop. Posted work runs only
 * when the main looper is idled, so click(), drawFrame() and clickDialog() idle it after each tap.
 * wallpaper() writes real PNG files into MyApplication's folder for the grid tests.
 */
package com.zalvinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.zalvinor.activity.ComingSoonActivity;
import com.zalvinor.activity.DisclaimerActivity;
import com.zalvinor.activity.FavouriteActivity;
import com.zalvinor.activity.MainActivity;
import com.zalvinor.activity.PrivacyPolicyActivity;
import com.zalvinor.activity.SettingsActivity;
import com.zalvinor.fragment.CategoryListFragment;
import com.zalvinor.fragment.HomeFragment;
import com.zalvinor.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/* What a user does in the app; launch() starts MainActivity as Android does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every controller launch() built in this test, in order, so that leave() can shut each one
     * down.
     */
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    /**
     * Builds MainActivity through create, start, resume and visible and returns its controller. A
     * later call in the same test starts a further instance that reads the same stored Session
     * values.
     */
    private ActivityController<MainActivity> launch() {
        if (launched.isEmpty()) { // the process starts: Android runs the manifest's provider once
            // Sets up ProcessLifecycleOwner before the first activity is created, under the
            // authority com.zalvinor.lifecycle-process.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.zalvinor.lifecycle-process");
        }
        launched.add(Robolectric.buildActivity(MainActivity.class).setup());
        return launched.get(launched.size() - 1);
    }

    /* The user leaves the app, so that ProcessLifecycleOwner, shared by all tests, stops as on a device. */
    @After
    public void leave() {
        // Destroying every launched activity, not only the last one, leaves none resumed, so the
        // process-wide owner can reach its stopped state.
        launched.forEach(controller -> controller.pause().stop().destroy());
        // The owner reports the stop only after a short delay, which this second of idle time
        // covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Taps the view, lets the drawer settle, and returns the next intent the activity started, or
     * null when the tap started nothing. Each intent is returned only once, so a later call sees
     * only newer ones.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        drawFrame(activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    /* Robolectric draws no frames: a second on, the drawer takes the place a device would draw it in. */
    private static void drawFrame(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).computeScroll();
        // Runs whatever computeScroll posted, so that isDrawerOpen reflects the settled state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a button of the most recent AlertDialog, so that dialog must be the one just shown,
     * then runs the work the tap posted.
     */
    private static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Class name of the started screen; a null intent, when nothing was started, fails the test
     * with an exception.
     */
    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static GridView grid(View screen) {
        return screen.findViewById(R.id.gridView);
    }

    /**
     * Writes a real 4 by 4 PNG under the given name into the app's wallpaper folder, so
     * getWallpapers lists it and BitmapFactory can decode it. An existing file with that name is
     * overwritten.
     */
    private static File wallpaper(String name) throws IOException {
        File file = new File(MyApplication.getPath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /* Also the README's start command: prints what the screen shows. */
    @Test
    public void start() {
        MainActivity activity = launch().get();
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        StringBuilder screen = new StringBuilder("Tabs: " + tabLayout.getTabCount() + ", pages:");
        activity.getSupportFragmentManager().getFragments().forEach(page -> screen.append(' ').append(page.getClass().getSimpleName()));
        screen.append("\nMenu:");
        // Menu rows are looked up by resource name, tvMenu1 to tvMenu9, so their labels print in
        // menu order.
        for (int i = 1; i <= 9; i++) {
            screen.append(" | ").append(((TextView) activity.findViewById(activity.getResources().getIdentifier("tvMenu" + i, "id", "com.zalvinor"))).getText());
        }
        System.out.println(screen);
        // Only the end is fixed; the tab and page part before the menu is printed but not checked.
        assertTrue(screen.toString().endsWith("| Coming soon | Favourites | Suggestion | Share app | Disclaimer | Remove ads | Privacy policy | More apps | Rate us"));

        // The second tab carries an icon, and selecting it and idling moves the pager to page 1,
        // whose fragment lists categories.
        assertNotNull(tabLayout.getTabAt(1).getIcon());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof CategoryListFragment);
    }

    @Test
    public void menuButtonOpensAndClosesDrawer() {
        MainActivity activity = launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // Each tap on the menu icon toggles the drawer, and the drawFrame inside click lets the
        // slide finish before the check.
        click(activity, R.id.ivMenu);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        click(activity, R.id.ivMenu);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        click(activity, R.id.ivMenu);
        // A menu row closes the open drawer as it starts its screen.
        click(activity, R.id.llMenu2);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        MainActivity activity = launch().get();
        // Rows 1, 2, 5 and 7 each start an explicit intent for their own screen.
        assertEquals(ComingSoonActivity.class.getName(), opened(click(activity, R.id.llMenu1)));
        assertEquals(FavouriteActivity.class.getName(), opened(click(activity, R.id.llMenu2)));
        assertEquals(DisclaimerActivity.class.getName(), opened(click(activity, R.id.llMenu5)));
        assertEquals(PrivacyPolicyActivity.class.getName(), opened(click(activity, R.id.llMenu7)));
    }

    @Test
    public void menuRowsSendSuggestionShareAndMoreApps() {
        MainActivity activity = launch().get();
        // The suggestion row starts a chooser, so the mailto intent is read from its EXTRA_INTENT.
        // The scheme-specific part of a mailto URI is the address.
        Intent email = click(activity, R.id.llMenu3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(activity.getString(R.string.email_id), email.getData().getSchemeSpecificPart());
        Intent share = click(activity, R.id.llMenu4);
        assertEquals("text/plain", share.getType());
        // The shared text is share_content followed directly by the store web address for
        // com.zalvinor.
        assertEquals(activity.getString(R.string.share_content) + "http://play.google.com/store/apps/details?id=com.zalvinor", share.getStringExtra(Intent.EXTRA_TEXT));
        // More apps opens a store search by publisher.
        assertEquals("market://search?q=pub:Sample Apps Studio", click(activity, R.id.llMenu8).getData().toString());
    }

    @Test
    public void rateUsDialogOpensStoreOrCloses() {
        MainActivity activity = launch().get();
        click(activity, R.id.llMenu9);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rate opens the store listing and dismisses the dialog.
        dialog.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=com.zalvinor", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertFalse(dialog.isShowing());

        click(activity, R.id.llMenu9);
        // Cancel dismisses the dialog without starting anything, so no intent is queued.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // that nothing resolves, and the app reports that as a toast.
        shadowOf(activity.getApplication()).checkActivities(true); // no store app can open the address
        click(activity, R.id.llMenu9);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRate).performClick();
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsRateUsOnceThenClosesDrawerThenLeaves() {
        MainActivity activity = launch().get();
        // The first back press shows the rate dialog instead of leaving and records first_launch
        // as true, so later presses skip the dialog.
        activity.onBackPressed();
        assertTrue(activity.session.getFirstLaunch());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        click(activity, R.id.ivMenu);
        // With the drawer open, back closes it and the activity stays; only the next press
        // finishes it.
        activity.onBackPressed();
        drawFrame(activity);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textScreensShowTheirOwnText() {
        // Each text screen is started on its own. The pattern accepts the opening words of any of
        // the three texts, so it checks that each screen shows one of them.
        for (Class<? extends Activity> screen : List.of(ComingSoonActivity.class, DisclaimerActivity.class, PrivacyPolicyActivity.class)) {
            TextView text = Robolectric.setupActivity(screen).findViewById(R.id.tvMessage);
            assertTrue(text.getText().toString().matches("(New wallpaper packs|All wallpapers belong|We collect no) .+"));
        }
    }

    @Test
    public void removeAdsWithoutPlayStoreStaysUnpaid() {
        MainActivity activity = launch().get();
        // Without a Play Store to bill through, the remove-ads row only shows a toast and premium
        // stays false.
        click(activity, R.id.llMenu6);
        assertEquals("Billing not initialization", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.session.getPremiumStatus());
    }

    @Test
    public void bannerForFreeUsersOnly() {
        ActivityController<MainActivity> controller = launch();
        // Launch shows the consent dialog, and yes stores personalised ads.
        clickDialog(DialogInterface.BUTTON_POSITIVE); // personalised ads allowed
        // Pausing and resuming runs the resume path again, so the banner is loaded with the stored
        // yes.
        MainActivity activity = controller.pause().resume().get();
        assertEquals(activity.adView, ((ViewGroup) activity.findViewById(R.id.llAds)).getChildAt(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llMenu6).getVisibility());
        // With consent given, the request's AdMob extras carry no npa key.
        assertNull(activity.adView.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // Premium is stored in the shared preferences, so a fresh launch sees it: no banner is
        // added and the remove-ads row is hidden.
        activity.session.setPremiumStatus(true);
        activity = launch().get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.llAds)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.llMenu6).getVisibility());
    }

    @Test
    public void consentAskedOnceAndNoMeansNonPersonalisedAds() {
        ActivityController<MainActivity> controller = launch();
        // No stores non-personalised consent, so the reloaded banner request carries npa set to 1.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", controller.pause().resume().get().adView.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // Clearing the recorded dialogs means any AlertDialog on the next launch would be found;
        // none is, since the answer is already stored.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDialogOnlyWhenPlayOffersAnUpdate() {
        MainActivity activity = launch().get();
        // After five seconds of idle time the consent dialog is still the latest, so launch alone
        // shows no update dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.consent), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A Play testing manager that reports an update. Assigning it before the call keeps
        // appUpdateDialog from creating its own manager.
        FakeAppUpdateManager play = new FakeAppUpdateManager(activity);
        play.setUpdateAvailable(2);
        activity.appUpdateManager = play;
        activity.appUpdateDialog(activity);
        // Idling delivers the manager's update info to the success listener, which shows the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_available), shadowOf(update).getMessage());
        // With activity checking off, the market intent starts without throwing, so the web
        // address is not tried.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.zalvinor", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void storagePermissionOpensSettingsOnlyWithWallpapers() throws IOException {
        MainActivity activity = launch().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Granting storage with an empty folder only shows a toast and opens nothing.
        activity.onRequestPermissionsResult(11, storage, granted);
        assertEquals("Wallpaper directory is empty please download wallpaper ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        wallpaper("a.png");
        // Once a wallpaper exists, the same grant opens the settings screen.
        activity.onRequestPermissionsResult(11, storage, granted);
        assertEquals(SettingsActivity.class.getName(), opened(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void homeTabListsWallpapersAndTogglesFavourites() throws IOException {
        // Two images and a text file are written. Only the images are listed, sorted by name, so
        // position 1 is b.jpg.
        wallpaper("a.png");
        File b = wallpaper("b.jpg");
        new File(MyApplication.getPath(), "notes.txt").createNewFile();
        MainActivity activity = launch().get();
        GridView grid = grid(activity.getSupportFragmentManager().getFragments().get(0).getView());
        assertEquals(2, grid.getCount());
        // Tapping b.jpg once adds its path, and tapping it again removes it, leaving the
        // favourites empty.
        grid.performItemClick(null, 1, 1);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singleton(b.getPath()), activity.session.getFavourites());
        grid.performItemClick(null, 1, 1);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.session.getFavourites().isEmpty());
    }

    @Test
    public void categoriesTabListsCategoryNames() {
        GridView grid = grid(launch().get().getSupportFragmentManager().getFragments().get(1).getView());
        // The categories array holds five names, with Nature first.
        assertEquals(5, grid.getCount());
        assertEquals("Nature", grid.getItemAtPosition(0));
    }

    @Test
    public void favouritesListsExistingFavouritesOrSaysNone() throws IOException {
        // With no favourites stored, the screen shows its message.
        FavouriteActivity screen = Robolectric.setupActivity(FavouriteActivity.class);
        TextView message = screen.findViewById(R.id.tvMessage);
        assertEquals(screen.getString(R.string.no_favourites), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        // One favourite has a file, one favourite's file never existed, and a second wallpaper is
        // not a favourite. So the reopened screen lists only a.png and hides the message.
        screen.session.toggleFavourite(wallpaper("a.png").getPath());
        screen.session.toggleFavourite(new File(MyApplication.getPath(), "deleted.png").getPath());
        wallpaper("b.png");
        screen = Robolectric.setupActivity(FavouriteActivity.class);
        assertEquals(1, grid(screen.getWindow().getDecorView()).getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tvMessage).getVisibility());
    }

    @Test
    public void settingsSetsTappedWallpaperAsDeviceWallpaper() throws IOException {
        wallpaper("a.png");
        SettingsActivity screen = Robolectric.setupActivity(SettingsActivity.class);
        // The only wallpaper sits at position 0, and tapping it sets the device's system wallpaper
        // bitmap.
        grid(screen.getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
