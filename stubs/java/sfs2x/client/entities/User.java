/*
 * Stand-in for the SmartFoxServer 2X Java client API: a user as the client sees it.
 */
package sfs2x.client.entities;

public interface User {
    int getId();

    String getName();
}
