/*
 * Stand-in for the SmartFoxServer 2X Java client API: a keyed data object sent with requests.
 */
package sfs2x.client.entities.data;

public interface ISFSObject {
    void putUtfString(String key, String value);

    String getUtfString(String key);

    String toJson();
}
