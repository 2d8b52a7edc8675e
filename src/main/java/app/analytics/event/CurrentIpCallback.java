package app.analytics.event;

import com.meltatec.sdk.bean.OMCurrentIpBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import sdk.log.Logger;
import app.util.ParamUtils;

/**
 * 此类用于处理当前IP回调事件
 * 此类实现了 OMHttpResponseCallback 接口
 * `onSuccess` 方法将处理成功获取当前IP的情况，`onFail` 方法用于处理失败的请求。
 */
public class CurrentIpCallback implements OMHttpResponseCallback {

    /**
     * 分析管理器实例，用于保存获取到的设备IP
     */
    public final AnalyticsManager manager;

    /**
     * 构造函数：初始化 CurrentIpCallback
     * @param analyticsManager 分析管理器实例
     */
    public CurrentIpCallback(AnalyticsManager analyticsManager) {
        manager = analyticsManager;
    }

    /**
     * 成功回调方法，当成功获取当前IP时触发。
     *
     * @param data 包含当前IP的对象。
     */
    @Override
    public void onSuccess(Object data) {
        OMCurrentIpBean omCurrentIpBean = (OMCurrentIpBean) data;
        // Assumes data is an OMCurrentIpBean whose getData() is non-null, otherwise this throws.
        // On failure deviceIp keeps its old value, null until a success, and trackEvent then
        // leaves omgsdk_device_ip unset.
        this.manager.deviceIp = omCurrentIpBean.getData().getIp();

        Logger.info(ParamUtils.newBuilder("current ip:").append(this.manager.deviceIp).toString());
    }

    /**
     * 失败回调方法，当请求失败时触发。
     *
     * @param errorCode 错误代码。
     * @param errorMessage 错误消息。
     */
    @Override
    public void onFail(int errorCode, String errorMessage) {
    }
}
