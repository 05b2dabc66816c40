/*
 * Stand-in for the SmartFoxServer 2X Java client API: the event type the client dispatches.
 */
package sfs2x.client.core;

import java.util.Map;

public class SFSEvent extends BaseEvent {
    public SFSEvent(String type, Map<String, Object> arguments) {
        super(type, arguments);
    }
}
