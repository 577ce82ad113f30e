/*
 * Startup screen. It records launch times and initialises ads unless a "remove_ads" or
 * "unlock_all" purchase is stored. It then migrates the local works database by the stored version
 * code in a background AsyncTask, and prefetches remotely configured images on a separate thread.
 * Moving on to MainActivity waits for two independent events: the database task finishing, which
 * sets initFinished, and onReady from ColoringImageView, which sets coloringReady. Whichever event
 * comes second calls goToMain. goToMain stores the current version code, so each migration runs
 * only on the first start after an install or upgrade.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.ew.sdk.SDKAgent;
import com.ixtafen.colorfit.dao.DaoMaster;
import com.ixtafen.colorfit.dao.Work;
import com.ixtafen.colorfit.dao.WorkDao;
import com.ixtafen.colorfit.data.DbHelper;
import com.ixtafen.colorfit.data.SettingsStore;
import com.ixtafen.common.util.AppUtils;
import com.ixtafen.common.util.Constants;
import com.ixtafen.common.util.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements ColoringImageView.OnReadyListener{

    /**
     * Each flag is set once, by its own event; the event that sets the second flag triggers
     * goToMain.
     */
    volatile boolean initFinished;
    volatile boolean coloringReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAgent.onCreate(this);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // A negative value means no first-launch time was ever stored, so it is written only once.
        if(SettingsStore.getFirstLaunchTime(this) < 0) {//第一次安装
            SettingsStore.setFirstLaunchTime(this, System.currentTimeMillis());
        }
        SettingsStore.setLastOpenTime(this, System.currentTimeMillis());
        // Cleared on every open, so StartReceiver schedules the day 1 to 3 reminders again.
        SettingsStore.setReminderShown(this, false);
        if (!SettingsStore.isPurchased(this, "remove_ads") && !SettingsStore.isPurchased(this, "unlock_all")) {
            AdHelper.init(this);
        }

        final int version = SettingsStore.getVersionCode(this);
        // A negative stored version means nothing was stored yet. That case seeds the database,
        // and the else-if stops it from also unlocking. For example, stored 12 unlocks all works,
        // stored -1 only seeds, and stored 20 does neither.
        final boolean reset = version < 13;
        // Runs on the calling thread before the background task starts.
        clearMissionLockForVersion(version);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if(version < 0) {
                    seedWorksFromAssets();
                } else if (reset) {
                    unlockAllWorks();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, after doInBackground has finished.
                initFinished = true;
                if(coloringReady) {
                    goToMain();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        // The application context keeps the prefetch thread from holding on to this activity.
        prefetchOnlineImages(getApplicationContext());
    }

    private void clearMissionLockForVersion(int version) {
        if(version > 0 && version < 16) {
            SettingsStore.putBoolean(this, "mission_lock", false);
        }
    }

    void goToMain() {
        // Storing the version here, and nowhere else, means the migrations run again if the app is
        // closed before reaching MainActivity.
        SettingsStore.setVersionCode(this, AppUtils.getVersionCode(this));
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    private static void prefetchOnlineImages(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String giftImgs = SDKAgent.getOnlineParam("main_icon_ad");
                // A set, so URLs that appear in several lists are prefetched once.
                Set<String> imageUrls = new HashSet<>();
                if (!TextUtils.isEmpty(giftImgs)) {
                    // The raw JSON is saved before parsing, so it is stored even if parsing fails.
                    SettingsStore.setGiftAds(context, giftImgs);
                    try {
                        JSONArray giftItems = new JSONArray(giftImgs);
                        for (int i = 0; i < giftItems.length(); i++) {
                            // getString throws when "img" is missing, which ends the loop for the
                            // rest of this array.
                            String img = giftItems.getJSONObject(i).getString("img");
                            Logger.info("gift img " + i + " " + img);
                            if (!TextUtils.isEmpty(img)) {
                                imageUrls.add(img);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String nativeImgs = SDKAgent.getOnlineParam("list_item_ad");
                if (!TextUtils.isEmpty(nativeImgs)) {
                    SettingsStore.setNativeAds(context, nativeImgs);
                    try {
                        JSONArray nativeItems = new JSONArray(nativeImgs);
                        for (int i = 0; i < nativeItems.length(); i++) {
                            String img = nativeItems.getJSONObject(i).getString("img");
                            Logger.info("native img " + i + " " + img);
                            if (!TextUtils.isEmpty(img)) {
                                imageUrls.add(img);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String taskJson = SDKAgent.getOnlineParam("mission");
                if(!TextUtils.isEmpty(taskJson)) {
                    try {
                        JSONArray array = new JSONArray(taskJson);
                        for(int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // optString gives an empty string for a missing icon, so such entries
                            // are skipped without stopping the loop.
                            String icon = object.optString("icon");
                            if(!TextUtils.isEmpty(icon)) {
                                Logger.info("mission icon " + icon);
                                imageUrls.add(icon);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (String url : imageUrls) {
                    // Images are only fetched into Fresco's disk cache, not decoded.
                    Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), context);
                }
            }
        }).start();

    }

    /**
     * Creates one built-in Work row for each entry in the works asset folder whose name does not
     * contain "button". The path is relative to that folder and the thumbnail path to "thumb".
     */
    void seedWorksFromAssets() {
        int freeCount = 0;
        SQLiteDatabase db = new DbHelper(this).getReadableDatabase();
        WorkDao workDao = new DaoMaster(db).newSession().getWorkDao();
        List<Work> workList = new ArrayList<>();
        try {
            // If listing the assets fails, the list stays empty and the insert below adds nothing.
            String[] names = getAssets().list(Constants.ASSET_WORKS_DIR);
            Date now = new Date();
            for (String name : names) {
                if(!name.contains("button")) {
                    Work item = new Work();
                    item.setBuiltIn(true);
                    item.setCreatedAt(now);
                    item.setUpdatedAt(now);
                    item.setPath(Constants.ASSET_WORKS_DIR + File.separator + name);
                    item.setThumbPath("thumb" + File.separator + name);
                    workList.add(item);
                    freeCount++;
                    if(freeCount > Integer.MAX_VALUE) {
                        item.setLocked(true);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // All rows are inserted in a single transaction.
        workDao.insertInTx(workList);

        db.close();
    }

    /**
     * Loads every Work row, clears its locked flag and writes them all back in one transaction.
     */
    void unlockAllWorks() {
        SQLiteDatabase db = new DbHelper(this).getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        WorkDao workDao = daoMaster.newSession().getWorkDao();
        List<Work> workList = workDao.queryBuilder().list();
        for (Work item : workList) {
            item.setLocked(false);
        }
        workDao.updateInTx(workList);

        db.close();
    }

    @Override
    public void onReady() {
        coloringReady = true;
        if(initFinished) {
            goToMain();
        }
    }
}
