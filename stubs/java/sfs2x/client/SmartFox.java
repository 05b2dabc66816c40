/*
 * Stand-in for the SmartFoxServer 2X Java client: no socket, it talks to the in-process SFSServer.
 * Requests are answered and events are delivered later on the main looper, like a real socket,
 * to the listeners registered for the event type at delivery time.
 */
package sfs2x.client;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.User;
import sfs2x.client.requests.IRequest;

public class SmartFox {
    private final Map<String, List<IEventListener>> listeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;
    private User mySelf;
    private SFSRoom lastJoinedRoom;

    /**
     * The debug flag is ignored in this stub, whereas the SmartFoxServer 2X client uses it to turn
     * on its debug logging.
     */
    public SmartFox(boolean debug) {
    }

    /**
     * Empty in this stub, so the BlueBox HTTP tunnelling fallback of the SmartFoxServer 2X client
     * is never enabled or used.
     */
    public void setUseBlueBox(boolean useBlueBox) {
    }

    public synchronized void addEventListener(String type, IEventListener listener) {
        listeners.computeIfAbsent(type, k -> new ArrayList<>()).add(listener);
    }

    public synchronized void removeAllEventListeners() {
        listeners.clear();
    }

    public synchronized void connect(String host, int port) {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        boolean accepted = SFSServer.accepts(host, port);
        main.post(() -> {
            synchronized (this) {
                if (!connecting) {
                    return; // dropped before the connection was made
                }
                connecting = false;
                connected = accepted;
            }
            deliver("connection", "success", accepted);
        });
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    public void disconnect() {
        close("manual");
    }

    public void killConnection() {
        close("unknown");
    }

    private synchronized void close(String reason) {
        if (!connected && !connecting) {
            return;
        }
        connected = false;
        connecting = false;
        SFSServer.leave(mySelf);
        mySelf = null;
        lastJoinedRoom = null;
        fire("connectionLost", "reason", reason);
    }

    public synchronized void send(IRequest request) {
        if (connected) {
            SFSServer.handle(this, request);
        }
    }

    public synchronized User getMySelf() {
        return mySelf;
    }

    public synchronized SFSRoom getLastJoinedRoom() {
        return lastJoinedRoom;
    }

    synchronized void joined(User user, SFSRoom room) {
        mySelf = user;
        lastJoinedRoom = room;
    }

    /** Delivers an event on the main looper; arguments are given as name, value pairs. */
    void fire(String type, Object... nameValues) {
        main.post(() -> deliver(type, nameValues));
    }

    private void deliver(String type, Object... nameValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            args.put((String) nameValues[i], nameValues[i + 1]);
        }
        List<IEventListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.getOrDefault(type, new ArrayList<>()));
        }
        SFSEvent event = new SFSEvent(type, args);
        for (IEventListener listener : targets) {
            listener.dispatch(event);
        }
    }
}
