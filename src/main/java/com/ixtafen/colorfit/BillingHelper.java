/*
 * Binds to the Play Store in-app billing service when constructed and, once the connection
 * callback has stored the service stub, offers three billing calls for "inapp" items at billing
 * API version 3: launching a purchase, checking ownership and looking up SKU details. The
 * constructing Activity is also notified as a BillingListener if it implements that interface.
 * onBillingConnected marks the point after which the other methods can reach the service, so
 * callers wait for it. isPurchased writes every owned SKU into SettingsStore as a side effect, and
 * disconnect unbinds the connection made here.
 */
package com.ixtafen.colorfit;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.ixtafen.colorfit.data.SettingsStore;
import com.ixtafen.common.util.Logger;

import java.util.ArrayList;

public class BillingHelper {

    private Activity activity;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; every billing call goes
     * through it.
     */
    private IInAppBillingService billingService;
    private ServiceConnection connection;
    private Handler handler;
    private boolean querying;
    private BillingListener listener;

    public static BillingHelper create(Activity context) {
        return new BillingHelper(context);
    }

    private BillingHelper(Activity context) {
        activity = context;
        // Only an activity implementing BillingListener is told about the connection; any other
        // activity gets no callback.
        if (activity instanceof BillingListener) {
            listener = (BillingListener) activity;
        }
        // Created on the constructing thread; purchase posts its error toast through it.
        handler = new Handler();
        connection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                if (listener != null) {
                    listener.onBillingConnected();
                }
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // setPackage makes the service intent explicit, which bindService requires on newer
        // Android versions.
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    public void purchase(String itemId) {
        try {
            // The last argument is the developer payload, which the billing service returns with
            // the purchase data.
            Bundle buyIntentBundle = billingService.getBuyIntent(3, activity.getPackageName(), itemId, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Request code 1001 for "unlock_all" and 1000 for every other item, so the activity's
            // result handler can tell the full unlock apart.
            int requestCode = "unlock_all".equals(itemId) ? 1001 : 1000;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.error(e.getClass().getName() + "-" + e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.buy_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Makes a blocking remote call and needs a connected service. For example, with owned
     * ["remove_ads", "unlock_all"], asking for "remove_ads" gives true, and so does any other
     * item. With owned ["remove_ads"], asking for "unlock_all" gives false.
     */
    public boolean isPurchased(String itemId) throws RemoteException {
        Logger.info("queryBuy start...");
        querying = true;

        // A null continuation token asks for the first page of owned items only.
        Bundle ownedItems = billingService.getPurchases(3, activity.getPackageName(), "inapp", null);

        int response = ownedItems.getInt("RESPONSE_CODE");
        // Response code 0 means success; any other code is turned into a RemoteException for the
        // caller.
        if (response == 0) {
            ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            // Every owned SKU is persisted, not just the one asked about.
            for (String skuId : ownedSkus) {
                recordPurchase(skuId);
            }

            querying = false;
            // Owning "unlock_all" counts as owning any item.
            boolean allBought = ownedSkus.contains("unlock_all");
            return ownedSkus.contains(itemId) || allBought;
        } else {
            querying = false;
            throw new RemoteException();
        }

    }

    private void recordPurchase(String sku) {
        SettingsStore.setPurchased(activity, sku, true);
    }

    /**
     * Forwards the caller's query bundle unchanged and returns the raw result bundle; its response
     * code is not checked here.
     */
    public Bundle requestPurchaseBundle(Bundle skuDetails) throws RemoteException {
        return billingService.getSkuDetails(3, activity.getPackageName(), "inapp", skuDetails);
    }

    public void disconnect() {
        if (connection != null) {
            activity.unbindService(connection);
        }
    }

    public interface BillingListener {
        void onBillingConnected();
    }
}
