/*
 * Runs a background HandlerThread that talks to the platform's in-app billing service and keeps
 * the results. On startup, onLooperPrepared creates the thread's Handler and binds the service,
 * and checkBillingSupported marks setup done. Purchase requests, consumption and purchase queries
 * are posted to that Handler, so service calls run on this thread. Signed purchases from
 * queryPurchases or handlePurchaseResult are checked against BillingKeys.publicKey, stored in
 * purchasesByKey by storePurchase, and reported through the shared static purchaseNotifier.
 * consumePurchase removes a stored purchase once the service accepts it.
 */
package com.quanotor;

import android.util.Base64;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A HandlerThread, so the Handler built in onLooperPrepared runs every posted task in order on
 * this one thread.
 */
public class BillingWorker extends HandlerThread {

    private Context context;
    private String packageName;
    /**
     * Initial capacity 3, matching the three entries the constructor adds. Exposed to helper
     * classes only through getPendingSkus.
     */
    private ArrayList pendingSkus;
    /**
     * Static, so every BillingWorker instance shares one observer list. It is created in the
     * static initializer right after the string table is filled.
     */
    private static final ObserverNotifier purchaseNotifier;
    /**
     * Keyed by the raw purchase JSON bytes. Java arrays hash and compare by identity, so a lookup
     * or remove matches only the same array instance that storePurchase put in. A concurrent map,
     * because it is read from callers on other threads (hasPendingPurchases, consumeByToken) while
     * the worker thread writes to it.
     */
    private Map purchasesByKey;
    /**
     * Maps a SKU key to the string that getSkuValue returns. It starts with the constructor's
     * entries, and querySkuDetails replaces or extends them with each detail's title and
     * description.
     */
    private Map skuValues;
    private BillingConnection connection;
    /**
     * Filled by querySkuDetails, keyed by the detail's title. A later entry with the same title
     * replaces the earlier one.
     */
    private Map skuDetailsByKey;
    private Handler handler;
    /**
     * Set to 2 in the constructor and again by disconnect. Other values are written only through
     * the static setConnectionState bridge.
     */
    private int connectionState;
    /**
     * setupDone and billingSupported are written together under the instance lock in
     * checkBillingSupported and read under the same lock in isReady.
     */
    private boolean setupDone;
    private boolean billingSupported;
    /**
     * Holds 69 entries, filled once by the static initializer and indexed directly everywhere
     * else, so an index above 68 would throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] strings;
    /**
     * Rebuilt from scratch at the start of each queryPurchases call, so it only ever holds the
     * verified purchases of the latest query.
     */
    private ArrayList purchases;

    public BillingWorker(Context context) {
        // The priority 10 passed to HandlerThread is Process.THREAD_PRIORITY_BACKGROUND.
        super(BillingWorker.strings[1], 10);
        this.pendingSkus = new ArrayList(3);
        this.purchasesByKey = new ConcurrentHashMap();
        this.skuValues = new HashMap();
        this.skuDetailsByKey = new HashMap();
        this.purchases = new ArrayList();
        this.connectionState = 2;
        this.setupDone = false;
        this.billingSupported = false;
        this.pendingSkus.add("");
        this.pendingSkus.add("");
        this.pendingSkus.add("");
        this.skuValues.put("", BillingWorker.strings[3]);
        this.skuValues.put("", BillingWorker.strings[6]);
        this.skuValues.put("", BillingWorker.strings[4]);
        // Keeps the application context rather than the caller's, so the thread's lifetime does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.packageName = context.getPackageName();
        // If the context reports no package name, the error is logged and dispatched, and
        // strings[0] is used instead, so later service calls always get a non-null package
        // argument.
        if (this.packageName == null) {
            Log.e(BillingWorker.strings[2]);
            App.dispatchWithFlags(BillingWorker.strings[5], false, ErrorCode2.CRASH, null);
            this.packageName = BillingWorker.strings[0];
        }
    }

    /**
     * Package-level static bridges follow. Each one reads or writes a private field, or forwards
     * to a private method, so that helper objects holding a BillingWorker reference can reach
     * them.
     */
    static int setConnectionState(final BillingWorker worker, final int connectionState) {
        return worker.connectionState = connectionState;
    }

    static BillingConnection getConnection(final BillingWorker worker) {
        return worker.connection;
    }

    static void checkBillingSupported(final BillingWorker billingWorker) {
        billingWorker.checkBillingSupported();
    }

    static ArrayList getPendingSkus(final BillingWorker worker) {
        return worker.pendingSkus;
    }

    static void bindService(final BillingWorker billingWorker, final Runnable runnable) {
        billingWorker.bindService(runnable);
    }

    static String packageNameOf(final BillingWorker worker) {
        return worker.packageName;
    }

    static int responseCodeOf(BillingWorker billingWorker, Bundle bundle) {
        return billingWorker.responseCodeFromBundle(bundle);
    }

    static Handler handlerOf(BillingWorker billingWorker) {
        return billingWorker.handler;
    }

    static ObserverNotifier getPurchaseNotifier() {
        return BillingWorker.purchaseNotifier;
    }

    static BillingConnection setConnection(BillingWorker billingWorker, BillingConnection connection) {
        return billingWorker.connection = connection;
    }

    static int getConnectionState(BillingWorker billingWorker) {
        return billingWorker.connectionState;
    }

    static void querySkuDetails(BillingWorker billingWorker, ArrayList skus) {
        billingWorker.querySkuDetails(skus);
    }

    static void disconnect(BillingWorker billingWorker) {
        billingWorker.disconnect();
    }

    /**
     * Asks the service to consume the purchase whose token is purchase.getDescription(), using API
     * version 3. It must run on the worker thread, and a connected billingService is required or
     * the call throws NullPointerException.
     */
    void consumePurchase(byte[] bytes, JsonPayload2 purchase) {
        int b2 = App.debugFlag;
        String productId = purchase.getDescription();

        Log.i(BillingWorker.strings[68] + purchase.getTitle() + BillingWorker.strings[62] + productId);
        // An empty or null token cannot be consumed, so the call fails before it reaches the
        // service.
        if (TextUtils.isEmpty(productId)) {
            throw new IllegalStateException(BillingWorker.strings[65]);
        } else {
            int c = this.connection.billingService.consumePurchase(3, this.packageName, productId);
            // Non-zero debugFlag falls through to the next case
            switch (c) {
                // With debugFlag zero, response codes 0, 8 and 6 each log and break, and execution
                // goes on to remove the purchase. Any other code goes to default and throws, so
                // the purchase stays in purchasesByKey.
                case 0:
                    Log.i(BillingWorker.strings[66]);
                    if (b2 == 0) {
                        break;
                    }
                case 8:
                    Log.i(BillingWorker.strings[67]);
                    if (b2 == 0) {
                        break;
                    }
                case 6:
                    Log.i(BillingWorker.strings[63]);
                    if (b2 == 0) {
                        break;
                    }
                default:
                    throw new IllegalStateException(BillingWorker.strings[64] + c);
            }
            // The removal matches only if bytes is the same array instance stored by
            // storePurchase. consumeByToken satisfies this by passing the array it used for the
            // lookup.
            this.purchasesByKey.remove(bytes);
            // Observers are told only after the removal, so any of them calling
            // hasPendingPurchases sees the updated map.
            BillingWorker.purchaseNotifier.notifyInfo(purchase);
        }
    }

    public void removeObserver(ResultCallback callback) {
        BillingWorker.purchaseNotifier.unregisterObserver(callback);
    }

    /**
     * Posts a purchase query only when setup succeeded and at least one stored purchase is
     * waiting. If either condition is false, nothing is scheduled.
     */
    public void queryPurchasesIfReady() {
        if (this.isReady() && this.hasPendingPurchases()) {
            this.handler.post(new HandlerTask(this, new DelegatingCallback(this)));
        }
    }

    /**
     * Synchronized so it reads setupDone and billingSupported as the pair checkBillingSupported
     * wrote under the same lock. It returns false until checkBillingSupported has run and the
     * service answered 0.
     */
    public synchronized boolean isReady() {
        final boolean b = this.setupDone && this.billingSupported;
        Log.i(BillingWorker.strings[11] + b);
        return b;
    }

    /**
     * Releases the service binding and resets connectionState to its initial value. It is safe to
     * call when no connection exists, because every step is guarded by a null check.
     */
    private void disconnect() {
        Log.i(BillingWorker.strings[35]);
        if (this.connection != null) {
            if (this.connection.serviceConnection != null) {
                try {
                    // unbindService throws IllegalArgumentException if the connection is not
                    // registered. That is caught and logged, so the fields below are still
                    // cleared.
                    this.context.unbindService(this.connection.serviceConnection);
                }
                catch (IllegalArgumentException ex) {
                    Log.e(BillingWorker.strings[36] + ex.toString());
                }
                this.connection.serviceConnection = null;
                this.connection.billingService = null;
            }
            this.connection = null;
        }
        this.connectionState = 2;
    }

    /**
     * Looks up the stored purchase for the holder's byte array and, if found, posts its
     * consumption to the worker thread. An unknown key is ignored silently, while a null array
     * throws at once.
     */
    public void consumeByToken(ByteArrayHolder holder) {
        final byte[] data = holder.getData();
        if (data == null) {
            throw new IllegalStateException();
        } else {
            // The lookup depends on array identity, as with the rest of purchasesByKey. A holder
            // wrapping a new array with equal contents finds nothing.
            JsonPayload2 purchase = (JsonPayload2) this.purchasesByKey.get(data);
            if (purchase != null) {
                this.handler.post(new HandlerTask(this, new PendingSendTask(this, data, purchase)));
            }
        }
    }

    /**
     * The runnable goes to BillingServiceConnection, which receives the bind result. Flag 1 is
     * Context.BIND_AUTO_CREATE, which starts the service if it is not running.
     */
    private void bindService(final Runnable runnable) {
        final BillingServiceConnection serviceConnector = new BillingServiceConnection(this, runnable);
        Intent intent = new Intent(BillingWorker.strings[39]).setPackage(BillingWorker.strings[40]);
        context.bindService(intent, serviceConnector, 1);
    }

    @Override
    protected void onLooperPrepared() {
        Log.i(BillingWorker.strings[10]);
        this.handler = new StateMachineHandler(this);
        // The startup task is wrapped in HandlerTask and handed to bindService, so it runs only
        // through the service connection callback.
        this.bindService(new HandlerTask(this, new PendingUploadCallback(this)));
    }

    /**
     * Returns the stored value for a key, and throws IllegalStateException when the key is absent,
     * for example before querySkuDetails has added it.
     */
    public String getSkuValue(final String s) {
        final String s2 = (String) this.skuValues.get(s);
        if (s2 == null) {
            throw new IllegalStateException();
        }
        return s2;
    }

    /**
     * Only posts the request. The purchase flow itself runs later on the worker thread inside
     * PurchaseCallback.
     */
    public void postPurchaseRequest(final String s, final String s2) {
        this.handler.post(new HandlerTask(this, new PurchaseCallback(this, s, s2)));
    }

    /**
     * Fetches all owned purchases page by page, keeps those whose signature verifies, and stores
     * them only after the last page. It returns early, without storing anything, on a null bundle,
     * a non-zero response code or missing keys. The service is called with API version 3 and the
     * type strings[45].
     */
    void queryPurchases() {
        final int b = App.debugFlag;
        Bundle purchases;
        int responseCodeFromBundle;
        String string;
        // Reset before the first page, so purchases gathered by an earlier call never mix with
        // this one.
        this.purchases = new ArrayList();
        string = null;
        // Each pass fetches one page. string carries the continuation token, which starts as null
        // for the first page.
        while (true) {
            purchases = this.connection.billingService.getPurchases(3, this.packageName, BillingWorker.strings[45], string);
            if (purchases == null) {
                Log.e(BillingWorker.strings[48]);
                return;
            }
            responseCodeFromBundle = this.responseCodeFromBundle(purchases);
            Log.i(BillingWorker.strings[50] + responseCodeFromBundle);
            if (responseCodeFromBundle != 0) {
                Log.e(BillingWorker.strings[59] + responseCodeFromBundle);
                return;
            }
            if (purchases.containsKey(BillingWorker.strings[46])) {
                if (!purchases.containsKey(BillingWorker.strings[57]) || !purchases.containsKey(BillingWorker.strings[58])) {
                    Log.e(BillingWorker.strings[60]);
                    return;
                }
                final ArrayList<String> stringArrayList = purchases.getStringArrayList(BillingWorker.strings[55]);
                final ArrayList<String> stringArrayList2 = purchases.getStringArrayList(BillingWorker.strings[42]);
                final ArrayList<String> stringArrayList3 = purchases.getStringArrayList(BillingWorker.strings[51]);
                // The three string lists are parallel and indexed by n, so they must have the same
                // length. stringArrayList2 sets the count, and a shorter list throws
                // IndexOutOfBoundsException.
                for (int n = 0; n < stringArrayList2.size(); ++n) {
                    final String s = stringArrayList2.get(n);

                    final String s2 = stringArrayList3.get(n);
                    final String s3 = stringArrayList.get(n);
                    Log.i(BillingWorker.strings[56] + s3 + BillingWorker.strings[53] + s + BillingWorker.strings[44] + s2);
                    // s is the signed data and s2 its signature. Only a purchase that verifies is
                    // added, and a failed check is logged and skipped without ending the scan.
                    if (PublicKeySignatureVerifier.verifySignature(BillingKeys.publicKey, s, s2)) {
                        final JsonPayload2 purchase = new JsonPayload2(s, s2);
                        final String description = purchase.getDescription();
                        // An empty token is only logged. The purchase is still added, but
                        // consumePurchase will later refuse it because it needs a non-empty token.
                        if (TextUtils.isEmpty(description)) {
                            Log.e(BillingWorker.strings[43]);
                            Log.i(BillingWorker.strings[52] + s);
                        }
                        this.purchases.add(purchase);
                        if (b != 0) {
                            Log.e(BillingWorker.strings[61] + s + BillingWorker.strings[49] + s2);
                        }
                    }
                    else {
                        Log.e(BillingWorker.strings[61] + s + BillingWorker.strings[49] + s2);
                    }
                    if (b != 0) {
                        break;
                    }
                }
                // A non-empty token starts another pass for the next page. Purchases from all
                // pages build up in this.purchases, because it is reset only at method entry.
                string = purchases.getString(BillingWorker.strings[54]);
                if (!TextUtils.isEmpty(string)) {
                    continue;
                }
                // Reached only after the final page. Each verified purchase goes through
                // storePurchase, which may still skip it if its raw JSON or source is empty.
                Iterator iterator = this.purchases.iterator();
                while (iterator.hasNext()) {
                    final JsonPayload2 jsonPayload2 = (JsonPayload2) iterator.next();
                    Log.i(BillingWorker.strings[47] + jsonPayload2);
                    this.storePurchase(jsonPayload2);
                    if (b != 0) {
                        break;
                    }
                }
                return;
            }
            Log.e(BillingWorker.strings[60]);
            return;
        }
    }

    public void addObserver(ResultCallback d) {
        BillingWorker.purchaseNotifier.registerObserver(d);
    }

    /**
     * Stores a purchase under its raw JSON bytes and passes those bytes and the Base64-decoded
     * source to App.sendKeyExchange. A purchase with a null or empty raw JSON or source is dropped
     * silently.
     */
    public void storePurchase(final JsonPayload2 purchase) {
        Log.i(BillingWorker.strings[9] + purchase);
        final String rawJson = purchase.getRawJson();
        final String source = purchase.getSource();
        if (rawJson != null && rawJson.length() > 0) {
            if (source != null && source.length() > 0) {
                final byte[] bytes = rawJson.getBytes();
                // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 makes decode throw
                // IllegalArgumentException before anything is stored or notified.
                final byte[] decode = Base64.decode(source, 0);
                // Observers are notified before the put, so a listener that reads purchasesByKey
                // right away does not yet see this entry.
                BillingWorker.purchaseNotifier.notifyChanged();
                // A fresh byte array is created on each call, so storing the same purchase twice
                // adds two separate entries.
                this.purchasesByKey.put(bytes, purchase);
                App.sendKeyExchange(bytes, decode);
            }
        }
    }

    public boolean hasPendingPurchases() {
        return !this.purchasesByKey.isEmpty();
    }

    public void notifyObservers(Integer num, String[] jid) {
        BillingWorker.purchaseNotifier.notifyIds(num, jid);
    }

    /**
     * Handles the result of the purchase screen. Result code -1 is Activity.RESULT_OK and 0 is
     * RESULT_CANCELED. With debugFlag zero, a cancel only logs and returns, and any other non-OK
     * code throws.
     */
    public void handlePurchaseResult(int resultCode, Intent intent) {
        int b = App.debugFlag;

        String purchaseData;
        String dataSignature;
        String productName;
        JsonPayload2 purchase;
        int responseCode;

        Log.i(BillingWorker.strings[13] + resultCode + BillingWorker.strings[18] + intent);

        if (resultCode != -1) {
            if (resultCode == 0) {
                Log.i(BillingWorker.strings[14]);
                if (b == 0) return;
            }
            throw new IllegalStateException();
        }

        if (intent == null) throw new IllegalStateException(BillingWorker.strings[20]);

        // A missing response code counts as success here, because responseCodeFromObject returns 0
        // for a null value.
        responseCode = this.responseCodeFromIntent(intent);
        if (responseCode != 0) throw new IllegalStateException(BillingWorker.strings[16] + responseCode);

        purchaseData = intent.getStringExtra(BillingWorker.strings[19]);
        dataSignature = intent.getStringExtra(BillingWorker.strings[24]);
        Log.i(BillingWorker.strings[22] + purchaseData + BillingWorker.strings[15] + dataSignature + BillingWorker.strings[12] + intent.getExtras());
        // Both the signed data and the signature must be present before a JsonPayload2 is built. A
        // missing one throws before any verification.
        if (purchaseData == null || dataSignature == null) throw new IllegalStateException(BillingWorker.strings[23]);

        purchase = new JsonPayload2(purchaseData, dataSignature);
        productName = purchase.getTitle();

        // Only a verified purchase reaches storePurchase. A failed check throws with the purchase
        // title in the message.
        if (PublicKeySignatureVerifier.verifySignature(BillingKeys.publicKey, purchaseData, dataSignature)) {
            Log.i(BillingWorker.strings[21]);
            this.storePurchase(purchase);
        } else throw new IllegalStateException(BillingWorker.strings[17] + productName);

        if (b != 0) throw new IllegalStateException(BillingWorker.strings[16] + responseCode);
    }

    /**
     * Asks the service for details of the given SKUs, using API version 3 and the type
     * strings[26], and caches each result's title and description. It needs a connected service.
     */
    private void querySkuDetails(ArrayList skuArrayList) {
        int b = App.debugFlag;

        Bundle skusBundle = new Bundle();
        skusBundle.putStringArrayList(BillingWorker.strings[32], skuArrayList);
        Bundle skuDetails;
        // Catching NullPointerException covers a null connection or billingService. The method
        // then logs and returns without changing any cache.
        try {
            skuDetails = connection.billingService.getSkuDetails(3, packageName, BillingWorker.strings[26], skusBundle);
        } catch (NullPointerException e) {
            Log.e(BillingWorker.strings[27]);
            return;
        }
        if (skuDetails == null) {
            Log.e(BillingWorker.strings[29]);
            return;
        }
        int responseCode = responseCodeFromBundle(skuDetails);
        switch (responseCode) {
            // Code 6 is logged, and with debugFlag zero the method returns and leaves the caches
            // as they were. A non-zero debugFlag falls into the code 0 handling.
            case 6:
                Log.e(BillingWorker.strings[33] + skuDetails);
                if (b == 0) return;
            case 0:
                // With code 0, the bundle must contain strings[34], otherwise the method throws.
                // Each string in the detail list is parsed into a JsonPayload and cached under its
                // title.
                if (!skuDetails.containsKey(BillingWorker.strings[34])) {
                    Log.e(BillingWorker.strings[30] + skuDetails);
                    throw new IllegalStateException();
                } else {
                    skuArrayList = skuDetails.getStringArrayList(BillingWorker.strings[28]);
                    for (int i = 0; i < skuArrayList.size(); i++) {
                        JsonPayload details = new JsonPayload((String) skuArrayList.get(i));
                        skuDetailsByKey.put(details.getTitle(), details);
                        // Writes into skuValues, so getSkuValue(title) returns this detail's
                        // description from now on.
                        skuValues.put(details.getTitle(), details.getDescription());
                        if (b != 0) break;
                    }
                    if (b == 0) return;
                }
        }
        // Reached for any response code other than 0 or 6, which is logged and thrown as
        // IllegalStateException.
        Log.e(BillingWorker.strings[31] + responseCode);
        throw new IllegalStateException();
    }

    /**
     * Asks the service whether billing of type strings[8] is supported, using API version 3. b
     * starts at 3, so if the call throws IncompatibleClassChangeError the result counts as
     * unsupported.
     */
    private void checkBillingSupported() {
        int b = 3;
        try {
            b = connection.billingService.isBillingSupported(3, packageName, strings[8]);
        } catch (IncompatibleClassChangeError error) {
            Log.logErrorWithCause(strings[7], error);
        }
        // Both flags are set under the same lock isReady takes, so a reader never sees setupDone
        // true together with a stale billingSupported. After this, setupDone stays true even when
        // billing is unsupported.
        synchronized (this) {
            this.setupDone = true;
            boolean supported;
            if (b == 0) {
                supported = true;
            } else {
                supported = false;
            }
            this.billingSupported = supported;
        }
    }


    /**
     * Reads the response code from a service result bundle under strings[41]. A null bundle throws
     * NullPointerException.
     */
    private int responseCodeFromBundle(Bundle bundle) {
        return responseCodeFromObject(bundle.get(strings[41]));
    }

    /**
     * Reads the response code from the intent's extras under strings[25]. An intent without extras
     * throws NullPointerException, because getExtras() returns null.
     */
    private int responseCodeFromIntent(Intent intent) {
        return responseCodeFromObject(intent.getExtras().get(strings[25]));
    }

    /**
     * Converts a response value to int. Null gives 0, the same as success. An Integer is returned
     * as is, and a Long is cast down to int, keeping only its low 32 bits. Any other type throws
     * RuntimeException.
     */
    private int responseCodeFromObject(Object o) {
        if (o == null) {
            Log.e(strings[37]);
            return 0;
        }
        if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }

        throw new RuntimeException(strings[38] + o.getClass().getName());
    }

    // Decodes the string table entry by entry
    static {
        // Fills strings with 69 entries, one per pass of the outer loop. Each pass XORs every
        // character of tag with a key chosen by position modulo 5 (96, 66, 81, 57 and 99), passes
        // the result through ApplyYou, and stores it at decodedIndex.
        String tag = "";
        String[] decoded = new String[69];
        // sizetag starts at -1, which selects default: that pass fills index 0 and moves on to
        // sizetag 0 and index 1. Each case k then fills index k+1 and advances both values by one.
        int sizetag = -1;
        int decodedIndex = 0;
        int index = 0;
        for (; ; ) {
            char ch[] = tag.toCharArray();
            int l = ch.length;
            for (int i = 0; l > i; i++) {
                char c = ch[i];
                int ord;
                // Position 0 uses key 96, position 4 uses 99, and position 5 wraps back to 96, so
                // the key repeats every five characters.
                switch (i % 5) {
                    case 0:
                        ord = 96;
                        break;
                    case 1:
                        ord = 66;
                        break;
                    case 2:
                        ord = 81;
                        break;
                    case 3:
                        ord = 57;
                        break;
                    default:
                        ord = 99;
                        break;
                }
                ch[i] = ((char) (ord ^ c));
            }
            String tagString = jo.yousef.whatsapp.yo.ApplyYou(new String(ch).intern());
            // The switch on sizetag works as a counter. Every case from 0 to 66 stores the current
            // value and continues with the next index, and case 67 stores the last one and ends
            // the loop.
            switch (sizetag) {
                case 0:
                    decoded[decodedIndex] = tagString;
                    tag = "";
                    sizetag = 1;
                    decodedIndex = 2;
                    continue;
                case 1:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 2;
                    decodedIndex = 3;
                    continue;
                case 2:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 3;
                    decodedIndex = 4;
                    continue;
                case 3:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 4;
                    decodedIndex = 5;
                    continue;
                case 4:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 5;
                    decodedIndex = 6;
                    continue;
                case 5:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 6;
                    decodedIndex = 7;
                    continue;
                case 6:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 7;
                    decodedIndex = 8;
                    continue;
                case 7:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 8;
                    decodedIndex = 9;
                    continue;
                case 8:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 9;
                    decodedIndex = 10;
                    continue;
                case 9:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 10;
                    decodedIndex = 11;
                    continue;
                case 10:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 11;
                    decodedIndex = 12;
                    continue;
                case 11:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 12;
                    decodedIndex = 13;
                    continue;
                case 12:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 13;
                    decodedIndex = 14;
                    continue;
                case 13:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 14;
                    decodedIndex = 15;
                    continue;
                case 14:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 15;
                    decodedIndex = 16;
                    continue;
                case 15:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 16;
                    decodedIndex = 17;
                    continue;
                case 16:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 17;
                    decodedIndex = 18;
                    continue;
                case 17:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 18;
                    decodedIndex = 19;
                    continue;
                case 18:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 19;
                    decodedIndex = 20;
                    continue;
                case 19:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 20;
                    decodedIndex = 21;
                    continue;
                case 20:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 21;
                    decodedIndex = 22;
                    continue;
                case 21:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 22;
                    decodedIndex = 23;
                    continue;
                case 22:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 23;
                    decodedIndex = 24;
                    continue;
                case 23:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 24;
                    decodedIndex = 25;
                    continue;
                case 24:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 25;
                    decodedIndex = 26;
                    continue;
                case 25:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 26;
                    decodedIndex = 27;
                    continue;
                case 26:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 27;
                    decodedIndex = 28;
                    continue;
                case 27:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 28;
                    decodedIndex = 29;
                    continue;
                case 28:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 29;
                    decodedIndex = 30;
                    continue;
                case 29:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 30;
                    decodedIndex = 31;
                    continue;
                case 30:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 31;
                    decodedIndex = 32;
                    continue;
                case 31:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 32;
                    decodedIndex = 33;
                    continue;
                case 32:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 33;
                    decodedIndex = 34;
                    continue;
                case 33:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 34;
                    decodedIndex = 35;
                    continue;
                case 34:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 35;
                    decodedIndex = 36;
                    continue;
                case 35:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 36;
                    decodedIndex = 37;
                    continue;
                case 36:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 37;
                    decodedIndex = 38;
                    continue;
                case 37:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 38;
                    decodedIndex = 39;
                    continue;
                case 38:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 39;
                    decodedIndex = 40;
                    continue;
                case 39:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 40;
                    decodedIndex = 41;
                    continue;
                case 40:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 41;
                    decodedIndex = 42;
                    continue;
                case 41:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 42;
                    decodedIndex = 43;
                    continue;
                case 42:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 43;
                    decodedIndex = 44;
                    continue;
                case 43:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 44;
                    decodedIndex = 45;
                    continue;
                case 44:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 45;
                    decodedIndex = 46;
                    continue;
                case 45:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 46;
                    decodedIndex = 47;
                    continue;
                case 46:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 47;
                    decodedIndex = 48;
                    continue;
                case 47:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 48;
                    decodedIndex = 49;
                    continue;
                case 48:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 49;
                    decodedIndex = 50;
                    continue;
                case 49:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 50;
                    decodedIndex = 51;
                    continue;
                case 50:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 51;
                    decodedIndex = 52;
                    continue;
                case 51:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 52;
                    decodedIndex = 53;
                    continue;
                case 52:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 53;
                    decodedIndex = 54;
                    continue;
                case 53:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 54;
                    decodedIndex = 55;
                    continue;
                case 54:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 55;
                    decodedIndex = 56;
                    continue;
                case 55:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 56;
                    decodedIndex = 57;
                    continue;
                case 56:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 57;
                    decodedIndex = 58;
                    continue;
                case 57:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 58;
                    decodedIndex = 59;
                    continue;
                case 58:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 59;
                    decodedIndex = 60;
                    continue;
                case 59:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 60;
                    decodedIndex = 61;
                    continue;
                case 60:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 61;
                    decodedIndex = 62;
                    continue;
                case 61:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 62;
                    decodedIndex = 63;
                    continue;
                case 62:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 63;
                    decodedIndex = 64;
                    continue;
                case 63:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 64;
                    decodedIndex = 65;
                    continue;
                case 64:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 65;
                    decodedIndex = 66;
                    continue;
                case 65:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 66;
                    decodedIndex = 67;
                    continue;
                case 66:
                    index = decodedIndex;
                    decoded[index] = tagString;
                    tag = "";
                    sizetag = 67;
                    decodedIndex = 68;
                    continue;
                case 67:
                    // Here decodedIndex is 68, so the last slot is filled. Only then are strings
                    // and purchaseNotifier assigned, which makes both static finals ready before
                    // any constructor can read strings[1].
                    decoded[decodedIndex] = tagString;
                    strings = decoded;
                    purchaseNotifier = new ObserverNotifier(null);
                    break;
                default:
                    decoded[decodedIndex] = tagString;
                    tag = "";
                    sizetag = 0;
                    decodedIndex = 1;
                    continue;
            }
            break;
        }
    }
}
