/*
 * Stand-in for the SmartFoxServer 2X Java client API: a room with its id, name and users.
 */
package sfs2x.client.entities;

import java.util.ArrayList;
import java.util.List;

public class SFSRoom {
    private final int id;
    private final String name;
    private final List<User> users = new ArrayList<>();

    public SFSRoom(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public synchronized List<User> getUserList() {
        return new ArrayList<>(users);
    }

    public synchronized int getUserCount() {
        return users.size();
    }

    public synchronized void addUser(User user) {
        users.add(user);
    }

    public synchronized void removeUser(User user) {
        users.remove(user);
    }
}
