/*
 * Runs home and the colouring screen in one activity and swaps them by visibility. onCreate opens
 * the work database, reads missions, wires pens, palette and adapters, loads works and starts
 * billing. Lock state follows isVip, missionLockEnabled and SettingsStore, and is redrawn on
 * resume, after purchases and when an install broadcast completes a mission. A work reaches
 * openWork from onPlayItemClick or a gallery page, and leaves through leaveColoring, which asks to
 * save when the bench changed. Dialogs answer through onDialogAction, which acts on selectedWork
 * or the bench. A saved painting is a PNG file, and whether that file exists decides gallery
 * membership.
 */
package com.ixtafen.colorfit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.print.PrintHelper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ew.sdk.SDKAgent;
import com.ixtafen.colorfit.dao.DaoMaster;
import com.ixtafen.colorfit.dao.Work;
import com.ixtafen.colorfit.dao.WorkDao;
import com.ixtafen.colorfit.data.DbHelper;
import com.ixtafen.colorfit.data.SettingsStore;
import com.ixtafen.colorfit.util.Toaster;
import com.ixtafen.common.util.AppUtils;
import com.ixtafen.common.util.Logger;
import com.ixtafen.common.widget.BasePagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home (the play list and the gallery of saved paintings, one page each in the endless frame) and
 * the colouring screen.
 */
public class MainActivity extends BaseActivity implements CommonDialog.ActionListener, View.OnClickListener,
        BillingHelper.BillingListener, ColoringImageView.OnReadyListener {

    /** Apps whose install unlocks a reward: package name to reward item. */
    static final Map<String, String> pendingUnlocks = new HashMap<>();

    /** The palette, one colour group a page. */
    static final int[][] COLORS = {
            {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5},
            {0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50},
            {0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800},
            {0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFFFFFFFF},
    };

    /**
     * ButterKnife.bind in onCreate fills these fields; they are null until then, so no code may
     * touch them earlier.
     */
    @Bind(R.id.recyclerView) RecyclerView recyclerView;
    @Bind(R.id.viewPager) VerticalViewPager viewPager;
    @Bind(R.id.play_home) View playHome;
    @Bind(R.id.more_app) View moreApp;
    @Bind(R.id.rate) View rate;
    @Bind(R.id.no_ads) View noAds;
    @Bind(R.id.play) View play;
    @Bind(R.id.gallery) View gallery;
    @Bind(R.id.workBench) ColoringImageView workBench;
    @Bind(R.id.colorPreHolder) View colorPreHolder;
    @Bind(R.id.grid) View grid;
    @Bind(R.id.seekbar) View seekbar;
    @Bind(R.id.seekbarContainer) View seekbarContainer;
    @Bind(R.id.bg_scrollbar) View bgScrollbar;
    @Bind(R.id.galley_home) View galleryHome;
    @Bind(R.id.viewStub) View viewStub;
    @Bind(R.id.backward) View backward;
    @Bind(R.id.forward) View forward;
    @Bind(R.id.reset) View reset;
    @Bind(R.id.brushContainer) View brushContainer;
    @Bind(R.id.radioGroup) View radioGroup;
    @Bind(R.id.container) View rootView;
    @Bind(R.id.loading) View loading;
    @Bind(R.id.penContainer) ViewGroup penContainer;
    @Bind(R.id.gradientColorStrip) View gradientColorStrip;
    @Bind(R.id.endlessFrameLayout) EndlessScrollFrameLayout endlessScrollFrameLayout;
    @Bind(R.id.gift) View gift;
    @Bind(R.id.colorPager) ViewPager colorPager;
    @Bind(R.id.indicator_left_bottom) View indicatorLeftBottom;
    @Bind(R.id.indicator_right_bottom) View indicatorRightBottom;
    @Bind(R.id.giftIcon) View giftIcon;
    @Bind(R.id.help) View help;
    @Bind(R.id.bottom_help_container) View bottomHelpContainer;
    @Bind(R.id.end_padder) View endPadder;
    @Bind(R.id.gesture_indicator) ImageView gestureIndicator;
    @Bind(R.id.slide_help) TextView swipeHelp;
    /**
     * Lock badges of pens 3, 4 and 5, in that order: refreshLocks maps index i to pen i + 3.
     */
    @Bind({R.id.lock3, R.id.lock4, R.id.lock5}) View[] locks;

    /** Texts of the "unlock_all" and "remove_ads" SKUs, once billing has them. */
    String pendingTitle;
    String pendingMessage;
    /**
     * Price and description of the remove_ads SKU, filled by onBillingConnected; null until
     * billing has answered.
     */
    String vipPrice;
    String vipDescription;
    /**
     * True once either remove_ads or unlock_all is recorded as purchased; only updateVip sets it.
     */
    boolean isVip;
    /**
     * Read once in onCreate from the mission_lock setting, default true; when false, no pen or
     * colour group is locked.
     */
    boolean missionLockEnabled;
    /** The selected pen: palette picks colour it and fills take its colour. */
    PenView tintView;

    View coloringScreen;
    BillingHelper billingHelper;
    /**
     * Opened in onCreate and closed in onDestroy; workDao works through it in between.
     */
    SQLiteDatabase db;
    WorkDao workDao;
    /**
     * loadWorks replaces these lists rather than changing them. The adapters read them by
     * position, so each replacement is followed by notifyDataSetChanged.
     */
    List<Work> playWorks = new ArrayList<>();
    List<Work> galleryWorks = new ArrayList<>();
    /**
     * Filled once in onCreate from the online mission parameter. It stays empty when the parameter
     * is missing, and then no mission dialog ever shows.
     */
    List<Mission> missions = new ArrayList<>();
    /** The work on the colouring screen. */
    Work currentWork;
    /** The work a dialog acts on: the gallery page's, or the one waiting for PROMPT. */
    Work selectedWork;

    /**
     * Handles an install reported on the local ACTION_INSTALL broadcast. Only a package present in
     * pendingUnlocks unlocks anything, and removing it means a second report for the same package
     * does nothing. The reward item is unlocked, every mission naming that package is marked
     * completed, and the locks are redrawn.
     */
    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pkg = intent.getStringExtra("EXTRA_PKG");
            String reward = pendingUnlocks.remove(pkg);
            if (reward != null) {
                SettingsStore.setItemLocked(context, reward, false);
                for (Mission mission : missions) {
                    if (pkg.equals(mission.packageName)) {
                        SettingsStore.setMissionCompleted(context, missionKey(mission), true);
                    }
                }
                refreshLocks();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        coloringScreen = findViewById(R.id.coloringScreen);
        db = new DbHelper(this).getWritableDatabase();
        workDao = new DaoMaster(db).newSession().getWorkDao();
        missionLockEnabled = SettingsStore.getBoolean(this, "mission_lock", true);
        // Missions are loaded before the install receiver is registered at the end of onCreate,
        // because the receiver walks this list.
        loadMissions();

        // Every home and colouring control routes to onClick, which tells them apart by view id.
        for (View button : new View[]{playHome, galleryHome, moreApp, rate, noAds, play, gallery, backward, forward, reset, help, bottomHelpContainer}) {
            button.setOnClickListener(this);
        }
        // Each pen is the first child of its own holder in penContainer. Pen i takes colour i of
        // the first palette group, so there can be no more holders than that group's five colours.
        for (int i = 0; i < penContainer.getChildCount(); i++) {
            PenView pen = (PenView) ((ViewGroup) penContainer.getChildAt(i)).getChildAt(0);
            pen.setColor(COLORS[0][i]);
            pen.setOnClickListener(this);
        }
        // The first pen starts selected, so tintView is never null once onCreate returns.
        selectPen((PenView) ((ViewGroup) penContainer.getChildAt(0)).getChildAt(0));
        // Both adapters are set before updateVip and loadWorks, which call notifyDataSetChanged
        // through getAdapter() and would fail on a missing adapter.
        colorPager.setAdapter(new ColorPagerAdapter(this, COLORS));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new PlayAdapter());
        viewPager.setAdapter(new GalleryAdapter());
        updateVip();
        loadWorks();

        // Registered last and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver, new IntentFilter("ACTION_INSTALL"));
        // Prices and owned SKUs are read in onBillingConnected, once billing connects.
        billingHelper = BillingHelper.create(this);
    }

    @Override
    protected void onResume() {
        // Locks are checked on every return, since a mission or purchase may have changed them
        // while the activity was away.
        super.onResume();
        refreshLocks();
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver, billing connection and database that onCreate opened.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(installReceiver);
        billingHelper.disconnect();
        db.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back from the colouring screen goes through the same save check as the home buttons
        // instead of closing the activity.
        if (coloringScreen.getVisibility() == View.VISIBLE) {
            leaveColoring();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both home buttons leave the colouring screen, asking to save first when the picture
            // changed.
            case R.id.play_home:
            case R.id.galley_home:
                leaveColoring();
                break;
            // ok saves the painting before going home; no goes home and drops the changes.
            case R.id.ok:
                saveWork();
                showHome();
                break;
            case R.id.no:
                showHome();
                break;
            case R.id.backward:
                workBench.undo();
                break;
            case R.id.forward:
                workBench.redo();
                break;
            // Reset only asks; the bench is cleared in the RESET case of onDialogAction.
            case R.id.reset:
                CommonDialog.showTypeDialog(this, CommonDialog.Type.RESET);
                break;
            case R.id.rate:
                CommonDialog.showTypeDialog(this, CommonDialog.Type.RATE);
                break;
            case R.id.no_ads:
                CommonDialog.showTypeDialog(this, CommonDialog.Type.PURCHASE_NOADS);
                break;
            case R.id.more_app:
                CommonDialog.showTypeDialog(this, CommonDialog.Type.APP);
                break;
            case R.id.help:
                CommonDialog.showTypeDialog(this, CommonDialog.Type.HELP);
                break;
            // Child 1 of the frame is the play page and child 0 the gallery.
            case R.id.play:
                turnTo(endlessScrollFrameLayout.getChildAt(1));
                break;
            case R.id.gallery:
                turnTo(endlessScrollFrameLayout.getChildAt(0));
                break;
            // Dismissing the bottom hint brings back the help button that ColorSelectListener hid
            // when it showed the zoom hint.
            case R.id.bottom_help_container:
                bottomHelpContainer.setVisibility(View.GONE);
                help.setVisibility(View.VISIBLE);
                break;
            default:
                // a pen: pens 3 to 5 may wait for a mission
                int number = penContainer.indexOfChild((View) v.getParent()) + 1;
                // Pen numbers are 1-based holder positions, so holder index 2 is pen 3, the first
                // pen that can be locked.
                if (isPenLocked(number)) {
                    showMissionDialog(number, "brush" + number);
                } else {
                    selectPen((PenView) v);
                }
        }
    }

    /** Home shows one page at a time; the other is one page away. */
    private void turnTo(View page) {
        // Scrolls only when the target page is not the frame's lowerView, so a second tap on the
        // same button does not turn away.
        if (endlessScrollFrameLayout.lowerView != page) {
            endlessScrollFrameLayout.scrollToNext();
        }
    }

    private void selectPen(PenView pen) {
        // Only one pen is marked selected, so the old one is cleared first. The bench gets the
        // same pen, which means fills always use the highlighted pen's colour.
        if (tintView != null) {
            tintView.setSelected(false);
        }
        tintView = pen;
        pen.setSelected(true);
        workBench.setPen(pen);
    }

    private boolean isPenLocked(int number) {
        // Pens 1 and 2 are never locked, and VIP or a disabled mission lock unlocks every pen.
        // Otherwise the stored lock named brushN decides, for example brush4 for pen 4.
        return number >= 3 && !isVip && missionLockEnabled && SettingsStore.isGroupLocked(this, "brush" + number);
    }

    /** Shows the pens' locks and rebuilds the palette pages, which lock themselves. */
    void refreshLocks() {
        for (int i = 0; i < locks.length; i++) {
            locks[i].setVisibility(isPenLocked(i + 3) ? View.VISIBLE : View.GONE);
        }
        colorPager.getAdapter().notifyDataSetChanged();
    }

    private void updateVip() {
        // Either purchased SKU makes the user VIP. Hiding no_ads, refreshing the locks and
        // rebinding the play list's VIP badges all follow from it.
        isVip = SettingsStore.isPurchased(this, "remove_ads") || SettingsStore.isPurchased(this, "unlock_all");
        noAds.setVisibility(isVip ? View.GONE : View.VISIBLE);
        refreshLocks();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Ads show unless either SKU is recorded as purchased.
     */
    boolean shouldShowAd(int place) {
        return !SettingsStore.isPurchased(this, "remove_ads") && !SettingsStore.isPurchased(this, "unlock_all");
    }

    // ---- works

    File paintingFile(Work work) {
        // Each work's painting is a PNG in the app's private files directory, named by the work's
        // id; for example, work 7 is paintings/7.png.
        return new File(getFilesDir(), "paintings/" + work.getId() + ".png");
    }

    private Bitmap decodeAsset(String path) {
        // try-with-resources closes the stream on both paths. An unreadable asset is logged and
        // gives null, as does data BitmapFactory cannot decode.
        try (InputStream in = getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.error("asset " + path + " " + e.getMessage());
            return null;
        }
    }

    /** The built-in works for the play list, the saved paintings (newest first) for the gallery. */
    void loadWorks() {
        // The play list holds only built-in works, in query order.
        playWorks = workDao.queryBuilder().where(WorkDao.Properties.BuiltIn.eq(true)).list();
        galleryWorks = new ArrayList<>();
        // The gallery holds every work, built-in or not, that has a painting file, newest update
        // first. A deleted file drops a work here even though its row stays.
        for (Work work : workDao.queryBuilder().orderDesc(WorkDao.Properties.UpdatedAt).list()) {
            if (paintingFile(work).exists()) {
                galleryWorks.add(work);
            }
        }
        // Both adapters hold positions into the replaced lists, so both are told.
        recyclerView.getAdapter().notifyDataSetChanged();
        viewPager.getAdapter().notifyDataSetChanged();
    }

    void onPlayItemClick(Work work) {
        // A locked work needs VIP and offers a purchase. A work with a saved painting asks whether
        // to continue it, through PROMPT, which onDialogAction answers. Any other work opens
        // blank.
        if (work.isLocked() && !isVip) {
            CommonDialog.showTypeDialog(this, CommonDialog.Type.PURCHASE_PATTERN);
        } else if (paintingFile(work).exists()) {
            selectedWork = work;
            CommonDialog.showTypeDialog(this, CommonDialog.Type.PROMPT);
        } else {
            openWork(work, false);
        }
    }

    /** Opens work on the colouring screen, with its saved painting when withFills is set. */
    void openWork(Work work, boolean withFills) {
        currentWork = work;
        // Home and the colouring screen are swapped by visibility; the loading view shows until
        // onReady.
        endlessScrollFrameLayout.setVisibility(View.GONE);
        coloringScreen.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        // Only a continued work decodes its painting; otherwise the bench starts from the line art
        // alone.
        Bitmap painting = withFills ? BitmapFactory.decodeFile(paintingFile(work).getPath()) : null;
        // load ends by calling onReady on this activity, so the loading view is hidden by the time
        // load returns.
        workBench.load(decodeAsset(work.getPath()), painting);
    }

    @Override
    public void onReady() {
        loading.setVisibility(View.GONE);
    }

    private void leaveColoring() {
        // isModified stays true after any fill, undo, redo or reset, even when undo returns to the
        // start, so any such action triggers the save prompt.
        if (workBench.isModified()) {
            SaveExitDialog.show(this);
        } else {
            showHome();
        }
    }

    private void showHome() {
        // Reloading on every return picks up a painting just saved or a file deleted meanwhile.
        coloringScreen.setVisibility(View.GONE);
        endlessScrollFrameLayout.setVisibility(View.VISIBLE);
        loadWorks();
    }

    private void saveWork() {
        // Overwrites the work's painting file, then stamps updatedAt so that loadWorks puts the
        // work first in the gallery.
        AppUtils.saveBitmap(workBench.getBitmap(), paintingFile(currentWork));
        currentWork.setUpdatedAt(new Date());
        workDao.update(currentWork);
    }

    /** The painting on the colouring screen, or else the selected saved one. */
    Bitmap renderWorkBitmap() {
        // On the colouring screen the bench bitmap is copied immutably, so printing or saving
        // never sees later fills. From the gallery, selectedWork's saved file is decoded afresh.
        if (coloringScreen.getVisibility() == View.VISIBLE) {
            return workBench.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        }
        return BitmapFactory.decodeFile(paintingFile(selectedWork).getPath());
    }

    @Override
    public void onDialogAction(CommonDialog.Type type, CommonDialog.Action action) {
        switch (type) {
            // DELETE removes only the painting file; the work row stays, and loadWorks then leaves
            // the work out of the gallery.
            case DELETE:
                paintingFile(selectedWork).delete();
                loadWorks();
                break;
            case RESET:
                workBench.reset();
                break;
            // The pattern purchase buys unlock_all; both VIP and no-ads buy remove_ads.
            // onActivityResult records the outcome.
            case PURCHASE_PATTERN:
                billingHelper.purchase("unlock_all");
                break;
            case VIP:
            case PURCHASE_NOADS:
                billingHelper.purchase("remove_ads");
                break;
            // PROMPT continues the saved painting only for the CONTINUE action; any other action
            // opens selectedWork from its line art.
            case PROMPT:
                openWork(selectedWork, action == CommonDialog.Action.CONTINUE);
                break;
            // Saving on exit goes home the same way as the ok button.
            case SAVE_EXIT:
                saveWork();
                showHome();
                break;
        }
    }

    // ---- missions

    private void loadMissions() {
        // The missions come as a JSON array in the SDK's online parameter named mission; an empty
        // or missing value leaves the list empty.
        String json = SDKAgent.getOnlineParam("mission");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // A parse error stops at the failing entry, and missions read before it are kept.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                missions.add(new Mission(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Logger.error("mission " + e.getMessage());
        }
    }

    static String missionKey(Mission mission) {
        // Keys a mission by type and target: a download mission by its package, as
        // download:<package>, and any other type by platform and account, as
        // <type>:<platform>/<account>.
        return mission.type + ":" + ("download".equals(mission.type) ? mission.packageName : mission.platform + "/" + mission.account);
    }

    /** Offers the first open mission for reward; with none open nothing shows. */
    void showMissionDialog(int level, String reward) {
        // Missions are tried in list order. The first one not yet completed is tagged with the
        // reward key and the level, then shown.
        for (Mission mission : missions) {
            if (!SettingsStore.isMissionCompleted(this, missionKey(mission))) {
                mission.reward = reward;
                mission.level = level;
                CommonDialog.showMissionDialog(this, mission);
                return;
            }
        }
    }

    // ---- billing

    @Override
    public void onBillingConnected() {
        // Stores a price and description for each of the two known product ids and ignores any
        // other id. A remote or JSON error ends the loop, but updateVip still runs.
        try {
            // records every owned SKU
            billingHelper.isPurchased("remove_ads");
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList("unlock_all", "remove_ads")));
            for (String json : billingHelper.requestPurchaseBundle(query).getStringArrayList("DETAILS_LIST")) {
                JSONObject details = new JSONObject(json);
                if ("unlock_all".equals(details.getString("productId"))) {
                    // unlock_all's price and description go to the pending fields, and
                    // remove_ads's go to the vip fields. optString gives an empty string when a
                    // field is absent.
                    pendingTitle = details.optString("price");
                    pendingMessage = details.optString("description");
                } else if ("remove_ads".equals(details.getString("productId"))) {
                    vipPrice = details.optString("price");
                    vipDescription = details.optString("description");
                }
            }
        } catch (RemoteException | JSONException e) {
            Logger.error("billing " + e);
        }
        updateVip();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 records unlock_all and 1000 records remove_ads; a result other than
        // RESULT_OK changes nothing.
        if (resultCode == RESULT_OK && (requestCode == 1000 || requestCode == 1001)) {
            SettingsStore.setPurchased(this, requestCode == 1001 ? "unlock_all" : "remove_ads", true);
            updateVip();
        }
    }

    // ---- home pages

    class PlayAdapter extends RecyclerView.Adapter<PlayAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return playWorks.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Work work = playWorks.get(position);
            // Thumbnails are decoded from assets on every bind.
            holder.im.setImageBitmap(decodeAsset(work.getThumbPath()));
            // The VIP badge shows on locked works until the user is VIP; updateVip rebinds the
            // list to clear it.
            holder.vip.setVisibility(work.isLocked() && !isVip ? View.VISIBLE : View.GONE);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.im) ImageView im;
            @Bind(R.id.video) View video;
            @Bind(R.id.vip) View vip;
            @Bind(R.id.title) View title;
            @Bind(R.id.bg) View bg;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void onClick(View v) {
                // The work is looked up by the holder's adapter position at click time.
                onPlayItemClick(playWorks.get(getAdapterPosition()));
            }
        }
    }

    class GalleryAdapter extends BasePagerAdapter {

        @Override
        public int getCount() {
            return galleryWorks.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching, then added by hand; the returned view is the
            // page key.
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_gallery, container, false);
            Work work = galleryWorks.get(position);
            // The painting file is decoded again for each page that is built.
            new ViewHolder(v, work).im.setImageBitmap(BitmapFactory.decodeFile(paintingFile(work).getPath()));
            container.addView(v);
            return v;
        }

        class ViewHolder {
            @Bind(R.id.im) ImageView im;
            final Work work;

            ViewHolder(View v, Work work) {
                this.work = work;
                ButterKnife.bind(this, v);
            }

            void onClick(View v) {
                // selectedWork is set before every action, so DELETE, print and save all act on
                // this page's work.
                selectedWork = work;
                switch (v.getId()) {
                    case R.id.im:
                        openWork(work, true);
                        break;
                    case R.id.print:
                        new PrintHelper(MainActivity.this).printBitmap(getString(R.string.app_name), renderWorkBitmap());
                        break;
                    case R.id.save:
                        // Saves a copy into the public Pictures/ColorFit folder, named by work id
                        // and the current time in milliseconds, so repeated saves never overwrite
                        // each other; for example, 7_<millis>.png. A successful save is handed to
                        // the media scanner so other apps can find the image.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                "ColorFit/" + work.getId() + "_" + System.currentTimeMillis() + ".png");
                        if (AppUtils.saveBitmap(renderWorkBitmap(), file)) {
                            MediaScannerConnection.scanFile(MainActivity.this, new String[]{file.getPath()}, null, null);
                            Toaster.show(MainActivity.this, R.string.saved);
                        } else {
                            Toaster.show(MainActivity.this, R.string.save_failed);
                        }
                        break;
                    case R.id.delete:
                        CommonDialog.showTypeDialog(MainActivity.this, CommonDialog.Type.DELETE);
                        break;
                    case R.id.share:
                        CommonDialog.showTypeDialog(MainActivity.this, CommonDialog.Type.SHARE);
                        break;
                }
            }
        }
    }
}
