/*
 * Runs one in-app purchase through the Play Billing client. A caller fills in billingClient,
 * activity, productId, accountId and listener, then calls startConnection. When setup succeeds,
 * MySetupListener first consumes any completed purchase of the same product still on record; if
 * there is none, it queries the product's details and launches the billing flow, and
 * purchasesUpdatedListener consumes the new purchase. Failed setups and disconnects retry through
 * startConnection up to maxRetries times, and every failure goes through reportFailure, which
 * notifies the event listener and clears all state through endConnection.
 */
package app.pay.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import app.pay.google.GoogleLogin;
import app.pay.google.billing.PaymentListener;
import sdk.listener.EventListener;
import sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GooglePayManager {

  /**
   * Shared singleton created lazily by getInstance; all per-purchase state lives in its public
   * fields, so only one purchase can be in progress at a time.
   */
  public static GooglePayManager instance;
  public PaymentListener listener;
  public BillingClient billingClient;
  public SkuDetails skuDetails;
  public Purchase purchase;
  public boolean connected = false;
  /**
   * Guards the leftover-purchase check and the launch so they run once per session, even if setup
   * finishes again after a reconnect.
   */
  public boolean setupDone = false;
  public int retryCount;// 重试 次数计算
  /**
   * The int default is 0, so no retries happen until endConnection has run once and set this to 3.
   */
  public int maxRetries;// 最大重试次数

  public Activity activity;
  public String productId;
  public String accountId;// 购买流程传入的 accountId

  /**
   * Response code 0 is OK and 1 is user cancelled in Play Billing; every other code is reported as
   * a payment error.
   */
  public PurchasesUpdatedListener purchasesUpdatedListener =  new PurchasesUpdatedListener() {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
      // 0 为成功，1 为用户取消
      if (billingResult.getResponseCode() == 0 && null != list) {
        Logger.info("支付成功:" + list.size());
        for (Purchase purchase : list) {
          Logger.info("交易：" + purchase.getSku());
          // Purchases of other products in the same update are ignored.
          if (!purchase.getSku().equals(GooglePayManager.this.productId)) {
            continue;
          }
          // purchaseState 为 4 时是待处理交易
          boolean isAck = purchase.getPurchaseState() != Purchase.PurchaseState.PENDING;
          if (isAck) {
            Logger.info("已完成购买交易：" + purchase.getOrderId());
            GooglePayManager.this.purchase = purchase;
            break;
          }
        }
        // If every matching purchase is still pending, or none matches, this field stays null and
        // the purchase is reported as unfinished.
        if (GooglePayManager.this.purchase != null) {
          Logger.info("开始确认购买");
          BillingClient billingClient = GooglePayManager.this.billingClient;
          String purchaseToken = GooglePayManager.this.purchase.getPurchaseToken();
          ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
          // Consuming an in-app product lets the same product be bought again; the outcome goes to
          // PurchaseResultListener, which is given this manager.
          billingClient.consumeAsync(consumeParams, new PurchaseResultListener(GooglePayManager.this));
        } else {
          GooglePayManager.this.reportFailure("未完成支付交易", false);
        }
      } else if (billingResult.getResponseCode() == 1) {
        Logger.info("支付取消");
        GooglePayManager.this.reportFailure("用户取消支付", true);
      } else {
        Logger.info("支付出错");
        GooglePayManager.this.reportFailure("支付出错", false);
      }
    }
  };

  public BillingClientStateListener setupStateListener = new MySetupListener();

  /**
   * Asks for details of productId alone and, once they arrive, starts the billing flow through
   * startPurchase.
   */
  public final void queryAndLaunchPurchase() {
    Logger.info("开始查询商品：" + this.productId);
    ArrayList<String> productIds = new ArrayList<>();
    productIds.add(this.productId);

    ArrayList<String> skuList = new ArrayList<>(productIds);
    SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
      @Override
      public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // A null or empty list counts as a failure whatever the response code, and the debug
        // message is logged.
        if ((null != list) && (!list.isEmpty())) {
          Logger.info("商品查询列表个数：" + list.size());
          SkuDetails skuDetails = null;
          for (SkuDetails sku : list) {
            Logger.info("商品查询成功：" + sku.getSku());
            // If the list held the same product twice, the last match would be kept.
            if (GooglePayManager.this.productId.equals(sku.getSku())) {
              skuDetails = sku;
            }
          }
          if (skuDetails != null) {
            Logger.info("商品查询成功");
            GooglePayManager.this.startPurchase(skuDetails);
          } else {
            Logger.info("商品查询失败");
            GooglePayManager.this.reportFailure("商品查询失败", false);
          }
        }
        else {
          Logger.info("支付商品查询失败:" + billingResult.getDebugMessage());
          GooglePayManager.this.reportFailure("支付商品查询失败", false);
        }
      }
    };
    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
    this.billingClient.querySkuDetailsAsync(params, skuDetailsResponseListener);
  }

  /**
   * Keeps the details in skuDetails and starts the purchase screen on the stored activity,
   * attaching accountId to the purchase.
   */
  private void startPurchase(SkuDetails skuDetails) {
    Logger.info("开始商品购买");
    this.skuDetails = skuDetails;
    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
      .setObfuscatedAccountId(this.accountId).build();
    this.billingClient.launchBillingFlow(this.activity, flowParams);
  }

  public void startConnection() {
    BillingClient billingClient = this.billingClient;
    if (null != billingClient) {
      // Connecting is asynchronous; the result arrives in MySetupListener, which may call this
      // method again to retry.
      billingClient.startConnection(this.setupStateListener);
    } else {
      reportFailure("google pay 链接失败", false);
    }
  }

  /**
   * Casts the listener to GoogleLogin.PaymentManagerCallback, so any other PaymentListener type
   * throws here; isCancel tells the event listener whether the user backed out.
   */
  public void reportFailure(String msg, boolean isCancel) {
    PaymentListener callback = this.listener;
    if (null != callback) {
      GoogleLogin.PaymentManagerCallback billingCallback = (GoogleLogin.PaymentManagerCallback) callback;
      Logger.info("google billing fail：" + msg);
      GoogleLogin googleLogin = billingCallback.owner;
      EventListener eventListener = googleLogin.callback;
      if (null != eventListener) {
        eventListener.setUserProperty(googleLogin.payType, msg, isCancel);
      }
    }
    // Runs even when no listener is set, so every failure ends the session and resets all fields.
    endConnection();
  }

  public static synchronized GooglePayManager getInstance() {
    if (null == instance) {
      instance = new GooglePayManager();
    }
    return instance;
  }

  public void endConnection() {
    Logger.info("stopConnnect");
    // The client is only told to disconnect when setup had succeeded; the fields below are reset
    // in every case.
    if ((null != this.billingClient) && (this.connected)) {
      Logger.info("断开连接");
      this.billingClient.endConnection();
    }
    this.billingClient = null;
    this.skuDetails = null;
    this.purchase = null;
    this.connected = false;
    this.setupDone = false;
    this.retryCount = 0;
    // With 3, a failing service gets three retries: retryCount goes 0, 1, 2, 3, and the fourth
    // failure is reported.
    this.maxRetries = 3;
    this.activity = null;
    this.productId = null;
    this.accountId = null;
    this.listener = null;
  }

  private class MySetupListener implements BillingClientStateListener {

    public MySetupListener() {
    }

    @Override
    public void onBillingServiceDisconnected() {
      // Each disconnect uses up one retry from the same retryCount that failed setups use.
      if (GooglePayManager.this.retryCount < GooglePayManager.this.maxRetries) {
        GooglePayManager.this.retryCount += 1;
        Logger.info("连接服务失败，第" + GooglePayManager.this.retryCount + "次重试");
        GooglePayManager.this.startConnection();
      } else {
        Logger.info("连接服务失败");
        GooglePayManager.this.connected = false;
        Logger.info("连接上支付服务失败");
        GooglePayManager.this.reportFailure("连接上支付服务失败", false);
      }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
      Log.e("OMGooglePayManager", "onBillingSetupFinished code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
      if (billingResult.getResponseCode() == 0) {
        Logger.info("连接服务成功");
        GooglePayManager.this.connected = true;
        Logger.info("连接上支付服务成功");

        // Runs only on the first successful setup of a session; later reconnects just set
        // connected.
        if (!GooglePayManager.this.setupDone) {
          GooglePayManager.this.setupDone = true;
          if (null == GooglePayManager.this.billingClient) {
            GooglePayManager.this.reportFailure("支付失败", false);
            return;
          }
          // Reads the client's record of purchases so a completed but unconsumed purchase of this
          // product is not left blocking a new one.
          Purchase.PurchasesResult purchasesResult =
            GooglePayManager.this.billingClient.queryPurchases(BillingClient.SkuType.INAPP);

          Purchase unConsumed = null;
          if (null != purchasesResult && null != purchasesResult.getPurchasesList() && purchasesResult.getPurchasesList().size() > 0) {
            for (Purchase purchase: purchasesResult.getPurchasesList()) {
              Logger.info("Purchase历史记录");
              Logger.info(purchase.getOriginalJson());
              // purchaseState 为 4 时是待处理交易
              boolean isAck = purchase.getPurchaseState() != Purchase.PurchaseState.PENDING;
              // Pending purchases and other products are skipped; only the first match is
              // consumed.
              if (isAck && purchase.getSku().equals(GooglePayManager.this.productId)) {
                Logger.info("存在未完成确认消费的交易，先完成消费");
                unConsumed = purchase;
                break;
              }
            }
          }
          if (null != unConsumed) {
            BillingClient billingClient = GooglePayManager.this.billingClient;
            String purchaseToken = unConsumed.getPurchaseToken();
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            // PurchaseAckListener is given this manager; in this branch queryAndLaunchPurchase is
            // not called here.
            billingClient.consumeAsync(consumeParams, new PurchaseAckListener(GooglePayManager.this));
          } else {
            GooglePayManager.this.queryAndLaunchPurchase();
          }
        }
      } else if (GooglePayManager.this.retryCount < GooglePayManager.this.maxRetries) {
        GooglePayManager.this.retryCount += 1;
        Logger.info("连接服务失败，第" + GooglePayManager.this.retryCount + "次重试");
        GooglePayManager.this.startConnection();
      } else {
        Logger.info("连接服务失败");
        GooglePayManager.this.connected = false;
        Logger.info("连接支付服务失败");
        GooglePayManager.this.reportFailure("连接上支付服务失败", false);
      }
    }
  }
}
