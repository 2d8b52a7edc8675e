/*
 * Receives the result of the Firebase instance-id request and passes its token to the stored
 * MessageListener.
 */
package sdk.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import app.tracking.MessageListener;
import sdk.log.Logger;

public class InstanceIdCallback implements OnCompleteListener<InstanceIdResult> {
    public final MessageListener listener;
    public  InstanceIdCallback(MessageListener listener){
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        // On failure the error is only logged and the listener is not called.
        if(!task.isSuccessful()){
            Logger.error("getInstanceId failed:" + task.getException());
            return;
        }
        String token = task.getResult().getToken();
        Logger.info("push token:" + token);
        // Reached only on success, once per completed task.
        listener.notify(token);
    }
}
