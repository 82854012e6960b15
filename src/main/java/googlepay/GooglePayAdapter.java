/*
 * Connects one BillingClient, loads prices for the SKUs of the inherited catalogue, and buys or
 * restores purchases. register creates a single instance and adds it to the adapter registry. init
 * connects and then runs queryProducts and restore, whose results fill the catalogue records and
 * the listener's pay list. A purchase moves from handlePay through message 6602 to launch, then
 * onPurchasesUpdated, finish and finished, with the volatile pending fields carrying the request
 * between these steps. Outcomes are reported on copies, so catalogue records change only through
 * the prices applyDetails writes.
 */
package googlepay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.telteto.pay.ZPEPayData;
import com.telteto.pay.ZPEPayList;
import com.telteto.util.debug.ZPEDebug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.callback.AdCallStatus;
import app.common.StringUtils;
import manager.AdManager;

/**
 * Google Play Billing channel, registered as "zpe_google_pay". Pay type 1 is a one-time product
 * (type 1 is consumed, others acknowledged), pay type 2 a subscription. Reports go to the
 * listener on the main thread through message 6603; message 6602 launches the billing flow.
 */
public class GooglePayAdapter extends PayChannel implements PurchasesUpdatedListener {
    private static final String TAG = "zpe_google_pay";
    private static GooglePayAdapter instance;
    private BillingClient client;
    /**
     * Product details by product id, written by the query callbacks and read by handlePay and
     * launch. Each access locks the map itself.
     */
    private final Map<String, ProductDetails> details = new HashMap<>();
    /**
     * The record of the purchase in flight, holding one request at a time. handlePay sets it,
     * launch, onPurchasesUpdated and finish read it, and it is cleared once its outcome is
     * reported.
     */
    private volatile ZPEPayData pending;
    /**
     * Set on every handlePay, even one that fails next, so copy stamps the requester's platform on
     * each report.
     */
    private volatile int pendingPlatform;
    private volatile String pendingOrder;

    /**
     * The first call creates and registers the instance; later calls only replace the listener.
     * Each call asks the pay manager to load.
     */
    public static synchronized void register(PayListener l) {
        if (instance == null) {
            instance = new GooglePayAdapter();
            AdManager.getPlugins().addAdapters("zpe_google_pay", instance);
        }
        instance.listener = l;
        AdManager.getPayManager().load();
    }

    /**
     * Connects once; when already connected it queries the products and purchases again.
     */
    @Override
    public synchronized void init() {
        // The client is built once. A missing context returns before building, so a later init can
        // try again.
        if (client == null) {
            Context context = getApplication();
            if (context == null) {
                ZPEDebug.LogE(TAG, "init context is null");
                return;
            }
            client = BillingClient.newBuilder(context).setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        }
        // When connected, init only refreshes prices and purchases. While a connection is under
        // way it does nothing, so repeated calls start no second connection.
        if (client.isReady()) {
            queryProducts();
            restore();
        } else if (client.getConnectionState() != BillingClient.ConnectionState.CONNECTING) {
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    if (result.getResponseCode() == BillingResponseCode.OK) {
                        queryProducts();
                        restore();
                    } else {
                        ZPEDebug.LogE(TAG, "billing setup failed: " + result.getResponseCode() + " " + result.getDebugMessage());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A drop is only logged; the next handlePay that finds the client not ready
                    // calls init, which reconnects.
                    ZPEDebug.LogW(TAG, "billing service disconnected");
                }
            });
        }
    }

    private void queryProducts() {
        // One query cannot mix product types, so the SKUs are split by the pay type of their records.
        Map<String, List<QueryProductDetailsParams.Product>> byType = new HashMap<>();
        if (payListsBySku != null) {
            for (Object sku : payListsBySku.keySet()) {
                // The type comes from the first record of each SKU: pay type 2 is queried as a
                // subscription, anything else as a one-time product.
                String type = ((ZPEPayData) getPayList((String) sku).get(0)).mPayType == 2 ? ProductType.SUBS : ProductType.INAPP;
                byType.computeIfAbsent(type, t -> new ArrayList<>()).add(
                        QueryProductDetailsParams.Product.newBuilder().setProductId((String) sku).setProductType(type).build());
            }
        }
        // Counts the groups still waiting for an answer, so the pay list goes out once, after the
        // last callback, whether it failed or not. E.g. SKUs of types 1 and 2 make two groups,
        // left starts at 2, and sendPayList runs on the second answer.
        AtomicInteger left = new AtomicInteger(byType.size());
        for (List<QueryProductDetailsParams.Product> products : byType.values()) {
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (result, list) -> {
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    for (ProductDetails pd : list) {
                        applyDetails(pd);
                    }
                } else {
                    ZPEDebug.LogE(TAG, "query products failed: " + result.getResponseCode() + " " + result.getDebugMessage());
                }
                if (left.decrementAndGet() == 0) {
                    sendPayList();
                }
            });
        }
    }

    private void applyDetails(ProductDetails pd) {
        List records = getPayList(pd.getProductId());
        // Details for a product with no catalogue records are dropped.
        if (records == null) {
            return;
        }
        synchronized (details) {
            details.put(pd.getProductId(), pd);
        }
        // Every record sharing this SKU gets the same price fields.
        for (Object o : records) {
            ZPEPayData d = (ZPEPayData) o;
            ProductDetails.OneTimePurchaseOfferDetails once = pd.getOneTimePurchaseOfferDetails();
            if (once != null) {
                d.mPrice = once.getFormattedPrice();
                d.mPriceAmountMicros = once.getPriceAmountMicros();
                d.mPriceCurrencyCode = once.getPriceCurrencyCode();
            } else if (pd.getSubscriptionOfferDetails() != null && !pd.getSubscriptionOfferDetails().isEmpty()) {
                // The last pricing phase is the regular price; a first phase before it is the offer.
                List<ProductDetails.PricingPhase> phases = pd.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                // E.g. phases [trial, monthly] give the monthly price as mPrice and the trial as
                // the offer. With one phase, the offer fields keep their old values.
                ProductDetails.PricingPhase regular = phases.get(phases.size() - 1);
                d.mPrice = regular.getFormattedPrice();
                d.mPriceAmountMicros = regular.getPriceAmountMicros();
                d.mPriceCurrencyCode = regular.getPriceCurrencyCode();
                if (phases.size() > 1) {
                    d.mOfferPrice = phases.get(0).getFormattedPrice();
                    d.mOfferPriceAmountMicros = phases.get(0).getPriceAmountMicros();
                    d.mOfferPriceCurrencyCode = phases.get(0).getPriceCurrencyCode();
                }
            }
        }
    }

    private void sendPayList() {
        ZPEPayList list = new ZPEPayList();
        for (Object records : payListsBySku.values()) {
            for (Object d : (List) records) {
                // Records whose price never arrived are left out of the list the listener gets.
                if (((ZPEPayData) d).mPrice != null) {
                    list.addData((ZPEPayData) d);
                }
            }
        }
        if (listener != null) {
            listener.onPayListLoaded(list);
        }
    }

    private void restore() {
        // Both product types are queried. Each purchased item is finished as a restore with
        // requested false; pending ones are skipped until a later query.
        for (String type : new String[]{ProductType.INAPP, ProductType.SUBS}) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (result, purchases) -> {
                if (result.getResponseCode() != BillingResponseCode.OK) {
                    ZPEDebug.LogE(TAG, "query purchases failed: " + result.getResponseCode());
                    return;
                }
                for (Purchase p : purchases) {
                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        finish(p, false);
                    }
                }
            });
        }
    }

    private ProductDetails getDetails(ZPEPayData d) {
        synchronized (details) {
            return d != null ? details.get(d.mProductId) : null;
        }
    }

    @Override
    public void handlePay(PayRequest request) {
        ZPEPayData d = findPayData(request.payId);
        if (d == null) {
            // An unknown payId is answered with a new record that carries only that id, with
            // CALL_INVALID.
            ZPEPayData out = new ZPEPayData();
            out.mPayId = request.payId;
            report(out, AdCallStatus.CALL_INVALID);
            return;
        }
        pendingPlatform = request.payPlatform;
        // Without details or a ready client the request fails at once, and init then reconnects or
        // re-queries so a later attempt can succeed.
        if (getDetails(d) == null || client == null || !client.isReady()) {
            report(copy(d), AdCallStatus.CALL_FAILED);
            init();
            return;
        }
        pending = d;
        pendingOrder = request.serviceOrder;
        // launchBillingFlow is called later from myHandleMessage on the handler, since the Billing
        // library expects it on the UI thread.
        AdManager.getHandler().sendEmptyMessage(6602);
    }

    @Override
    public void myHandleMessage(Message msg) {
        if (msg.what == 6602) {
            launch();
        } else if (msg.what == 6603 && listener != null) {
            listener.onPayStatusChanged((ZPEPayData) msg.obj);
        }
    }

    private void launch() {
        // Details and the activity are checked again, as either may be gone by the time the
        // message runs.
        ZPEPayData d = pending;
        ProductDetails pd = getDetails(d);
        Activity activity = getActivity();
        if (pd == null || activity == null) {
            pending = null;
            report(copy(d), AdCallStatus.CALL_FAILED);
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(pd);
        if (pd.getSubscriptionOfferDetails() != null && !pd.getSubscriptionOfferDetails().isEmpty()) {
            // Subscriptions use the token of their first offer, the same offer whose phases
            // applyDetails priced.
            product.setOfferToken(pd.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingFlowParams.Builder flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(product.build()));
        if (!StringUtils.isNullOrEmpty(pendingOrder)) {
            flow.setObfuscatedProfileId(pendingOrder);
        }
        int code = client.launchBillingFlow(activity, flow.build()).getResponseCode();
        // On OK, pending stays set and the outcome arrives in onPurchasesUpdated.
        if (code != BillingResponseCode.OK) {
            pending = null;
            report(copy(d), code == BillingResponseCode.USER_CANCELED ? AdCallStatus.CALL_CANCEL : AdCallStatus.CALL_FAILED);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        if (code == BillingResponseCode.OK && purchases != null) {
            for (Purchase p : purchases) {
                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    finish(p, true);
                } else if (p.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // A pending payment reports CALL_UPDATE but keeps pending, so the later
                    // completion still finds its request.
                    report(copy(pending), AdCallStatus.CALL_UPDATE);
                }
            }
            return;
        }
        // An item already owned starts restore, which finishes that purchase as a restore, while
        // this request is still reported as failed below.
        if (code == BillingResponseCode.ITEM_ALREADY_OWNED) {
            restore();
        }
        ZPEPayData d = pending;
        pending = null;
        report(copy(d), code == BillingResponseCode.USER_CANCELED ? AdCallStatus.CALL_CANCEL : AdCallStatus.CALL_FAILED);
    }

    /**
     * Consumes (type 1) or acknowledges the purchase, on a copy so the catalogue is never touched.
     */
    private void finish(Purchase p, boolean requested) {
        String sku = PurchaseUtils.getFirstProductId(p);
        // Looks up using the pending payId, or -1 when nothing is pending, together with this SKU.
        // If that finds nothing, the SKU's first record is used.
        ZPEPayData base = findPayDataInList(pending != null ? pending.mPayId : -1, sku);
        List records = getPayList(sku);
        if (base == null && records != null && !records.isEmpty()) {
            base = (ZPEPayData) records.get(0);
        }
        ZPEPayData out = ZPEPayData.copyOf(base);
        out.mOrderId = p.getOrderId();
        out.mToken = p.getPurchaseToken();
        out.mPurchaseTime = p.getPurchaseTime();
        out.mQuantity = p.getQuantity();
        // Only a requested purchase takes the request's platform; a restore keeps the record's
        // own.
        if (requested) {
            out.mPayPlatform = pendingPlatform;
        }
        // Type 1 is consumed so it can be bought again, and mConsume records whether consuming
        // worked.
        if (out.mType == 1) {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(out.mToken).build(), (result, token) -> {
                out.mConsume = result.getResponseCode() == BillingResponseCode.OK;
                finished(out, result, requested);
            });
        } else if (!p.isAcknowledged()) {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(out.mToken).build(),
                    result -> finished(out, result, requested));
        } else {
            // An item already acknowledged goes on with a null result, which finished counts as
            // success.
            finished(out, null, requested);
        }
    }

    /**
     * result is null for a purchase that was acknowledged before, which was reported back then.
     */
    private void finished(ZPEPayData out, BillingResult result, boolean requested) {
        AdCallStatus status = result == null || result.getResponseCode() == BillingResponseCode.OK ? AdCallStatus.CALL_SUCCESS : AdCallStatus.CALL_FAILED;
        // A requested purchase clears pending and reports through the handler. A restore goes
        // straight to onPayDataLoaded from the billing callback.
        if (requested) {
            pending = null;
            report(out, status);
            return;
        }
        out.mStatus = status.getCode();
        // Analytics hears a restore only when it was consumed or acknowledged just now, so a
        // restore that needed no step is not sent again.
        if (result != null) {
            reportPayData(out, out.mPriceAmountMicros / 1e6, "google");
        }
        if (listener != null) {
            listener.onPayDataLoaded(out);
        }
    }

    private ZPEPayData copy(ZPEPayData d) {
        ZPEPayData out = ZPEPayData.copyOf(d);
        // The copy takes the status and platform, so the catalogue record is not written.
        out.mPayPlatform = pendingPlatform;
        return out;
    }

    /**
     * Successes and failures are also reported to analytics; the listener hears on the main thread.
     */
    private void report(ZPEPayData out, AdCallStatus status) {
        out.mStatus = status.getCode();
        if (status == AdCallStatus.CALL_SUCCESS || status == AdCallStatus.CALL_FAILED) {
            // Revenue is micros over a million, e.g. 990000 micros reports 0.99. CALL_CANCEL,
            // CALL_UPDATE and CALL_INVALID skip analytics.
            reportPayData(out, out.mPriceAmountMicros / 1e6, "google");
        }
        AdManager.getHandler().obtainMessage(6603, out).sendToTarget();
    }
}
