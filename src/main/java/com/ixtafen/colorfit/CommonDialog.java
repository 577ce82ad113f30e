/*
 * A DialogFragment that shows one of several dialog variants, chosen by the Type stored in its
 * arguments. It reveals the matching "stub_" view, fills that variant's views and routes button
 * taps. Depending on the tap it notifies the host's ActionListener, starts a video, shares a
 * rendered image, opens a social page, opens the market, or opens the no-ads purchase dialog. The
 * host activity must implement ActionListener, and several variants also cast it to MainActivity.
 * The static show helpers share one fragment tag, so at most one of these dialogs sits in the
 * fragment manager at a time. Each dismissal reports Type.DISMISS to the listener.
 */
package com.ixtafen.colorfit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ew.sdk.AdListener;
import com.ew.sdk.SDKAgent;
import com.ew.sdk.model.AdBase;
import com.ixtafen.colorfit.util.Toaster;
import com.ixtafen.colorfit.data.SettingsStore;
import com.ixtafen.common.SocialMedia;
import com.ixtafen.common.util.AppUtils;
import com.ixtafen.common.util.Logger;
import com.ixtafen.common.widget.BasePagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.UUID;

public class CommonDialog extends DialogFragment {

    /**
     * Fragment tag used by every show helper. showTypeDialog and showMissionDialog do nothing
     * while a fragment with this tag exists, while showPurchaseNoAdsDialog removes it first.
     */
    private static final String TAG = CommonDialog.class.getSimpleName();

    /**
     * Assigned in onAttach and used by onClick and onDismiss. It is the only path back to the
     * host.
     */
    private ActionListener listener;
    /**
     * Only created for PURCHASE_PATTERN when no video is ready. It is cleared early when a video
     * appears during the countdown, and cancelled in onDestroyView.
     */
    private CountDownTimer countDownTimer;
    /**
     * These bound fields are filled by the generated binder. Apart from title and stubContainer,
     * they are null whenever the shown layout lacks the id.
     */
    @Bind(R.id.progressBar)
    View progressBar;
    @Bind(R.id.close)
    View close;
    @Bind(R.id.purchase_all_pattern_price)
    TextView purchaseAllPatternPrice;
    @Bind(R.id.purchase_all_pattern_description)
    TextView purchaseAllPatternDescription;
    @Bind(R.id.shareContainer)
    View shareContainer;
    @Bind(R.id.viewAnimator)
    ViewAnimator viewAnimator;
    @Bind(R.id.countDown)
    TextView countDownTextView;
    @Bind(R.id.title)
    ImageView title;
    @Bind(R.id.container)
    View stubContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the platform dialog frame so the R.style.CommonDialog theme controls the look.
        setStyle(STYLE_NO_FRAME, R.style.CommonDialog);
        setCancelable(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // ActionListener.
        listener = (ActionListener) activity;
    }

    /**
     * A constant's lowercased name picks the layout stub to reveal: PURCHASE_NOADS selects
     * "stub_purchase_noads" and MISSION selects "stub_mission". DISMISS has no stub of its own and
     * is only sent from onDismiss.
     */
    public enum Type {
        AD, DELETE, SHARE, RATE, VIP, UNLOCK_EVAL, APP, RESET, PROMPT, FOLLOW, PURCHASE_PATTERN, PURCHASE_NOADS, DISMISS, HELP, SAVE_EXIT, MISSION
    }

    public enum Action {
        YES, NEW, CONTINUE, NO
    }

    /**
     * Called for confirming taps (YES, NEW, CONTINUE, or purchase reported as YES). It is also
     * called with DISMISS and YES each time the dialog is dismissed.
     */
    public interface ActionListener {
        void onDialogAction(Type type, Action action);
    }

    /**
     * Read from the arguments in onCreateView. onClick passes it back to the listener.
     */
    private Type type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_common, container, false);
        // The arguments must carry KEY_TYPE, and every static helper here sets it. Bundles from
        // other callers need it too.
        type = (Type) getArguments().getSerializable("KEY_TYPE");
        // getIdentifier resolves the id by name at runtime. It returns 0 when no "stub_<type>" id
        // exists, so each Type that is shown needs a matching id in the layout.
        v.findViewById(getResources().getIdentifier("stub_" + type.name().toLowerCase(), "id", getActivity().getPackageName())).setVisibility(View.VISIBLE);
        // Binding runs after the stub is revealed, so the binder sees the tree as this type
        // displays it.
        ButterKnife.bind(this, v);
        if (getResources().getBoolean(R.bool.tablet)) {
            View containerView = v.findViewById(R.id.container);
            // On tablets the container width comes from the tablet_dialog_width dimension.
            // requestLayout applies the edited LayoutParams.
            containerView.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.tablet_dialog_width);
            containerView.requestLayout();
        }
        setTitleImage(title, type);
        if (type == Type.PURCHASE_PATTERN) {
            // PURCHASE_PATTERN requires MainActivity as host. Its pending title and message
            // replace the layout texts only when they are non-empty.
            MainActivity activity = (MainActivity) getActivity();
            if (!TextUtils.isEmpty(activity.pendingTitle)) {
                purchaseAllPatternPrice.setText(activity.pendingTitle);
            }
            if (!TextUtils.isEmpty(activity.pendingMessage)) {
                purchaseAllPatternDescription.setText(activity.pendingMessage);
            }


            if (SDKAgent.hasVideo()) {
                // Child index 3 of the animator is used whenever a video is already available.
                // This skips the countdown entirely.
                viewAnimator.setDisplayedChild(3);
            } else {
                long coolDown = 10 * 60 * 1000;
                // The cooldown is 10 × 60 × 1000 = 600000 ms, measured from KEY_REMIND_TIME on the
                // elapsedRealtime clock. A reminder stored 240000 ms ago leaves 360000 ms, shown
                // as 06:00. A missing key reads as 0, so a positive remainder then only occurs
                // within ten minutes of boot.
                long timeLeft = coolDown - (SystemClock.elapsedRealtime() - getArguments().getLong("KEY_REMIND_TIME"));
                if (timeLeft > 0) {
                    countDownTimer = new CountDownTimer(timeLeft, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The text field is bound optionally, so each tick checks it before
                            // writing.
                            if (countDownTextView != null) {
                                countDownTextView.setText(formatTime(millisUntilFinished));
                            }
                            // Checked every second. When a video becomes ready, the timer is
                            // cancelled so onFinish never runs, and the video child is shown
                            // instead.
                            if (SDKAgent.hasVideo()) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                                viewAnimator.setDisplayedChild(3);
                            }
                        }

                        private String formatTime(long millis) {
                            int min = (int) (millis / 60000);
                            // Splits the milliseconds into whole minutes and remaining seconds.
                            // For 125500 ms, min = 2 and sec = (125500 − 120000) / 1000 = 5,
                            // giving "02:05".
                            int sec = (int) ((millis - min * 60000) / 1000);
                            return String.format("%02d:%02d", min, sec);
                        }

                        @Override
                        public void onFinish() {
                            // Moves one child forward from the one currently shown. The same step
                            // runs at once when no time is left.
                            viewAnimator.showNext();
                        }
                    };
                    countDownTimer.start();
                } else {
                    viewAnimator.showNext();
                }
            }
        } else if (type == Type.HELP) {
            // The help layout supplies its own content and closing. The shared container, title
            // image and close button are hidden.
            stubContainer.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
            ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewPager);
            viewPager.setAdapter(new BasePagerAdapter() {

                @Override
                public int getCount() {
                    // The pager always shows exactly two pages, item_help_1 followed by
                    // item_help_2.
                    return 2;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    int resId;
                    if (position == 0) {
                        resId = R.layout.item_help_1;
                    } else {
                        resId = R.layout.item_help_2;
                    }
                    View v = LayoutInflater.from(container.getContext()).inflate(resId, container, false);
                    // Swallow clicks on the content so only the surrounding area dismisses the dialog
                    v.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // A tap on a page's root, outside the inner container, dismisses the dialog.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                    // The page is added to the pager container here, and the same view is returned
                    // as the page's key object.
                    container.addView(v);
                    return v;
                }
            });
            CirclePageIndicator indicator = (CirclePageIndicator) v.findViewById(R.id.pageIndicator);
            indicator.setViewPager(viewPager);
        } else if (type == Type.PURCHASE_NOADS) {
            // For the no-ads variant, a tap anywhere on the root view that no child handles
            // dismisses the dialog.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            MainActivity activity = (MainActivity) getActivity();
            // vipDescription and vipPrice from MainActivity overwrite the layout defaults only
            // when they are non-empty.
            if (!TextUtils.isEmpty(activity.vipDescription)) {
                noAdDescription.setText(activity.vipDescription);
            }

            if (!TextUtils.isEmpty(activity.vipPrice)) {
                noAdPrice.setText(activity.vipPrice);
            }
        } else if (type == Type.MISSION) {
            // Kept in a field because a later tap on action reads mission.type, packageName and
            // reward.
            mission = getArguments().getParcelable("KEY_MISSION");
            // The reward prefix selects the lock image: "brush…" gives the pen and "colorGroup…"
            // gives the color group. Any other prefix keeps the layout's image.
            boolean isBrush = mission.reward.startsWith("brush");
            if (isBrush) {
                rewardImage.setImageResource(R.drawable.lock_pen);
            } else if (mission.reward.startsWith("colorGroup")) {
                rewardImage.setImageResource(R.drawable.lock_color_group);
            }
            // Levels are shifted down by one. A level-1 mission selects image level 0 and a
            // level-3 mission selects level 2.
            rewardImage.setImageLevel(mission.level - 1);

            boolean isDownload = "download".equals(mission.type);
            if (isDownload) {
                missionImage.setImageURI(Uri.parse(mission.iconUri));
            } else {
                // Follow missions show the platform icon whose display name equals
                // mission.platform. An unknown platform leaves the layout image unchanged.
                if (SocialMedia.FACEBOOK.displayName.equals(mission.platform)) {
                    missionImage.setImageResource(R.drawable.icon_facebook);
                } else if (SocialMedia.INSTAGRAM.displayName.equals(mission.platform)) {
                    missionImage.setImageResource(R.drawable.icon_instagram);
                } else if (SocialMedia.TWITTER.displayName.equals(mission.platform)) {
                    missionImage.setImageResource(R.drawable.icon_twitter);
                }

                // Only follow missions relabel the button. Download missions keep the layout's
                // text.
                action.setText(R.string.follow);
            }
            if (isDownload) {
                if (isBrush) {
                    textView.setText(getString(R.string.unlock_brush_download_app));
                } else {
                    textView.setText(getString(R.string.unlock_palette_download_app));
                }
            } else {
                if (isBrush) {
                    // For follow missions, the platform name is inserted into the format string.
                    textView.setText(getString(R.string.unlock_brush_follow, mission.platform));
                } else {
                    textView.setText(getString(R.string.unlock_palette_follow, mission.platform));
                }
            }

            v.findViewById(R.id.vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Leaves the mission dialog and opens the no-ads purchase dialog under the
                    // same tag.
                    showPurchaseNoAdsDialog();
                }
            });
        }
        return v;
    }

    /**
     * Maps DELETE, RATE, SHARE, APP and PURCHASE_NOADS to their own header images. Every other
     * type, including MISSION and PURCHASE_PATTERN, gets the prompt image.
     */
    private void setTitleImage(ImageView title, Type type) {
        int res;
        switch (type) {
            case DELETE:
                res = R.drawable.top_delete;
                break;
            case RATE:
                res = R.drawable.top_evaluation;
                break;
            case SHARE:
                res = R.drawable.top_share;
                break;
            case APP:
                res = R.drawable.top_ourapp;
                break;
            case PURCHASE_NOADS:
                res = R.drawable.top_vip;
                break;
            default:
                res = R.drawable.top_prompt;
        }
        title.setImageResource(res);
    }

    @Override
    public void onDestroyView() {
        // Cancelling before unbind stops further ticks and onFinish from touching views that are
        // being released.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Routes every bound tap by view id. Most branches dismiss first, and yes, new_, continue_ and
     * the two price buttons then report an Action to the listener. play and countDownPlay start a
     * video whose callbacks only log. retry only advances the animator. The social buttons only
     * record which app was chosen, and the block after the switch does the sharing.
     */
    @OnClick({R.id.rate, R.id.play, R.id.help_close, R.id.countDownPlay, R.id.close, R.id.yes, R.id.no, R.id.facebook, R.id.google_plus, R.id.twitter, R.id.instagram,
            R.id.more, R.id.share, R.id.score, R.id.new_, R.id.retry, R.id.continue_, R.id.purchase_all_pattern_price, R.id.no_ad_price, R.id.action, R.id.feedback})
    public void onClick(View v) {
        SocialMedia app = null;
        switch (v.getId()) {
            case R.id.rate:
                dismiss();
                // The rate intent comes from AppUtils and is started after the dismiss call.
                startActivity(AppUtils.createRateIntent(getActivity()));
                break;
            case R.id.play:
            case R.id.countDownPlay:
                SDKAgent.showVideo(getActivity(), new AdListener() {
                    @Override
                    public void adClicked() {
                        Logger.log("adClicked");
                    }

                    @Override
                    public void adClosed(AdBase adBase) {
                        Logger.log("adClosed");
                    }

                    @Override
                    public void adLoadSucceeded(AdBase adBase) {
                        Logger.log("adLoadSucceeded");
                    }

                    @Override
                    public void adShown(AdBase adBase) {
                        Logger.log("adShown");
                    }

                    @Override
                    public void noAdFound() {
                        Logger.log("noAdFound");
                    }
                });
                break;
            case R.id.help_close:
                dismiss();
                break;
            case R.id.close:
            case R.id.no:
                dismiss();
                break;
            case R.id.yes:
                dismiss();
                listener.onDialogAction(type, Action.YES);
                // yes
                break;
            case R.id.more:
                // more shares without a target package, so shareToApp shows the system chooser.
                shareToApp(null);
                break;
            case R.id.instagram:
                // These four cases only set app. The check after the switch decides whether to
                // share.
                app = SocialMedia.INSTAGRAM;
                break;
            case R.id.facebook:
                app = SocialMedia.FACEBOOK;
                break;
            case R.id.twitter:
                app = SocialMedia.TWITTER;
                break;
            case R.id.google_plus:
                app = SocialMedia.GOOGLE_PLUS;
                break;
            case R.id.action:
                dismiss();
                // Any mission type other than "download" counts as a follow and opens the social
                // page. Download missions open the market listing and record the reward in
                // MainActivity.pendingUnlocks under the package name.
                if (!"download".equals(mission.type)) {
                    MobclickAgent.onEvent(getActivity(), "click_mission_follow");
                    openSocialPage();
                } else {
                    MobclickAgent.onEvent(getActivity(), "click_mission_download");
                    startActivity(AppUtils.createMarketIntent(getActivity(), mission.packageName));
                    MainActivity.pendingUnlocks.put(mission.packageName, mission.reward);
                }
                break;
            case R.id.new_:
                dismiss();
                listener.onDialogAction(type, Action.NEW);
                // new
                break;
            case R.id.continue_:
                dismiss();
                listener.onDialogAction(type, Action.CONTINUE);
                // continue
                break;
            case R.id.no_ad_price:
                dismiss();
                // no_ad_price and purchase_all_pattern_price both report YES. The listener
                // distinguishes them by type.
                listener.onDialogAction(type, Action.YES);
                // purchase
                break;
            case R.id.purchase_all_pattern_price:
                dismiss();
                listener.onDialogAction(type, Action.YES);
                break;
            case R.id.retry:
                // Advances the animator by one child without dismissing.
                viewAnimator.showNext();
                break;
            case R.id.feedback:
                dismiss();
                Intent intent = AppUtils.createEmailIntent(getActivity(), "feedback@mail.example");
                // The chooser is started only when at least one installed activity can handle the
                // email intent. Otherwise a toast is shown.
                if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
                } else {
                    Toaster.show(getActivity(), R.string.no_email_client);
                }
                break;
        }
        // FOLLOW dialogs never share from these buttons. For other types, the app's package must
        // be installed, or the toast names its displayName instead.
        if (app != null && type != Type.FOLLOW) {
            if (AppUtils.isAppInstalled(getActivity(), app.packageName)) {
                shareToApp(app.packageName);
            } else {
                Toaster.showText(v.getContext(), getString(R.string.format_no_app, app.displayName));
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, whether from a button, a tap outside or the back key. The
        // listener therefore also receives DISMISS after YES, NEW or CONTINUE.
        listener.onDialogAction(Type.DISMISS, Action.YES);
    }

    /**
     * Locks the dialog while sharing: close and cancel are disabled, the progress bar shows and
     * the five share buttons are disabled. A worker thread then renders the artwork to a PNG and
     * launches a send intent. A null or empty app opens a chooser; otherwise the intent is pinned
     * to that package. The controls are never re-enabled, because the worker ends by posting
     * dismiss.
     */
    private void shareToApp(final String app) {
        close.setEnabled(false);
        setCancelable(false);
        progressBar.setVisibility(View.VISIBLE);
        for (int id : new int[]{R.id.google_plus, R.id.instagram, R.id.facebook, R.id.twitter, R.id.more}) {
            shareContainer.findViewById(id).setEnabled(false);
        }
        // Held here: the worker may outlive the fragment's attachment to the activity.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(activity.getCacheDir(), "images");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // A random UUID gives each share its own file, so earlier shares in the cache are
                // never overwritten.
                File images = new File(dir, UUID.randomUUID().toString() + ".png");
                Bitmap b = activity.renderWorkBitmap();
                AppUtils.saveBitmap(b, images);
                // The bitmap is only needed to write the file and is recycled right after saving.
                b.recycle();

                Intent share = new Intent(Intent.ACTION_SEND);
                // The content URI uses the provider authority from R.string.authorities, the path
                // segment "share", and the cached file name.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + activity.getString(R.string.authorities) + "/share/" + images.getName()));
                share.setType("image/png;text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "#ColorGame");

                if (TextUtils.isEmpty(app)) {
                    Intent chooser = Intent.createChooser(share, activity.getString(R.string.share));
                    // Launches only when something resolves. If nothing does, the flow just
                    // dismisses.
                    if (activity.getPackageManager().queryIntentActivities(chooser, 0).size() > 0) {
                        activity.startActivity(chooser);
                    }
                } else {
                    // setPackage restricts the send intent to the chosen app. It is then started
                    // only if that app accepts it.
                    share.setPackage(app);
                    if (activity.getPackageManager().queryIntentActivities(share, 0).size() > 0) {
                        activity.startActivity(share);
                    }
                }

                // dismiss must run on the main thread, so it is posted from the worker; a fragment
                // that left its activity meanwhile has nothing to dismiss.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Removes whatever fragment holds TAG, usually the dialog calling this method, then shows a
     * fresh PURCHASE_NOADS dialog under the same tag. The removal is needed because showTypeDialog
     * would skip when the tag is taken.
     */
    public void showPurchaseNoAdsDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment f = fragmentManager.findFragmentByTag(TAG);
        if (f != null) {
            fragmentManager.beginTransaction().remove(f).commit();
        }
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putSerializable("KEY_TYPE", Type.PURCHASE_NOADS);
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
    }

    // Unlocks the reward a few seconds after the user was sent to the follow page
    static class UnlockTask implements Runnable {
        Context context;
        String itemId;
        String target;

        UnlockTask(Context context, String itemId, String target) {
            // Keeps the application context, so the worker thread holds no reference to the
            // activity.
            this.context = context.getApplicationContext();
            this.itemId = itemId;
            this.target = target;
        }

        @Override
        public void run() {
            // Blocks for 5000 ms, so this task must run on its own thread, as openSocialPage does.
            // After the delay, the item is unlocked and the mission marked completed whether or
            // not the user actually followed.
            SystemClock.sleep(5000);
            SettingsStore.setItemLocked(context, itemId, false);
            // target is the key given by MainActivity.missionKey, and itemId is the mission's
            // reward string.
            SettingsStore.setMissionCompleted(context, target, true);
            Logger.log("unlock " + itemId);
        }
    }

    /**
     * Shows a dialog of the given type only when no fragment with TAG exists. A second request
     * while one is showing is ignored.
     */
    public static void showTypeDialog(FragmentActivity activity, Type type) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment == null) {
            CommonDialog dialog = new CommonDialog();
            Bundle args = new Bundle();
            args.putSerializable("KEY_TYPE", type);
            dialog.setArguments(args);
            dialog.show(fm, TAG);
        }
    }

    /**
     * Set only for MISSION dialogs, in onCreateView. The action tap and openSocialPage rely on it.
     */
    Mission mission;
    @Bind(R.id.no_ad_price)
    TextView noAdPrice;
    @Bind(R.id.no_ad_description)
    TextView noAdDescription;
    @Bind(R.id.rewardImage)
    ImageView rewardImage;
    @Bind(R.id.missionImage)
    ImageView missionImage;
    @Bind(R.id.text)
    TextView textView;
    @Bind(R.id.action)
    TextView action;

    /**
     * Like showTypeDialog, but also stores the mission Parcelable under KEY_MISSION. onCreateView
     * reads it back from there.
     */
    public static void showMissionDialog(FragmentActivity activity, Mission mission) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment == null) {
            CommonDialog dialog = new CommonDialog();
            Bundle args = new Bundle();
            args.putSerializable("KEY_TYPE", Type.MISSION);
            args.putParcelable("KEY_MISSION", mission);
            dialog.setArguments(args);
            dialog.show(fm, TAG);
        }
    }

    /**
     * Instagram and Twitter first try their app-specific intent, then fall back to a web page when
     * nothing resolves. The unlock thread starts right after launching, without waiting for any
     * result. An unknown platform opens nothing and unlocks nothing.
     */
    void openSocialPage() {
        Intent intent = null;
        if (SocialMedia.FACEBOOK.displayName.equals(mission.platform)) {
            // Facebook always uses the web profile URL, with no app check.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + mission.account));
        } else if (SocialMedia.INSTAGRAM.displayName.equals(mission.platform)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + mission.account));
            // Pinning the package makes the Instagram URL open in the Instagram app. When that app
            // cannot resolve it, a plain web URL replaces it.
            intent.setPackage(SocialMedia.INSTAGRAM.packageName);
            if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + mission.account));
            }
        } else if (SocialMedia.TWITTER.displayName.equals(mission.platform)) {
            // The app scheme uses mission.userId, while the web fallback uses mission.account. A
            // mission needs both fields for either path to reach the right profile.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + mission.userId));
            if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + mission.account));
            }
        }
        if (intent == null) {
            return;
        }
        startActivity(intent);

        // Starts the five-second unlock right after launching. The reward is the item to unlock
        // and missionKey(mission) is the completion key.
        new Thread(new UnlockTask(getActivity(), mission.reward, MainActivity.missionKey(mission))).start();
    }
}
