/*
 * Relays events between Messengers by event class name. A message with code 9999 registers its
 * replyTo Messenger under the bundle's "bundle_str_event_clz" string. A message with code 10000
 * forwards its bundle to every Messenger registered under that string. Clients are held weakly,
 * and cleared or unreachable ones are pruned during dispatch.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.luojilab.component.componentlib.log.ILogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentEventHandler extends Handler {
    /**
     * One list entry per registration, so a Messenger registered twice receives each event twice.
     */
    public final Map<String, List<WeakReference<Messenger>>> clientsByEvent = new HashMap<>();

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 9999:
                this.registerClient(msg);
                break;
            case 10000:
                this.dispatchEvent(msg);
                break;
        }
    }

    public final void registerClient(Message msg) {
        String eventClz = msg.getData().getString("bundle_str_event_clz");
        // Null or empty keys are accepted here, but dispatchEvent returns early for them, so such
        // clients never receive anything.
        if (!clientsByEvent.containsKey(eventClz)) {
            List<WeakReference<Messenger>> clients = new ArrayList<>();
            clients.add(new WeakReference<>(msg.replyTo));
            clientsByEvent.put(eventClz, clients);
        } else {
            clientsByEvent.get(eventClz).add(new WeakReference<>(msg.replyTo));
        }
    }

    public final void dispatchEvent(Message msg) {
        String eventClz = msg.getData().getString("bundle_str_event_clz");
        if (TextUtils.isEmpty(eventClz)) {
            ILogger.logger.error("[DD-Compo]", "cannot handle non class event");
            return;
        }

        List<WeakReference<Messenger>> clients = clientsByEvent.get(eventClz);
        if (clients == null) {
            return;
        }

        int count = clients.size();
        for (int i = 0; i < count; i++) {
            WeakReference<Messenger> messengerWeakReference = clients.get(i);
            if (messengerWeakReference == null || messengerWeakReference.get() == null) {
                // Removal shifts later entries left, so i and count step back to revisit index i.
                // For example, [dead, B] drops index 0 and then checks B at index 0.
                clients.remove(i);
                i--;
                count--;
                continue;
            }
            Messenger target = messengerWeakReference.get();

            Message callMessage = Message.obtain();
            callMessage.what = 2;
            // Each target gets a message with code 2 carrying the incoming Bundle.
            callMessage.setData(msg.getData());
            try {
                target.send(callMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
                // A RemoteException means the target is gone, so it is dropped exactly like a
                // collected reference.
                messengerWeakReference.clear();

                clients.remove(i);
                i--;
                count--;
            }
        }
    }
}
