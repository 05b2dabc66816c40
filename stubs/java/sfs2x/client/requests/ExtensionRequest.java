/*
 * Stand-in for the SmartFoxServer 2X Java client API: a command with parameters for the server
 * extension of the zone (room null) or of a room.
 */
package sfs2x.client.requests;

import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.data.ISFSObject;

public class ExtensionRequest implements IRequest {
    public final String cmd;
    public final ISFSObject params;
    public final SFSRoom room;

    public ExtensionRequest(String cmd, ISFSObject params, SFSRoom room) {
        this.cmd = cmd;
        this.params = params;
        this.room = room;
    }
}
