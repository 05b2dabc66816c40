/*
 * Stand-in for the SmartFoxServer 2X Java client API: log in to a zone with a user name.
 */
package sfs2x.client.requests;

public class LoginRequest implements IRequest {
    public final String userName;
    public final String password;
    public final String zoneName;

    public LoginRequest(String userName, String password, String zoneName) {
        this.userName = userName;
        this.password = password;
        this.zoneName = zoneName;
    }
}
