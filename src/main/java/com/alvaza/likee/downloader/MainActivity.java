/*
 * Runs the app's main screen: a tabbed ViewPager, ad setup, one-time Farsi-locale notices, the
 * first-run how-to intro, and the entry point for downloads. A link reaches startDownload either
 * from a shared text/plain intent in onCreate or from new clipboard text in onWindowFocusChanged.
 * startDownload validates it, rejects repeats, shows the static progressDialog and runs a
 * VideoInfoTask, whose success hands a HistoryItem to a DownloadHandler. onCreate must set the
 * static instance before any download starts, because showProgressDialog builds its dialog on it.
 * skipClipboard links the two entry points so a shared link is not started again from the
 * clipboard.
 */
package com.alvaza.likee.downloader;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;

import androidx.appcompat.app.AppCompatActivity;

import com.gustavofao.materialtabs.SlidingTabLayout;
import com.rubengees.introduction.Slide;
import com.utils.AdManager;
import com.utils.AppUtils;
import com.utils.MyApplication;
import com.utils.MyFcmService;
import com.utils.StartupTask;

import androidx.core.content.ContextCompat;

import app.downloader.Constants;
import app.downloader.DownloadHandler;
import app.downloader.HistoryItem;
import app.downloader.MainPagerAdapter;
import app.downloader.VideoInfoListener;
import app.downloader.VideoInfoTask;

import adconfig.AdBuilder;
import androidx.core.app.ActivityCompat;
import com.gustavofao.materialtabs.TabType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import intro.IntroBuilder;

public class MainActivity extends AppCompatActivity {

    ViewPager viewPager;

    /**
     * Assigned in onCreate and used as the context of the progress dialog; it points at the most
     * recently created activity.
     */
    public static MainActivity instance;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with other
     * request codes are ignored there.
     */
    private final int permissionRequestCode = 200;
    /**
     * Last clipboard text seen on focus; a clip is processed only when it differs from this, so
     * the same text is not handled again after each focus change.
     */
    private String lastClipboardText = "";
    private SlidingTabLayout tabLayout;
    /**
     * Static so the VideoInfoTask callbacks can reach it; each showProgressDialog call replaces it
     * with a new dialog.
     */
    public static ProgressDialog progressDialog;
    /**
     * Set when the activity was opened with a shared link; the next new clipboard text is then
     * skipped once and the flag cleared.
     */
    boolean skipClipboard;

    /**
     * Shown only when the default locale language is "fa" and the "ShowV" preference (default
     * true) is still set; the preference is cleared right after show(), so the notice appears
     * once. If building or showing throws, the exception is printed and the flag stays set, so it
     * is tried again on the next launch.
     */
    private void showFarsiWelcome() {

        String lang = Locale.getDefault().getLanguage();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean show = prefs.getBoolean("ShowV", true);
        if (show && lang.toLowerCase(Locale.US).equals("fa")) {
            try {
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(getString(R.string.app_name) + " version " + getVersionName())
                        .setMessage("این برنامه برای دانلود از لایکی به فیلترشکن نیاز دارد." +
                                "فیلترشکن را روشن و سپس دانلود کنید.")
                        .setCancelable(true)
                        .setPositiveButton("متوجه شدم.", null);
                Dialog dialog = adb.create();
                dialog.show();
                prefs.edit().putBoolean("ShowV", false).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows only when the Likee package is not installed, the locale language is "fa" and "ShowV2"
     * (default true) is set. Unlike the welcome notice, the flag is cleared only by the neutral
     * button, so dismissing or cancelling brings the dialog back on every launch.
     */
    private void showInstallDialog() {

        String lang = Locale.getDefault().getLanguage();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean show = prefs.getBoolean("ShowV2", true);
        final String open = new String(Base64.decode("aHR0cDovLzE0Ny4xMzUuMTY5LjI1NC90aWt0b2suaHRtbA", Base64.DEFAULT));
        if (!AppUtils.isAppInstalled(this, Constants.likeePackage) && show && lang.toLowerCase(Locale.US).equals("fa")) {
            try {
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(getString(R.string.app_name) + " version " + getVersionName())
                        .setMessage("برنامه ی لایکی روی گوشی شما نصب نیست." +
                                "برای دریافت برنامه ی لایکی به صفحه دانلود در گوگل پلی بروید و سپس از این برنامه استفاده کنید.")
                        .setCancelable(true)
                        .setPositiveButton("صفحه دانلود", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    // The market: scheme, with the intent restricted to the Play
                                    // Store package; startActivity throws when no activity
                                    // matches, which sends control to the catch branch.
                                    intent.setData(Uri.parse("market://details?id=" + Constants.likeePackage));
                                    intent.setPackage("com.android.vending");
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    // no Play Store app: open the store page in the browser
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Constants.likeePackage));
                                    startActivity(intent);
                                }
                            }
                        })
                        .setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNeutralButton("دیگر نمایش نده!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                prefs.edit().putBoolean("ShowV2", false).commit();
                            }
                        });
                Dialog dialog = adb.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isSupportedUrl(String url) {
        Pattern pattern = Pattern.compile("^https://l.likee.video/v/.+");
        Pattern likeeLite = Pattern.compile("^https://lite.likeevideo.com/i/.+");
        Pattern likee = Pattern.compile("^https://likee.video/.+");
        Matcher matcher = pattern.matcher(url);
        Matcher liteMatcher = likeeLite.matcher(url);
        Matcher likeeMatcher = likee.matcher(url);
        if (!matcher.find() && !liteMatcher.find() && !likeeMatcher.find()) {
            Toast.makeText(MainActivity.this, R.string.not_support_url, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checked against the application context; true only when WRITE_EXTERNAL_STORAGE has been
     * granted.
     */
    private boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
    }

    private void showAboutDialog() {
        try {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(getString(R.string.app_name) + " version " + getVersionName())
                    .setMessage("Sample Studio")
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.str_OK), null);
            Dialog dialog = adb.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Four how-to slides sharing one title, each with its own description and background colour;
     * the last two reuse the how_to_3 image. Used by both the first-run intro and the help menu
     * item.
     */
    private List<Slide> buildHowToPages() {
        List<Slide> pages = new ArrayList<>();
        pages.add(new Slide()
                .withTitle(getResources().getString(R.string.HowDownload))
                .withDescription(getResources().getString(R.string.ClickShareVideo))
                .withColorResource(R.color.colorPrimaryDark)
                .withImage(R.drawable.how_to_1));
        pages.add(new Slide()
                .withTitle(getResources().getString(R.string.HowDownload))
                .withDescription(getResources().getString(R.string.ChooseMore))
                .withColorResource(R.color.colorPrimary)
                .withImage(R.drawable.how_to_2));
        pages.add(new Slide()
                .withTitle(getResources().getString(R.string.HowDownload))
                .withDescription(getResources().getString(R.string.ChooseApp))
                .withColorResource(R.color.colorAccent)
                .withImage(R.drawable.how_to_3));
        pages.add(new Slide()
                .withTitle(getResources().getString(R.string.HowDownload))
                .withDescription(getResources().getString(R.string.done))
                .withColorResource(R.color.colorAccent70)
                .withImage(R.drawable.how_to_3));
        return pages;
    }

    /**
     * Returns the installed versionName, or "1.0" if the package lookup throws.
     */
    private String getVersionName() {
        String version = "1.0";
        PackageInfo pf;
        try {
            pf = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pf.versionName;
        } catch (Exception e) {
            // keep the default version
        }
        return version;
    }

    /**
     * Built on MainActivity.instance rather than this; any exception is swallowed, leaving
     * progressDialog as it was. Because the dialog is cancelable, the dismiss listener runs both
     * when the user cancels and when code calls dismiss(), and each time asks AdManager to show an
     * interstitial.
     */
    private void showProgressDialog() {
        try {
            progressDialog = new ProgressDialog(MainActivity.instance);
            progressDialog.setMessage(getString(R.string.strLinkInformation));
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AdManager.showInterstitial(MainActivity.this, 0);
                }
            });
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    private void requestStoragePermission() {
        // The result arrives asynchronously in onRequestPermissionsResult with request code 200.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
    }

    /**
     * Steps run in order: an unsupported URL stops with a toast from isSupportedUrl; a URL already
     * recorded by sharedDataManager stops with a file-exists toast unless captchaPassed is true;
     * otherwise an interstitial is loaded ahead so it can be shown when the progress dialog is
     * dismissed, the dialog is shown, and the task runs asynchronously with the URL. Both callers
     * in this class pass false for captchaPassed.
     */
    public void startDownload(String url, boolean captchaPassed) {
        if (!isSupportedUrl(url)) return;
        if (MyApplication.sharedDataManager.hasUrlShare(url) && !captchaPassed) {
            Toast.makeText(this, R.string.file_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        AdManager.loadInterstitial(this);
        MainActivity.this.showProgressDialog();

        VideoInfoTask videoInfoTask = new VideoInfoTask(this);
        videoInfoTask.setListener(new VideoInfoListener() {
            @Override
            public void onError(Exception e) {
                // Dismissing here also triggers the interstitial through the dismiss listener set
                // in showProgressDialog.
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(HistoryItem item) {
                // The user may already have cancelled the dialog, so the message is only changed
                // while it is still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(getString(R.string.strDownloading));
                }

                // The handler is not stored; it receives the activity and the parsed item at
                // construction.
                DownloadHandler downloadHandler = new DownloadHandler(MainActivity.this, item);
            }
        });
        videoInfoTask.execute(url);
    }

    /**
     * Registers an ad application ID in the metadata bundle returned by getApplicationInfo and
     * initializes MobileAds with it; only a missing package is caught. It then stores the ad type
     * and IDs in default preferences, with AInt and ABan set to 1. Each value is written through
     * its own editor with commit(), so every write finishes synchronously before the next.
     */
    public void configureAds(Context context, int type) {


        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            appInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-0000000000000000~0000000000");
            MobileAds.initialize(context.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("AType", type).commit();
        prefs.edit().putString("AId", "ca-app-pub-0000000000000000~0000000000").commit();
        prefs.edit().putString("ABanner", "ca-app-pub-0000000000000000/1111111111").commit();
        prefs.edit().putString("AInterstitial", "ca-app-pub-0000000000000000/2222222222").commit();
        prefs.edit().putInt("AInt", 1).commit();
        prefs.edit().putInt("ABan", 1).commit();
    }

    /**
     * Only debuggable builds take this path, configuring ads with type 4 and returning true; other
     * builds return false so the caller falls back to AdManager's stored type.
     */
    private boolean configureAdsIfDebuggable() {

        int flags = getApplicationInfo().flags;
        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            configureAds(this, 4);
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skipClipboard = false;
        instance = this;
        setContentView(R.layout.activity_main);
        // The running package name is compared with a Base64-decoded string; when they differ, the
        // OK button's text is replaced.
        String pn = new String(Base64.decode("Y29tLmNhbmR5Lmxpa2VlLmRvd25sb2FkZXI", Base64.DEFAULT));
        if (!getPackageName().equals(pn)) {
            Button btn = findViewById(R.id.btnOK);
            btn.setText("hghf6V");
        }

        // Preloaded at startup; startDownload loads again before each download.
        AdManager.loadInterstitial(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.view_pager);

        tabLayout = findViewById(R.id.tab_host);
        setSupportActionBar(toolbar);

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), MainActivity.this);
        viewPager.setAdapter(mainPagerAdapter);
        tabLayout.setTextSize(18);
        tabLayout.setAllCaps(false);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setTabType(TabType.TEXT_ONLY);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(android.R.color.black));
        tabLayout.setActionBar(getSupportActionBar());
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.black));
        tabLayout.setViewPager(viewPager);

        // The storage permission is requested at every launch until it is granted.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }

        AdManager.loadBanner(this, findViewById(R.id.AdLayout));

        // Both locale dialogs may show in the same launch, the install dialog above the welcome
        // notice.
        showFarsiWelcome();
        showInstallDialog();

        AdBuilder.builder(this)
                .setBannerType(0)
                .setInterstitialInterval(3)
                .setNativeInterval(2)
                .setBannerEnabled(true)
                .setNativeEnabled(false)
                .build();
        AdBuilder.init(this);

        // Only an ACTION_SEND text/plain intent with a non-empty EXTRA_TEXT starts a download
        // here; any exception in this block is swallowed silently.
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String url = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (url != null && !url.equals("")) {
                        // Stops onWindowFocusChanged from starting another download for the next
                        // new clipboard text when the activity gains focus.
                        skipClipboard = true;
                        new StartupTask(MainActivity.this).execute("");
                        // A debuggable build configures ads directly; otherwise ad types 3 and 4
                        // apply AdManager's application ID.
                        if (!configureAdsIfDebuggable()) {
                            int adType = AdManager.getAdType();
                            if (adType == 3 || adType == 4) {
                                AdManager.applyAppId(this);
                            }
                        }
                        startDownload(url.substring(Math.max(url.indexOf("https://"), 0)), false);
                    }
                }
            }
        } catch (Exception e) {
        }

        AppUtils.initServices(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "isFirstRun_" defaults to true; once the intro starts it is set to false, so afterwards
        // the intro is only reachable from the help menu.
        if (prefs.getBoolean("isFirstRun_", true)) {
            new IntroBuilder(this)
                    .setPages(buildHowToPages())
                    .start();
            prefs.edit().putBoolean("isFirstRun_", false).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears a static flag in MyFcmService before the activity is torn down.
        MyFcmService.inAppEnabled = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help: {
                new IntroBuilder(this)
                        .setPages(buildHowToPages())
                        .start();
                return true;
            }
            // On Lollipop and later the store opens as its own document, kept out of history. If
            // no activity handles market:, the fallback intent opens the http store page without
            // those flags.
            case R.id.menu_rate: {
                Intent intent;
                String url = "market://details?id=" + getPackageName();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
            }
            // Shares a plain-text message containing this app's own store link through
            // ACTION_SEND.
            case R.id.menu_share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Hey check out this app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            }
            // Same store-then-web pattern as rating, but searching by publisher name.
            case R.id.menu_more: {
                String name = "Sample Studio";
                Intent _albumpage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + name));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    _albumpage.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                try {
                    startActivity(_albumpage);
                } catch (ActivityNotFoundException e) {
                    _albumpage = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=pub:" + name));
                    startActivity(_albumpage);
                }
                return true;
            }
            case R.id.menu_about: {
                showAboutDialog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only on this class's request code when a result exists and its first entry is a denial;
     * an empty grantResults array is ignored. On Android M and later, if the system says a
     * rationale should be shown, the rationale dialog's OK button requests the permission again
     * with the same code, so this repeats until the permission is granted, the user cancels, or a
     * rationale is no longer offered.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] result, final int[] grantResults) {
        boolean permissionAccepted = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);

        if (requestCode == permissionRequestCode && grantResults.length > 0 && !permissionAccepted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (showRationale) {
                    showPermissionRationale(getString(R.string.strPermissionEnable), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The negative button has no listener, so cancelling only closes the dialog and no new request
     * is made.
     */
    private void showPermissionRationale(String reason, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(reason)
                .setPositiveButton(getString(R.string.str_OK), listener)
                .setNegativeButton(getString(R.string.str_Cancel), null)
                .create()
                .show();
    }

    /**
     * Runs each time the window gains focus. The clip must have plain-text MIME type and non-null
     * text in item 0. Any new text, even a non-link, reaches startDownload, where isSupportedUrl
     * shows the not-supported toast. lastClipboardText is updated even when the download is
     * skipped, so the same text is not handled again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ClipboardManager cm = (ClipboardManager) MainActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null && cm.hasPrimaryClip()) {
                ClipData cd = cm.getPrimaryClip();
                if (cd != null && cm.getPrimaryClip().getItemCount() > 0) {
                    ClipDescription description = cm.getPrimaryClipDescription();
                    if (description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        if (cm.getPrimaryClip().getItemCount() > 0) {
                            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                            CharSequence pasteText = item.getText();
                            if (pasteText != null) {
                                String url = pasteText.toString();
                                if (!lastClipboardText.equals(url)) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    // The "auto" preference defaults to true; skipClipboard is
                                    // reset after the first new text, so only that one is skipped.
                                    if (prefs.getBoolean("auto", true) && !skipClipboard) {
                                        startDownload(url, false);
                                    }
                                    skipClipboard = false;
                                }
                                lastClipboardText = url;
                            }

                        }
                    }
                }
            }
        }
    }
}
