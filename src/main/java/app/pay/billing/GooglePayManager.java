package app.pay.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import d.b.a.a.b0;
import d.b.a.a.l;
import d.b.a.a.m;
import d.b.a.a.n;
import d.b.a.a.o;
import d.b.a.a.u;
import d.b.a.a.x;
import d.b.a.a.y;
import d.b.a.a.z;
import app.pay.google.GoogleLogin;
import sdk.listener.EventListener;
import sdk.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GooglePayManager {

  public static GooglePayManager instance;
  public PaymentManagerCallback listener;
  public BillingClient billingClient;
  public SkuDetails skuDetails;
  public Purchase purchase;
  public boolean connected = false;
  public boolean setupDone = false;
  public int retryCount;// 重试 次数计算
  public int maxRetries;// 最大重试次数

  public Activity activity;
  public String productId;
  public String accountId;// 购买流程传入的 accountId

  public PurchasesUpdatedListener purchasesUpdatedListener =  new PurchasesUpdatedListener() {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
      // 0 为成功，1 为用户取消
      if (billingResult.a == 0 && null != list) {
        Logger.info("支付成功:" + list.size());
        for (Purchase purchase : list) {
          Logger.info("交易：" + purchase.b());
          if (!purchase.b().equals(GooglePayManager.this.productId)) {
            continue;
          }
          // purchaseState 为 4 时是待处理交易
          boolean isAck = purchase.c.optInt("purchaseState", 1) != 4;
          if (isAck) {
            Logger.info("已完成购买交易：" + purchase.c.optString("orderId"));
            GooglePayManager.this.purchase = purchase;
            break;
          }
        }
        if (GooglePayManager.this.purchase != null) {
          Logger.info("开始确认购买");
          BillingClient billingClient = GooglePayManager.this.billingClient;
          String purchaseToken = GooglePayManager.this.purchase.a();
          if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
          }
          ConsumeParams consumeParams = new ConsumeParams(null);
          consumeParams.a = purchaseToken;
          billingClient.consumeAsync(consumeParams, new PurchaseAckListener(GooglePayManager.this));
        } else {
          GooglePayManager.this.reportFailure("未完成支付交易", false);
        }
      } else if (billingResult.a == 1) {
        Logger.info("支付取消");
        GooglePayManager.this.reportFailure("用户取消支付", true);
      } else {
        Logger.info("支付出错");
        GooglePayManager.this.reportFailure("支付出错", false);
      }
    }
  };

  public BillingClientStateListener setupStateListener = new MySetupListener();

  public final void queryAndLaunchPurchase() {
    Logger.info("开始查询商品：" + this.productId);
    ArrayList<String> productIds = new ArrayList<>();
    productIds.add(this.productId);

    ArrayList<String> skuList = new ArrayList<>(productIds);
    SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
      @Override
      public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        if ((null != list) && (!list.isEmpty())) {
          Logger.info("商品查询列表个数：" + list.size());
          SkuDetails skuDetails = null;
          for (SkuDetails sku : list) {
            Logger.info("商品查询成功：" + sku.a());
            if (GooglePayManager.this.productId.equals(sku.a())) {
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
          Logger.info("支付商品查询失败:" + billingResult.b);
          GooglePayManager.this.reportFailure("支付商品查询失败", false);
        }
      }
    };
    BillingClientImpl billingClientImpl = (BillingClientImpl) this.billingClient;
    BillingResult result;
    if (!billingClientImpl.a()) {
      result = u.j;
    }
    else if (TextUtils.isEmpty("inapp")) {
      d.f.a.d.j.l.b_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
      result = u.f;
    }
    else {
      boolean clientFlag = billingClientImpl.o;
      if (billingClientImpl.a(new z(billingClientImpl, "inapp", skuList, null, skuDetailsResponseListener),
        30000L, new b0(skuDetailsResponseListener)) != null) {
        return;
      }
      result = billingClientImpl.b();
    }
    skuDetailsResponseListener.onSkuDetailsResponse(result, null);
  }

  private void startPurchase(SkuDetails skuDetails) {
    Logger.info("开始商品购买");
    this.skuDetails = skuDetails;
    ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
    skuDetailsList.add(skuDetails);
    String accountId = this.accountId;
    if (skuDetailsList.isEmpty()) {
      throw new IllegalArgumentException("SkuDetails must be provided.");
    }
    for (SkuDetails sku : skuDetailsList) {
      if (sku == null) {
        throw new IllegalArgumentException("SKU cannot be null.");
      }
    }
    if (skuDetailsList.size() > 1) {
      SkuDetails firstSku = skuDetailsList.get(0);
      String firstType = firstSku.b();
      for (SkuDetails sku : skuDetailsList) {
        if (!firstType.equals(sku.b())) {
          throw new IllegalArgumentException("SKUs should have the same type.");
        }
      }
      String firstPackageName = firstSku.c();
      if (TextUtils.isEmpty(firstPackageName)) {
        for (SkuDetails sku : skuDetailsList) {
          if (!TextUtils.isEmpty(sku.c())) {
            throw new IllegalArgumentException("All SKUs must have the same package name.");
          }
        }
      } else {
        for (SkuDetails sku : skuDetailsList) {
          if (!firstPackageName.equals(sku.c())) {
            throw new IllegalArgumentException("All SKUs must have the same package name.");
          }
        }
      }
    }
    BillingFlowParams billingFlowParams = new BillingFlowParams(null);
    billingFlowParams.a = null;
    billingFlowParams.b = accountId;
    billingFlowParams.e = null;
    billingFlowParams.c = null;
    billingFlowParams.d = null;
    billingFlowParams.f = 0;
    billingFlowParams.g = skuDetailsList;
    billingFlowParams.h = false;

    Activity activity = this.activity;
    BillingClientImpl billingClientImpl = (BillingClientImpl) this.billingClient;
    BillingResult result;
    launch:
    {
      if (billingClientImpl.a()) {
        ArrayList<SkuDetails> skus = new ArrayList<>();
        skus.addAll(billingFlowParams.g);
        SkuDetails first = skus.get(0);
        String type = first.b();
        if (type.equals("subs") && !billingClientImpl.h) {
          d.f.a.d.j.l.b_2.b("BillingClient", "Current client doesn't support subscriptions.");
          result = u.l;
        } else {
          boolean replacingSku = billingFlowParams.c != null;
          if (replacingSku && !billingClientImpl.i) {
            d.f.a.d.j.l.b_2.b("BillingClient", "Current client doesn't support subscriptions update.");
            result = u.m;
          } else {
            boolean allHavePackageName = true;
            for (SkuDetails sku : billingFlowParams.g) {
              if (sku.c().isEmpty()) {
                allHavePackageName = false;
                break;
              }
            }
            boolean hasExtraParams = billingFlowParams.h || billingFlowParams.b != null || billingFlowParams.a != null
              || billingFlowParams.e != null || billingFlowParams.f != 0 || allHavePackageName;
            if (hasExtraParams && !billingClientImpl.j) {
              d.f.a.d.j.l.b_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
              result = u.g;
            } else {
              String skusText = "";
              for (int index = 0; index < skus.size(); index++) {
                skusText = skusText + String.valueOf(skus.get(index));
                if (index < skus.size() - 1) {
                  skusText = skusText.concat(", ");
                }
              }
              d.f.a.d.j.l.b_2.a("BillingClient", "Constructing buy intent for " + skusText + ", item type: " + type);
              Callable callable;
              if (billingClientImpl.j) {
                boolean supportsApi9 = billingClientImpl.l;
                boolean pendingPurchasesEnabled = billingClientImpl.p;
                Bundle bundle = new Bundle();
                bundle.putString("playBillingLibraryVersion", billingClientImpl.b);
                int prorationMode = billingFlowParams.f;
                if (prorationMode != 0) {
                  bundle.putInt("prorationMode", prorationMode);
                }
                if (!TextUtils.isEmpty(billingFlowParams.b)) {
                  bundle.putString("accountId", billingFlowParams.b);
                }
                if (!TextUtils.isEmpty(billingFlowParams.e)) {
                  bundle.putString("obfuscatedProfileId", billingFlowParams.e);
                }
                if (billingFlowParams.h) {
                  bundle.putBoolean("vr", true);
                }
                if (!TextUtils.isEmpty(billingFlowParams.c)) {
                  bundle.putStringArrayList("skusToReplace",
                    new ArrayList<>(Arrays.asList(new String[]{billingFlowParams.c})));
                }
                if (!TextUtils.isEmpty(billingFlowParams.d)) {
                  bundle.putString("oldSkuPurchaseToken", billingFlowParams.d);
                }
                if (supportsApi9 && pendingPurchasesEnabled) {
                  bundle.putBoolean("enablePendingPurchases", true);
                }
                if (!first.b.optString("skuDetailsToken").isEmpty()) {
                  bundle.putString("skuDetailsToken", first.b.optString("skuDetailsToken"));
                }
                if (!TextUtils.isEmpty(first.c())) {
                  bundle.putString("skuPackageName", first.c());
                }
                if (!TextUtils.isEmpty(billingClientImpl.r)) {
                  bundle.putString("accountName", billingClientImpl.r);
                }
                if (skus.size() > 1) {
                  ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
                  for (int index = 1; index < skus.size(); index++) {
                    additionalSkus.add(skus.get(index).a());
                  }
                  bundle.putStringArrayList("additionalSkus", additionalSkus);
                }
                int apiVersion = billingClientImpl.l ? 9 : billingFlowParams.h ? 7 : 6;
                callable = new m(billingClientImpl, apiVersion, first, type, billingFlowParams, bundle);
              } else {
                callable = replacingSku ? new l(billingClientImpl, billingFlowParams, first)
                  : new o(billingClientImpl, first, type);
              }
              Future future = billingClientImpl.a(callable, 5000L, null);
              try {
                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int responseCode = d.f.a.d.j.l.b_2.a(buyIntentBundle, "BillingClient");
                String debugMessage = d.f.a.d.j.l.b_2.b(buyIntentBundle, "BillingClient");
                if (responseCode != 0) {
                  d.f.a.d.j.l.b_2.b("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                  BillingResult.Builder builder = BillingResult.a();
                  builder.a = responseCode;
                  builder.b = debugMessage;
                  billingClientImpl.a(builder.a());
                  return;
                }
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("result_receiver", billingClientImpl.s);
                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
              } catch (TimeoutException | CancellationException e) {
                d.f.a.d.j.l.b_2.b("BillingClient",
                  "Time out while launching billing flow: ; for sku: " + skusText + "; try to reconnect");
                result = u.k;
                break launch;
              } catch (Exception e) {
                d.f.a.d.j.l.b_2.b("BillingClient",
                  "Exception while launching billing flow: ; for sku: " + skusText + "; try to reconnect");
                result = u.j;
                break launch;
              }
              BillingResult okResult = u.i;
              return;
            }
          }
        }
      } else {
        result = u.j;
      }
    }
    billingClientImpl.a(result);
  }

  public void startConnection() {
    BillingClient billingClient = this.billingClient;
    if (null != billingClient) {
      BillingClientStateListener stateListener = this.setupStateListener;
      BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
      BillingResult result;
      if (billingClientImpl.a()) {
        d.f.a.d.j.l.b_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
        result = u.i;
      } else {
        int state = billingClientImpl.a;
        if (state == 1) {
          d.f.a.d.j.l.b_2.b("BillingClient", "Client is already in the process of connecting to billing service.");
          result = u.c;
        } else if (state == 3) {
          d.f.a.d.j.l.b_2.b("BillingClient",
            "Client was already closed and can't be reused. Please create another instance.");
          result = u.j;
        } else {
          billingClientImpl.a = 1;
          x broadcastManager = billingClientImpl.d_5;
          y purchasesReceiver = broadcastManager.b;
          Context context = broadcastManager.a;
          IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
          if (!purchasesReceiver.b) {
            context.registerReceiver(purchasesReceiver.c.b, filter);
            purchasesReceiver.b = true;
          }
          d.f.a.d.j.l.b_2.a("BillingClient", "Starting in-app billing setup.");
          billingClientImpl.g = billingClientImpl.new a_2(stateListener, null);
          Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
          intent.setPackage("com.android.vending");
          List<ResolveInfo> services = billingClientImpl.e.getPackageManager().queryIntentServices(intent, 0);
          if (services != null && !services.isEmpty()) {
            ServiceInfo serviceInfo = services.get(0).serviceInfo;
            if (serviceInfo != null) {
              String packageName = serviceInfo.packageName;
              String className = serviceInfo.name;
              String warning;
              if ("com.android.vending".equals(packageName) && className != null) {
                ComponentName componentName = new ComponentName(packageName, className);
                Intent bindIntent = new Intent(intent);
                bindIntent.setComponent(componentName);
                bindIntent.putExtra("playBillingLibraryVersion", billingClientImpl.b);
                if (billingClientImpl.e.bindService(bindIntent, billingClientImpl.g, 1)) {
                  d.f.a.d.j.l.b_2.a("BillingClient", "Service was bonded successfully.");
                  return;
                }
                warning = "Connection to Billing service is blocked.";
              } else {
                warning = "The device doesn't have valid Play Store.";
              }
              d.f.a.d.j.l.b_2.b("BillingClient", warning);
            }
          }
          billingClientImpl.a = 0;
          d.f.a.d.j.l.b_2.a("BillingClient", "Billing service unavailable on device.");
          result = u.b;
        }
      }
      stateListener.onBillingSetupFinished(result);
    } else {
      reportFailure("google pay 链接失败", false);
    }
  }

  public void reportFailure(String msg, boolean isCancel) {
    PaymentManagerCallback callback = this.listener;
    if (null != callback) {
      GoogleLogin.BillingCallback billingCallback = (GoogleLogin.BillingCallback) callback;
      Logger.info("google billing fail：" + msg);
      GoogleLogin googleLogin = billingCallback.owner;
      EventListener eventListener = googleLogin.eventListener;
      if (null != eventListener) {
        eventListener.onPayFailed(googleLogin.payInfo, msg, isCancel);
      }
    }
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
    if ((null != this.billingClient) && (this.connected)) {
      Logger.info("断开连接");
      BillingClientImpl billingClientImpl = (BillingClientImpl) this.billingClient;
      try {
        billingClientImpl.d_5.a();
        if (billingClientImpl.g != null) {
          billingClientImpl.g.a();
        }
        if (billingClientImpl.g != null && billingClientImpl.f != null) {
          d.f.a.d.j.l.b_2.a("BillingClient", "Unbinding from service.");
          billingClientImpl.e.unbindService(billingClientImpl.g);
          billingClientImpl.g = null;
        }
        billingClientImpl.f = null;
        if (billingClientImpl.q != null) {
          billingClientImpl.q.shutdownNow();
          billingClientImpl.q = null;
        }
      } catch (Exception e) {
        d.f.a.d.j.l.b_2.b("BillingClient",
          "There was an exception while ending connection: " + String.valueOf(e));
      } finally {
        billingClientImpl.a = 3;
      }
    }
    this.billingClient = null;
    this.skuDetails = null;
    this.purchase = null;
    this.connected = false;
    this.setupDone = false;
    this.retryCount = 0;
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
      Log.e("OMGooglePayManager", "onBillingSetupFinished code = " + billingResult.a + " ,  msg = " + billingResult.b);
      if (billingResult.a == 0) {
        Logger.info("连接服务成功");
        GooglePayManager.this.connected = true;
        Logger.info("连接上支付服务成功");

        if (!GooglePayManager.this.setupDone) {
          GooglePayManager.this.setupDone = true;
          if (null == GooglePayManager.this.billingClient) {
            GooglePayManager.this.reportFailure("支付失败", false);
          }
          BillingClientImpl billingClientImpl = (BillingClientImpl) GooglePayManager.this.billingClient;
          Purchase.PurchasesResult purchasesResult;
          if (!billingClientImpl.a()) {
            purchasesResult = new Purchase.PurchasesResult(u.j, null);
          } else if (TextUtils.isEmpty("inapp")) {
            d.f.a.d.j.l.b_2.b("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new Purchase.PurchasesResult(u.f, null);
          } else {
            Future future;
            future  = billingClientImpl.a(new n(billingClientImpl, "inapp"), 5000L, null);

            try {
              purchasesResult = (Purchase.PurchasesResult) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
              purchasesResult = new Purchase.PurchasesResult(u.k, null);
            } catch (Exception e) {
              purchasesResult = new Purchase.PurchasesResult(u.h, null);
            }
          }

          Purchase unConsumed = null;
          if (null != purchasesResult && null != purchasesResult.a && purchasesResult.a.size() > 0) {
            for (Purchase purchase: purchasesResult.a) {
              Logger.info("Purchase历史记录");
              Logger.info(purchase.a);
              // purchaseState 为 4 时是待处理交易
              boolean isAck = purchase.c.optInt("purchaseState", 1) != 4;
              if (isAck && purchase.b().equals(GooglePayManager.this.productId)) {
                Logger.info("存在未完成确认消费的交易，先完成消费");
                unConsumed = purchase;
                break;
              }
            }
          }
          if (null != unConsumed) {
            BillingClient billingClient = GooglePayManager.this.billingClient;
            String purchaseToken = unConsumed.a();
            if (purchaseToken == null) {
              throw new IllegalArgumentException("Purchase token must be set");
            } else {
              ConsumeParams consumeParams = new ConsumeParams(null);
              consumeParams.a = purchaseToken;
              billingClient.consumeAsync(consumeParams, new PurchaseResultListener(GooglePayManager.this));
            }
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
