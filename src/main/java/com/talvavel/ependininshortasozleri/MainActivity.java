/*
 * Hosts the main screen: a drawer, a toolbar with an options menu, and two tabs that a ViewPager
 * pages over FragmentMain and FragmentLiked. Theme, language and text size are read from
 * DataBaseAccess at startup and when the menu is built. Changing the theme or language writes the
 * new value back and recreates the activity, so onCreate applies it. A width-adaptive banner sits
 * at the bottom. An exit bottom sheet with a native ad takes over the back button once that ad has
 * loaded. Both ads share the one AdRequest built in loadBanner, which is why loadBanner runs
 * before setExitBottomSheet.
 */
package com.talvavel.ependininshortasozleri;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Settings store; every theme, language and text-size read and write in this class goes
     * through it.
     */
    private DataBaseAccess dataBaseAccess;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Set in onCreateOptionsMenu and handed to the text-size dialog; it is null until the menu is
     * first created.
     */
    private Menu myMenu;
    private AdView mAdView;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Built once in loadBanner and reused by the exit native ad loader in setExitBottomSheet.
     */
    private AdRequest adRequest;
    /**
     * True only after the exit native ad has loaded; while it is set, onBackPressed opens the exit
     * sheet instead of finishing.
     */
    private boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_activity);

        // Must come before the theme and locale checks below, which read their stored values from
        // it.
        dataBaseAccess = DataBaseAccess.getInstance(getApplicationContext());

        // A stored theme of 1 means night mode; any other value selects day mode.
        if (dataBaseAccess.getAppTheme() == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navigation_color));
        } else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);


        // Apply the saved language when the current locale does not match it.
        if (dataBaseAccess.getLanguage() == 0 && !getResources().getConfiguration().locale.toString().equals("en")) {
            // The whole locale string is compared, so a region-qualified locale such as en_US also
            // counts as a mismatch. changeLocale sets the bare language and recreates,
            // after which this check passes and no loop follows. Stored values outside 0..3 leave
            // the locale as it is.
            changeLocale("en");
        } else if (dataBaseAccess.getLanguage() == 1 && !getResources().getConfiguration().locale.toString().equals("ru")) {
            changeLocale("ru");
        } else if (dataBaseAccess.getLanguage() == 2 && !getResources().getConfiguration().locale.toString().equals("tr")) {
            changeLocale("tr");
        } else if (dataBaseAccess.getLanguage() == 3 && !getResources().getConfiguration().locale.toString().equals("tk")) {
            changeLocale("tk");
        }

        appBarLayout = findViewById(R.id.main_app_bar);
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's menu icon to the drawer, and syncState draws that icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        tabLayout = findViewById(R.id.tabs_main);
        viewPager = findViewById(R.id.viewPager_main);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());


        // Tabs follow addFragment order: index 0 is the stories list and index 1 the liked list,
        // which the tab icons and drawer items below rely on.
        viewPagerAdapter.addFragment(new FragmentMain(), getResources().getString(R.string.stories));
        viewPagerAdapter.addFragment(new FragmentLiked(), getResources().getString(R.string.liked));

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position >= 2)
                    appBarLayout.setExpanded(true, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // getTabAt(0) and getTabAt(1) exist only because setupWithViewPager above has made a tab
        // for each page; moved before that call, they would return null.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_baseline_tag_faces_24);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_baseline_favorite_24);


        // Initialization finishes in the background; the empty callback means the ad loads below
        // do not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);

        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(mAdView);
        // loadBanner must run before setExitBottomSheet, because it assigns the adRequest field
        // that the native ad loader reuses.
        loadBanner();
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.exit_bottom_sheet_container));
        setExitBottomSheet();
        // The exit sheet starts hidden; onBackPressed expands it only once the native ad has
        // loaded.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void loadBanner() {
        // Create an ad request.
        Bundle extras = new Bundle();
        // Limits served ads to the G content rating; the rule also covers the exit native ad,
        // since both loads share this request.
        extras.putString("max_ad_content_rating", "G");
        adRequest =
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();


        // The size is set before loadAd, because an AdView cannot load without one.
        mAdView.setAdSize(getAdSize());

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        // A loaded banner is shown, and a failed one is set to GONE so it takes no space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts physical pixels to density-independent pixels, which the adaptive size call
        // expects; for example, 1080 px at density 2.625 gives 411.43, which is truncated to 411.
        float widthPixels = outMetrics.widthPixels / outMetrics.density;
        int adWidth = (int) widthPixels;

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {

            // These two drawer items mirror the two tabs; selecting a tab also moves the
            // ViewPager, through setupWithViewPager.
            case R.id.nav_stories:
                tabLayout.getTabAt(0).select();
                drawer.closeDrawer(GravityCompat.START);
                break;

            case R.id.nav_favorites:
                tabLayout.getTabAt(1).select();
                drawer.closeDrawer(GravityCompat.START);
                break;

            // Opens a mail composer through a chooser titled with the error-message string plus an
            // ellipsis; the subject and body come from string resources.
            case R.id.nav_error_msg:
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
                i.putExtra(Intent.EXTRA_EMAIL, "support@mail.example");
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
                i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.email_body));
                startActivity(Intent.createChooser(i, getResources().getString(R.string.error_message) + "..."));
                break;

            // Tries the store app's market scheme first; if no activity handles it, retries with
            // the web address, and shows a toast only when both fail.
            case R.id.nav_rate_app:
                Intent rate_app = new Intent(Intent.ACTION_VIEW);
                rate_app.setData(Uri.parse("market://details?id=com.talvavel.ependininshortasozleri"));
                if (!MyStartActivity(rate_app)) {
                    rate_app.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talvavel.ependininshortasozleri"));
                    if (!MyStartActivity(rate_app)) {
                        Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            // Shares the store web link as plain text through a chooser.
            case R.id.nav_share_app:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.talvavel.ependininshortasozleri");
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
                break;

        }
        // Closes the drawer for every item, including the ones that leave the activity.
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    /**
     * Returns false instead of throwing when no installed activity can handle the intent, so the
     * caller can try a fallback.
     */
    private boolean MyStartActivity(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(dialogTitle(getResources().getString(R.string.set_language)));

        // The stored index is pre-checked; dialog positions are the same 0 to 3 language codes
        // that onCreate and onCreateOptionsMenu switch on.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.languages_array), dataBaseAccess.getLanguage(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                // Tapping the language already stored does nothing and leaves the dialog open. Any
                // other choice is saved first, so the recreated activity finds the new value in
                // onCreate.
                if (dataBaseAccess.getLanguage() != item) {
                    String language = "";
                    String toastMessage = "";

                    dataBaseAccess.updateLanguage(item);

                    // Maps the index to a locale code and a confirmation written in that language;
                    // for example, 1 gives ru with a Russian message.
                    switch (item) {
                        case 0:
                            language = "en";
                            toastMessage = "You have chosen English!";
                            break;
                        case 1:
                            language = "ru";
                            toastMessage = "Вы выбрали русский язык!";
                            break;
                        case 2:
                            language = "tr";
                            toastMessage = "Türkçeyi seçtiniz!";
                            break;
                        case 3:
                            language = "tk";
                            toastMessage = "Türkmen dilini saýladyňyz!";
                            break;
                    }

                    // Dismissed before changeLocale recreates the activity.
                    dialogInterface.dismiss();

                    Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();
                    changeLocale(language);
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The button exists only after show(), so the recolouring has to come after it.
        final Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.no_favorite));
    }

    /** The title of this screen's dialogs: white text on the primary colour. */
    TextView dialogTitle(String title) {
        // Text size 25 is in scaled pixels, while the padding of 10 on each side is in raw pixels.
        TextView myTitle = new TextView(this);
        myTitle.setText(title);
        myTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        myTitle.setPadding(10, 10, 10, 10);
        myTitle.setGravity(Gravity.CENTER);
        myTitle.setTextColor(Color.WHITE);
        myTitle.setTextSize(25);
        return myTitle;
    }

    @SuppressWarnings("deprecation")
    private void changeLocale(String language) {
        // Sets both the JVM default locale and the base context's resources; recreate then
        // rebuilds the activity so every view and string is loaded in the new language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        recreate();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        myMenu = menu;

        // Each title shows the current setting after a colon, for example the text-size label
        // followed by the stored size.
        menu.findItem(R.id.menu_item_text_size).setTitle(getResources().getString(R.string.text_size) + ": " + dataBaseAccess.getTextSize());
        // Theme 1 shows the night label and moon icon, and any other value the day label and sun
        // icon, the same rule onCreate applies.
        if (dataBaseAccess.getAppTheme() == 1) {
            menu.findItem(R.id.menu_item_theme).setTitle(getResources().getString(R.string.set_theme) + ": " + getResources().getString(R.string.night_mode));

            myMenu.findItem(R.id.menu_item_theme).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_baseline_nights_stay_24));
        } else {
            menu.findItem(R.id.menu_item_theme).setTitle(getResources().getString(R.string.set_theme) + ": " + getResources().getString(R.string.day_mode));

            myMenu.findItem(R.id.menu_item_theme).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_baseline_wb_sunny_24));
        }

        // A stored value outside 0 to 3 leaves the language title as inflated.
        switch (dataBaseAccess.getLanguage()) {
            case 0:
                menu.findItem(R.id.menu_item_language).setTitle(getResources().getString(R.string.set_language) + ": " + getResources().getString(R.string.eng_txt));
                break;
            case 1:
                menu.findItem(R.id.menu_item_language).setTitle(getResources().getString(R.string.set_language) + ": " + getResources().getString(R.string.rus_txt));
                break;
            case 2:
                menu.findItem(R.id.menu_item_language).setTitle(getResources().getString(R.string.set_language) + ": " + getResources().getString(R.string.tur_txt));
                break;
            case 3:
                menu.findItem(R.id.menu_item_language).setTitle(getResources().getString(R.string.set_language) + ": " + getResources().getString(R.string.tkm_txt));
                break;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_item_language:
                showLanguageDialog();
                return true;

            case R.id.menu_item_text_size:
                // Only constructing the dialog happens here; it receives this activity and the
                // saved menu.
                new DialogTextSize(MainActivity.this, myMenu);

                return true;

            case R.id.menu_item_theme:
                // Flips 0 to 1, and any other stored value becomes 0; recreate then reruns
                // onCreate, which applies the saved mode.
                if (dataBaseAccess.getAppTheme() == 0)
                    dataBaseAccess.updateAppTheme(1);
                else
                    dataBaseAccess.updateAppTheme(0);

                recreate();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner follows the activity's lifecycle: it is paused here, resumed in onResume and
        // destroyed in onDestroy.
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAdView.resume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise it shows the exit sheet if the native ad has
        // loaded, and finishes directly only when that ad is missing. While the sheet is already
        // open, back just expands it again, so leaving then goes through the sheet's exit text.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else if (adLoaded)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        else
            finish();
    }

    /**
     * Loads the native ad for the exit sheet, wires the sheet's exit and cancel texts, and hides
     * the banner while the sheet is open.
     */
    private void setExitBottomSheet() {
        TextView close = findViewById(R.id.bottom_sheet_exit_text);
        TextView cancel = findViewById(R.id.bottom_sheet_cancel_text);
        final TemplateView template = findViewById(R.id.exit_bottom_native);

        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.exit_native_ad_unit_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Shows the template, styles it with a white background, binds the ad and
                        // sets adLoaded, so back now opens the sheet.
                        template.setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        adLoaded = true;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // On failure the template is hidden and adLoaded is false, so back
                        // finishes straight away.
                        template.setVisibility(View.GONE);
                        adLoaded = false;
                    }
                })
                .build();
        adLoader.loadAd(adRequest);

        // Exit finishes the activity, while cancel only hides the sheet again.
        close.setOnClickListener(view -> {
            finish();
        });

        cancel.setOnClickListener(view -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        });


        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The banner is hidden while the sheet is expanded and shown again once the sheet
                // is hidden, so the two ads are never on screen together; intermediate states
                // leave the banner unchanged.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    mAdView.setVisibility(View.GONE);
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN)
                    mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

    }
}
