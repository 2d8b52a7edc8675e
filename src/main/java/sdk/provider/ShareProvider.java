/*
 * Contract for a share backend that is set up with init, then shares a title, description, image
 * and target through share, reporting to an EventListener.
 */
package sdk.provider;

import android.app.Activity;
import android.app.Application;

import sdk.listener.EventListener;

public interface ShareProvider {

    void share(Activity activity, String title, String description, String imagePath, String targetPath, String eParams, EventListener listener);

    /**
     * 初始化
     *
     * @param application 全局上下文
     * @param isDebug     是否是debug模式
     */
    void init(Application application, boolean isDebug);
}
