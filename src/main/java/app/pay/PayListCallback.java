/*
 * Turns the server's list of payment methods into the choice screen's options. On success it
 * resets payChannels and hides all four method layouts. It then offers only H5 when the game
 * config asks for H5 pay; otherwise it shows each listed method whose local service exists, in
 * list order. An empty result reports failure. Otherwise the first channel is selected, the
 * loading view is swapped for the content on the main thread, and a lone channel is submitted at
 * once. A failed request fails the payment with the generic tip.
 */
package app.pay;

import android.view.View;

import app.executor.TaskExecutor;
import app.res.StringIds;
import com.meltatec.sdk.bean.OMOpenPayBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.pay.OMChoseActivity;
import sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PayListCallback implements OMHttpResponseCallback {

        /** activity*/
        public final OMChoseActivity activity;

        /**
         * 构造函数
         * @param activity activity
         */
        public PayListCallback(OMChoseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Object object) {
            @SuppressWarnings("unchecked")
            List<OMOpenPayBean.DataBean> payList = (List<OMOpenPayBean.DataBean>)object;
            // Reuses the existing list when present, so channels from an earlier load never
            // linger.
            if (activity.payChannels == null) {
                activity.payChannels = new ArrayList<>();
            } else {
                activity.payChannels.clear();
            }

            // All layouts start hidden, and only the branches below make one visible again.
            activity.weixinPayLayout.setVisibility(View.GONE);
            activity.aliPayLayout.setVisibility(View.GONE);
            activity.googlePayLayout.setVisibility(View.GONE);
            activity.webPayLayout.setVisibility(View.GONE);

            Logger.info("initPayList h5 pay:" + OMGameConfig.getInstance().isUserH5Pay());

            // In H5 mode the server list is not read at all.
            if (OMGameConfig.getInstance().isUserH5Pay()) {
                activity.webPayLayout.setVisibility(View.VISIBLE);
                activity.payChannels.add("h5");
            } else {
                // A type with no matching service, or an unknown type, is skipped; for example,
                // the list [zfb, googlepay] with only googleService set yields payChannels
                // [googlepay].
                for(OMOpenPayBean.DataBean payInfo : payList) {
                    if ("wx(app)".equals(payInfo.getType())) {
                        if (activity.wxService != null) {
                            activity.weixinPayLayout.setVisibility(View.VISIBLE);
                            activity.payChannels.add("wx(app)");
                        }
                    }

                    if ("zfb".equals(payInfo.getType())) {
                        if (activity.aliService != null){
                            activity.aliPayLayout.setVisibility(View.VISIBLE);
                            activity.payChannels.add("zfb");
                        }
                    }

                    if ("googlepay".equals(payInfo.getType())) {
                        if (activity.googleService != null) {
                            activity.googlePayLayout.setVisibility(View.VISIBLE);
                            activity.payChannels.add("googlepay");
                        }
                    }
                }
            }

            // 可用支付列表为空
            if (activity.payChannels.size() <= 0) {
                activity.reportPayFail(
                        activity.getResources().getString(StringIds.m_pay_fail_tip),
                        "pay list is zero",
                        false);
                return;
            }

            // The first channel added becomes the default choice, for example wx(app) when it is
            // listed before zfb.
            activity.selectPayWay(activity.payChannels.get(0));
            TaskExecutor.getInstance().mainThreadExecutor.handler.post(new SwitchLoadingTask(activity));

            /* 只有一种支付方式时直接提交支付 */
            if (activity.payChannels.size() == 1) {
                // With exactly one channel, the user is never asked to pick.
                activity.submitPay();
            }
        }

        @Override
        public void onFail(int code, String message) {
            // 获取支付方式列表异常
            Logger.info("获取支付列表异常");
            OMChoseActivity.failPayWithMessage(
                    activity,
                    activity.getResources().getString(StringIds.m_pay_fail_tip),
                    "get pay list fail",
                    false);
        }
    }
