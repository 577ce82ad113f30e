/*
 * A cancelable dialog without a frame, with ok and no buttons. A click dismisses it and then goes
 * to the host activity, provided the host implements View.OnClickListener. It can also show a
 * banner ad, which is one static AdView shared across instances. loadAd inflates and requests the
 * banner ahead of time. onCreateView attaches it only once it has loaded and MainActivity allows
 * the SAVE_EXIT placement. onDestroyView detaches it, and onDestroy destroys it and starts loading
 * a replacement. show reuses a dialog already found under its tag instead of adding a second one.
 */
package com.ixtafen.colorfit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.common.util.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SaveExitDialog extends DialogFragment {

    private static final String TAG = SaveExitDialog.class.getSimpleName();
    @Bind(R.id.ad_view_holder) ViewGroup adViewHolder;

    private View.OnClickListener clickListener;

    //广告相关
    private static AdView adView;
    /**
     * Set only by the onAdLoaded callback and cleared in onDestroy; loadAd does nothing while it
     * is true.
     */
    private static boolean adLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MenuDialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof View.OnClickListener) {
            clickListener = (View.OnClickListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_exit, container, false);
        ButterKnife.bind(this, view);
        // The cast means the host must be a MainActivity.
        if(((MainActivity)getActivity()).shouldShowAd(AdHelper.SAVE_EXIT) && adLoaded) {
            adViewHolder.addView(adView);
        }
        return view;
    }

    public static void loadAd(final Context context) {
        if(!adLoaded) {
            adView = (AdView) LayoutInflater.from(context).inflate(R.layout.adview, null);
            AdRequest request = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.debug("AdLoaded Complete");
                    // The listener is removed after the first load, so later ad refreshes don't
                    // run this callback again.
                    adView.setAdListener(null);
                    adLoaded = true;
                }
            });
            adView.loadAd(request);
        }
    }

    @Override
    public void onPause() {
        if(adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if(adView != null) {
            adView.destroy();
            // The destroyed banner can't be shown again: the next dialog gets a fresh one.
            adView = null;
            adLoaded = false;
            loadAd(getActivity());
        }
        super.onDestroy();
    }

    @OnClick({R.id.ok, R.id.no})
    public void onClick(View v) {
        // If the host does not implement the listener, a click neither dismisses the dialog nor
        // notifies anyone.
        if(clickListener != null) {
            dismiss();
            clickListener.onClick(v);
        }
    }

    @Override
    public void onDestroyView() {
        if(adLoaded) {
            // The shared banner must leave this holder before the view tree goes away, because a
            // view that still has a parent cannot be added to the next dialog's holder.
            adViewHolder.removeView(adView);
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    public static SaveExitDialog show(FragmentActivity context) {
        SaveExitDialog saveExitDialog;
        FragmentManager fm = context.getSupportFragmentManager();

        Fragment dialog = fm.findFragmentByTag(TAG);
        // A finishing activity gets no new dialog.
        if (dialog == null && !context.isFinishing()) {
            saveExitDialog = new SaveExitDialog();

            try {
                // show can throw, for example after the activity has saved its state. The error is
                // printed and the new, unshown instance is still returned.
                saveExitDialog.show(fm, TAG);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // When the activity is finishing and no dialog exists, this lookup gives null, and so
            // does the method.
            saveExitDialog = (SaveExitDialog) fm.findFragmentByTag(TAG);
        }

        return saveExitDialog;
    }
}
