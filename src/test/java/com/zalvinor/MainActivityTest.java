package com.zalvinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvinor.fragment.CategoryListFragment;
import com.zalvinor.fragment.HomeFragment;

import java.time.Duration;
import java.util.ArrayList;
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

/* The main screen's jobs; launch() starts MainActivity as Android does, the manifest's provider first. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    public ActivityController<MainActivity> launch() {
        if (launched.isEmpty()) { // the process starts: Android runs the manifest's provider once
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.zalvinor.lifecycle-process");
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        return controller;
    }

    /* The user leaves the app, so that ProcessLifecycleOwner, shared by all tests, stops as on a device. */
    @After
    public void leave() {
        launched.forEach(controller -> controller.pause().stop().destroy());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle(activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void settle(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).computeScroll(); // the frame a device would draw
        shadowOf(Looper.getMainLooper()).idle();
    }

    /* Also the README's start command: prints what the screen shows. */
    @Test
    public void start() {
        MainActivity activity = launch().get();
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        assertEquals(2, tabLayout.getTabCount());
        assertNotNull(tabLayout.getTabAt(1).getIcon());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewPager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof CategoryListFragment);

        StringBuilder screen = new StringBuilder("Tabs: " + tabLayout.getTabCount() + ", pages:");
        activity.getSupportFragmentManager().getFragments().forEach(page -> screen.append(' ').append(page.getClass().getSimpleName()));
        screen.append("\nMenu:");
        for (int i = 1; i <= 9; i++) {
            TextView menu = activity.findViewById(activity.getResources().getIdentifier("tvMenu" + i, "id", activity.getPackageName()));
            screen.append(" | ").append(menu.getText());
        }
        System.out.println(screen);
        assertTrue(screen.toString().endsWith("| Coming soon | Favourites | Suggestion | Share app | Disclaimer | Remove ads | Privacy policy | More apps | Rate us"));
    }

    @Test
    public void menuButtonOpensAndClosesDrawer() {
        MainActivity activity = launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        click(activity, R.id.ivMenu);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        click(activity, R.id.ivMenu);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        click(activity, R.id.ivMenu);
        click(activity, R.id.llMenu2);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        MainActivity activity = launch().get();
        assertEquals(ComingSoonActivity.class.getName(), click(activity, R.id.llMenu1).getComponent().getClassName());
        assertEquals(FavouriteActivity.class.getName(), click(activity, R.id.llMenu2).getComponent().getClassName());
        assertEquals(DisclaimerActivity.class.getName(), click(activity, R.id.llMenu5).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), click(activity, R.id.llMenu7).getComponent().getClassName());
    }

    @Test
    public void menuRowsSendSuggestionShareAndMoreApps() {
        MainActivity activity = launch().get();
        Intent email = click(activity, R.id.llMenu3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(activity.getString(R.string.email_id), email.getData().getSchemeSpecificPart());
        Intent share = click(activity, R.id.llMenu4);
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_content) + "http://play.google.com/store/apps/details?id=com.zalvinor", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://search?q=pub:Sample Apps Studio", click(activity, R.id.llMenu8).getData().toString());
    }

    @Test
    public void rateUsDialogOpensStoreOrCloses() {
        MainActivity activity = launch().get();
        click(activity, R.id.llMenu9);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=com.zalvinor", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertFalse(dialog.isShowing());

        click(activity, R.id.llMenu9);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).checkActivities(true); // no store app can open the address
        click(activity, R.id.llMenu9);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRate).performClick();
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsRateUsOnceThenClosesDrawerThenLeaves() {
        MainActivity activity = launch().get();
        activity.onBackPressed();
        assertTrue(activity.session.getFirstLaunch());
        Dialog rateUs = ShadowDialog.getLatestDialog();
        assertTrue(rateUs.isShowing());
        rateUs.findViewById(R.id.btnCancel).performClick();
        click(activity, R.id.ivMenu);
        activity.onBackPressed();
        settle(activity);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textScreensShowTheirOwnText() {
        assertEquals("New wallpaper packs are coming soon. Stay tuned!", screenText(ComingSoonActivity.class));
        assertTrue(screenText(DisclaimerActivity.class).startsWith("All wallpapers belong to their owners."));
        assertTrue(screenText(PrivacyPolicyActivity.class).startsWith("We collect no personal data."));
    }

    private static String screenText(Class<? extends android.app.Activity> screen) {
        return ((TextView) Robolectric.setupActivity(screen).findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void removeAdsWithoutPlayStoreStaysUnpaid() {
        MainActivity activity = launch().get();
        click(activity, R.id.llMenu6);
        assertEquals("Billing not initialization", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.session.getPremiumStatus());
    }

    @Test
    public void bannerForFreeUsersOnly() {
        ActivityController<MainActivity> controller = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        MainActivity activity = controller.get();
        assertEquals(activity.adView, ((ViewGroup) activity.findViewById(R.id.llAds)).getChildAt(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llMenu6).getVisibility());
        assertNull(activity.adView.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        activity.session.setPremiumStatus(true);
        activity = launch().get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.llAds)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.llMenu6).getVisibility());
    }

    @Test
    public void consentAskedOnceAndNoMeansNonPersonalisedAds() {
        ActivityController<MainActivity> controller = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertEquals("1", controller.get().adView.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDialogOnlyWhenPlayOffersAnUpdate() {
        MainActivity activity = launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.consent), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        FakeAppUpdateManager play = new FakeAppUpdateManager(activity);
        play.setUpdateAvailable(2);
        activity.appUpdateManager = play;
        activity.appUpdateDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_available), shadowOf(update).getMessage());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.zalvinor", shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
