/*
 * Runs the app's main screen: a side drawer of nine custom menu rows, a two-tab pager that hosts
 * the home and category fragments, and a one-time in-app purchase that, once owned, hides the
 * banner ad and the purchase row. onCreate binds the views in init, shows the update check, builds
 * the pager, requests consent, and starts billing last. When the billing connection is set up, it
 * loads the product details used by startPurchase and asks which purchases the account holds.
 * Either ownership check sets the session's premium flag and calls updateAds, which onResume also
 * calls each time the screen returns.
 */
package com.zalvinor.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.zalvinor.R;
import com.zalvinor.fragment.CategoryListFragment;
import com.zalvinor.fragment.HomeFragment;
import com.zalvinor.utils.Constant;
import com.zalvinor.utils.MyApplication;
import com.zalvinor.utils.Util;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import views.ExpandableTextView;

/**
 * Also implements the navigation-item callback, but the drawer's rows are plain layouts wired to
 * the shared click listener below, so that callback only closes the drawer.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private ImageView ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5, ivIcon6, ivIcon7, ivIcon8, ivIcon9;
    private ImageView ivMenu;// drawer open ImageView
    private TextView tvMenu1, tvMenu2, tvMenu3, tvMenu4, tvMenu5, tvMenu6, tvMenu7, tvMenu8, tvMenu9;
    /**
     * The nine clickable drawer rows; each gets the same listener in init, and row 6 (purchase) is
     * hidden by updateAds once the premium flag is set.
     */
    private LinearLayout llMenu1, llMenu2, llMenu3, llMenu4, llMenu5, llMenu6, llMenu7, llMenu8, llMenu9;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableTextView tvDetails1, tvDetails2;
    /**
     * Shared click handler for all nine drawer rows; it picks the action by view id and, after the
     * switch, calls clickMenu() so the drawer closes for every row, including those whose action
     * opens another screen.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llMenu1:
                    goToActivity(context, ComingSoonActivity.class);
                    break;

                case R.id.llMenu2:
                    goToActivity(context, FavouriteActivity.class);
                    break;

                case R.id.llMenu3:
                    try {
                        // ACTION_SENDTO with a mailto URI limits the handlers to email apps; the
                        // chooser lets the user pick one, and any failure is only logged.
                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email_id), null));
                        email.putExtra(Intent.EXTRA_SUBJECT, "Suggestion " + getString(R.string.app_name));
                        email.putExtra(Intent.EXTRA_TEXT, "Body");
                        startActivity(Intent.createChooser(email, "Send email..."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.llMenu4:
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The shared text is the share_content string with the store listing URL
                        // for this app's own package name appended directly after it.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content) + "http://play.google.com/store/apps/details?id=" + getPackageName());
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.llMenu5:
                    goToActivity(context, DisclaimerActivity.class);
                    break;

                case R.id.llMenu6:
                    // Only works after billing setup has filled skuDetails; otherwise
                    // startPurchase shows a toast instead.
                    startPurchase();
                    break;

                case R.id.llMenu7:
                    goToActivity(context, PrivacyPolicyActivity.class);
                    break;

                case R.id.llMenu8:
                    try {
                        // The market: scheme needs a store app to handle it; if none is installed,
                        // ActivityNotFoundException sends the same search to a web URL in the
                        // browser.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Apps Studio")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Sample Apps Studio")));
                    }
                    break;

                case R.id.llMenu9:
                    showRateUsDialog();
                    break;
            }
            // The no-argument overload only closes the drawer; the row highlighting lives in the
            // clickMenu(View) overload.
            clickMenu();
        }
    };
    /**
     * Stays null until the product-details query returns a non-empty list; startPurchase checks
     * for null before using it.
     */
    private SkuDetails skuDetails;
    /**
     * Built once in initializePayment; every billing method in this class goes through this single
     * client.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before appUpdateDialog and initializePayment, since both read context; the click
        // listener and the dialogs use it too.
        context = MainActivity.this;

        // Cleared on every creation of this activity, so a new instance never starts with the flag
        // left over from an earlier one.
        Constant._hasLoadedOnce = false;

        // Must run first, because setViewPager uses tabLayout and viewPager, and billing callbacks
        // reach updateAds, which touches llMenu6; all of these are found here.
        init();
        appUpdateDialog(context);

        setViewPager();
        Util.requestConsent(MainActivity.this);
        // Started last; its callbacks arrive asynchronously and may change the ad state after the
        // screen is already built.
        initializePayment();
    }

    /**
     * Looks up every view from activity_main, attaches the shared row listener, and sets up the
     * drawer toggle and the custom menu button.
     */
    private void init() {
        ivMenu = findViewById(R.id.ivMenu);
        ivIcon1 = findViewById(R.id.ivIcon1);
        ivIcon2 = findViewById(R.id.ivIcon2);
        ivIcon3 = findViewById(R.id.ivIcon3);
        ivIcon4 = findViewById(R.id.ivIcon4);
        ivIcon5 = findViewById(R.id.ivIcon5);
        ivIcon6 = findViewById(R.id.ivIcon6);
        ivIcon7 = findViewById(R.id.ivIcon7);
        ivIcon8 = findViewById(R.id.ivIcon8);
        ivIcon9 = findViewById(R.id.ivIcon9);
        tvMenu1 = findViewById(R.id.tvMenu1);
        tvMenu2 = findViewById(R.id.tvMenu2);
        tvMenu3 = findViewById(R.id.tvMenu3);
        tvMenu4 = findViewById(R.id.tvMenu4);
        tvMenu5 = findViewById(R.id.tvMenu5);
        tvMenu6 = findViewById(R.id.tvMenu6);
        tvMenu7 = findViewById(R.id.tvMenu7);
        tvMenu8 = findViewById(R.id.tvMenu8);
        tvMenu9 = findViewById(R.id.tvMenu9);
        llMenu1 = findViewById(R.id.llMenu1);
        llMenu2 = findViewById(R.id.llMenu2);
        llMenu3 = findViewById(R.id.llMenu3);
        llMenu4 = findViewById(R.id.llMenu4);
        llMenu5 = findViewById(R.id.llMenu5);
        llMenu6 = findViewById(R.id.llMenu6);
        llMenu7 = findViewById(R.id.llMenu7);
        llMenu8 = findViewById(R.id.llMenu8);
        llMenu9 = findViewById(R.id.llMenu9);
        llMenu1.setOnClickListener(listener);
        llMenu2.setOnClickListener(listener);
        llMenu3.setOnClickListener(listener);
        llMenu4.setOnClickListener(listener);
        llMenu5.setOnClickListener(listener);
        llMenu6.setOnClickListener(listener);
        llMenu7.setOnClickListener(listener);
        llMenu8.setOnClickListener(listener);
        llMenu9.setOnClickListener(listener);

        drawer = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navView);
        toolbar = findViewById(R.id.toolbar);

        // The overridden open and close callbacks only call super, so the toggle keeps its default
        // behavior.
        actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Registers the toggle so drawer slide, open and close events reach it.
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Turns off the toggle's own toolbar indicator; the drawer is instead opened and closed
        // through ivMenu.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the drawer against the navigationView itself, so a tap closes an open
                // drawer and opens a closed one.
                if (drawer.isDrawerOpen(navigationView)) {
                    drawer.closeDrawers();
                } else {
                    drawer.openDrawer(navigationView);
                }
            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void onBackPressed() {
        // The first back press while the first-launch flag is still false only shows the rate
        // dialog and sets the flag; it neither closes the drawer nor leaves. From then on, back
        // closes an open drawer, or else calls gotoBack.
        if (!session.getFirstLaunch()) {
            showRateUsDialog();
            session.setFirstLaunch(true);
        } else if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawers();
        } else {
            gotoBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the ad check each time the screen comes to the front, so a premium status set while
        // away hides ads here too.
        updateAds();
    }

    private void initializePayment() {
        // Purchases-updated listener for flows started by startPurchase. On OK with a list, each
        // purchase is passed to handlePurchase for acknowledgement. On ITEM_ALREADY_OWNED, it
        // queries the owned purchases again and grants premium if the product is among them.
        billingClient = BillingClient.newBuilder(context).setListener((billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // The query result comes back on a separate callback; premium is set only when
                // that result is OK and ownsProduct finds a purchased entry for the product.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (queryResult, purchases) -> {
                    if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ownsProduct(purchases)) {
                        Log.e("BaseActivity", "onPurchasesUpdated: ");
                        session.setPremiumStatus(true);
                        updateAds();
                    }
                });
            }
        }).enablePendingPurchases().build();

        // Connects at once; the product and purchase queries wait until setup reports OK.
        connectToGooglePlayBilling();
    }

    /**
     * Opens the billing connection. On OK setup, it starts two independent asynchronous queries;
     * on disconnect, it calls itself to start a new connection right away.
     */
    private void connectToGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The two queries are not ordered, so skuDetails may still be null when the
                    // ownership result arrives, and the reverse.
                    getProductDetails();
                    getPurchaseHistory();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectToGooglePlayBilling();
            }
        });
    }

    /**
     * Asks for the details of the single product whose id is the product_id string, as an in-app
     * (non-subscription) item.
     */
    private void getProductDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(getResources().getString(R.string.product_id));

        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, list) -> {
            // A failed query or an empty list leaves skuDetails as it was, so a purchase tap
            // before a good result only shows the toast.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                skuDetails = list.get(0);
            }
        });
    }

    private void startPurchase() {
        if (skuDetails != null) {
            // Opens the purchase sheet for the stored product; the outcome is delivered to the
            // listener registered in initializePayment, not returned here.
            billingClient.launchBillingFlow(MainActivity.this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        } else {
            showToast("Billing not initialization");
        }
    }

    /**
     * Acknowledges a completed purchase that has not been acknowledged yet; pending purchases and
     * those already acknowledged are skipped, and the acknowledge result is only logged.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> Log.e("BaseActivity", "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage()));
            }
        }
    }

    /**
     * Asks for the in-app purchases the account holds now, despite the method name. A match for
     * the product sets premium and updates ads; no match leaves the stored premium flag unchanged.
     */
    private void getPurchaseHistory() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && ownsProduct(list)) {
                session.setPremiumStatus(true);
                updateAds();
            }
        });
    }

    /**
     * Returns false for a null list; otherwise true as soon as any purchase is in the PURCHASED
     * state and lists the product id among its SKUs. For example, a list with one PENDING purchase
     * of the product and one PURCHASED purchase of another SKU gives false.
     */
    private boolean ownsProduct(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        String productId = getResources().getString(R.string.product_id);
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a custom rate prompt that back and outside taps cannot dismiss; only Cancel or Rate
     * closes it, and Rate first opens the store page through rateUs.
     */
    public void showRateUsDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_rate_us_dialog);
        dialog.setCancelable(false);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnRate = dialog.findViewById(R.id.btnRate);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUs();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // The window is made full width with wrap-content height, and its background is made
        // transparent so only the custom layout's own background shows.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Closes the drawer without changing which row is highlighted.
     */
    private void clickMenu() {
        drawer.closeDrawers();
    }

    /**
     * Highlights the tapped row and resets the others, then closes the drawer. For llMenu3, row 3
     * gets colorPrimaryLight and rows 1, 2 and 4 to 9 are set to white. An id outside the nine
     * rows changes no color but still closes the drawer.
     */
    private void clickMenu(View v) {
        switch (v.getId()) {
            case R.id.llMenu1:
                llMenu1.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));
                llMenu2.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu3.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu4.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu5.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu6.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu7.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu8.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu9.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.llMenu2:
                llMenu1.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu2.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));
                llMenu3.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu4.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu5.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu6.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu7.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu8.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu9.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.llMenu3:
                llMenu1.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu2.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu3.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));
                llMenu4.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu5.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu6.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu7.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu8.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu9.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.llMenu4:
                llMenu1.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu2.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu3.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu4.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));
                llMenu5.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu6.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu7.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu8.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu9.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.llMenu5:
                llMenu1.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu2.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu3.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu4.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu5.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));
                llMenu6.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu7.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu8.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu9.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.llMenu6:
                llMenu1.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu2.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu3.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu4.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu5.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu6.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));
                llMenu7.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu8.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu9.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.llMenu7:
                llMenu1.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu2.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu3.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu4.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu5.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu6.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu7.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));
                llMenu8.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu9.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.llMenu8:
                llMenu1.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu2.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu3.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu4.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu5.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu6.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu7.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu8.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));
                llMenu9.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;

            case R.id.llMenu9:
                llMenu1.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu2.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu3.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu4.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu5.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu6.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu7.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu8.setBackgroundColor(context.getResources().getColor(R.color.white));
                llMenu9.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));
                break;
        }
        drawer.closeDrawers();
    }

    /**
     * With the premium flag set, hides the banner (if one exists) and the purchase row. Otherwise,
     * loads banner ads only while the whole app process is at least STARTED, since billing
     * callbacks can run while the app is in the background.
     */
    private void updateAds() {
        if (session.getPremiumStatus()) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            llMenu6.setVisibility(View.GONE);
        } else {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                loadBannerAds();
            }
        }
    }

    /*
     * Rate us
     * */
    private void rateUs() {
        // Opens this app's store page through the market: scheme; unlike the row 8 handler, there
        // is no web fallback, only a toast if no store app can handle it.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            showToast("Unable to find market app");
        }
    }

    /**
     * Returns true only if write-storage access is already granted; otherwise it shows a toast,
     * starts the permission request with code 11, and returns false. The answer arrives later in
     * onRequestPermissionsResult, not through this return value.
     */
    private boolean hasPermission() {
        int result = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            showToast("Need Permission to access storage for Downloading Image");
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            return false;
        }
    }

    /**
     * True only when the wallpaper directory exists and listFiles returns at least one entry.
     * listFiles returns null if the path is not a readable directory, and that case shows the same
     * empty-directory toast as a missing directory or one with no files.
     */
    public Boolean checkWallpapers() {
        Boolean flag = false;
        File wallpaperDir = MyApplication.getPath();
        if (wallpaperDir.exists()) {
            File[] imagelist = wallpaperDir.listFiles();
            if (imagelist != null && imagelist.length > 0) {
                flag = true;
            } else {
                Toast.makeText(context, "Wallpaper directory is empty please download wallpaper ", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Wallpaper directory is empty please download wallpaper ", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * Adds the Home and Categories tabs before building the adapter, so the tab count passed in is
     * 2 and the pager has exactly two pages.
     */
    private void setViewPager() {
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_tab_home).setText(R.string.tab_home));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_tab_category).setText(R.string.tab_categories));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter's sku argument is given an empty string here.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), "");
        viewPager.setAdapter(adapter);
        // Pager swipes update the selected tab through this listener, and the tab listener below
        // moves the pager when a tab is tapped, keeping the two in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Nested scrolling is a View setting only from Lollipop on, so older versions skip
            // this call.
            viewPager.setNestedScrollingEnabled(false);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer.closeDrawers();
        return true;
    }

    /**
     * Pager adapter for the two main tabs. FragmentPagerAdapter calls getItem only when a page's
     * fragment is not already in the FragmentManager, so a new fragment is made at most once per
     * page while the manager keeps it. Position 0 is HomeFragment and position 1 is
     * CategoryListFragment; getCount returns the tab count given to the constructor.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        int numoftabs;
        String sku;

        public ViewPagerAdapter(FragmentManager fm, int tabCount, String sku) {
            super(fm);
            this.numoftabs = tabCount;
            this.sku = sku;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new CategoryListFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return numoftabs;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 11: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkWallpapers()) {
                        goToActivity(context, SettingsActivity.class);
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards the result to the superclass, so any fragment results still reach their
        // fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
