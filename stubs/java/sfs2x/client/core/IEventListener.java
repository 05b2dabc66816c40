/*
 * Stand-in for the SmartFoxServer 2X Java client API: the listener a client event is handed to.
 */
package sfs2x.client.core;

public interface IEventListener {
    void dispatch(BaseEvent event);
}
