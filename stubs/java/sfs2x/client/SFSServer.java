/*
 * Stand-in for a SmartFoxServer 2X server, run in process by the SmartFox stand-in. It accepts
 * connections only to the host and port of its setting (system properties sfs.host, default
 * 127.0.0.1, and sfs.port, default 9933). A login gives the user a new id and puts it in the lobby
 * room; an extension request is answered with its own command and parameters.
 */
package sfs2x.client;

import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.User;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.LoginRequest;

final class SFSServer {
    private static final SFSRoom LOBBY = new SFSRoom(1, "Lobby");
    private static int nextUserId = 1;

    private SFSServer() {
    }

    static boolean accepts(String host, int port) {
        return System.getProperty("sfs.host", "127.0.0.1").equalsIgnoreCase(host)
                && Integer.getInteger("sfs.port", 9933) == port;
    }

    static synchronized void handle(SmartFox client, IRequest request) {
        if (request instanceof LoginRequest) {
            LoginRequest login = (LoginRequest) request;
            if (client.getMySelf() != null) {
                client.fire("loginError", "errorMessage", "Already logged in", "errorCode", 6);
                return;
            }
            int id = nextUserId++;
            String name = login.userName == null || login.userName.isEmpty() ? "Guest#" + id : login.userName;
            SFSUser user = new SFSUser(id, name);
            LOBBY.addUser(user);
            client.joined(user, LOBBY);
            client.fire("login", "user", user, "zone", login.zoneName);
            client.fire("roomJoin", "room", LOBBY);
        } else if (request instanceof ExtensionRequest && client.getMySelf() != null) {
            ExtensionRequest ext = (ExtensionRequest) request;
            if (ext.room == null) {
                client.fire("extensionResponse", "cmd", ext.cmd, "params", ext.params);
            } else {
                client.fire("extensionResponse", "cmd", ext.cmd, "params", ext.params, "sourceRoom", ext.room.getId());
            }
        }
    }

    static synchronized void leave(User user) {
        if (user != null) {
            LOBBY.removeUser(user);
        }
    }
}
