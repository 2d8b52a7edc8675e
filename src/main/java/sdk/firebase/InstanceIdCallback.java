package sdk.firebase;

import d.f.a.d.o.d_2;
import d.f.a.d.o.i_2;
import d.f.c.n.r;

import app.tracking.MessageListener;
import sdk.log.Logger;

public class InstanceIdCallback implements d_2<r> {
    public final MessageListener listener;
    public  InstanceIdCallback(MessageListener listener){
        this.listener = listener;
    }

    @Override
    public void a(i_2<r> task) {
        // On failure only the error is logged; the listener is never called.
        if(!task.d()){
            Logger.error("getInstanceId failed:" + task.a());
            return;
        }
        String token = task.b().b();
        Logger.info("push token:" + token);
        // This is MessageListener's notify(String), not Object.notify().
        listener.notify(token);
    }
}
