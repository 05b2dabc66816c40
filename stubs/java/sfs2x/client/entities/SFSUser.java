/*
 * Stand-in for the SmartFoxServer 2X Java client API: a user with the id the server gave it.
 */
package sfs2x.client.entities;

public class SFSUser implements User {
    private final int id;
    private final String name;

    public SFSUser(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
