/*
 * The caller's callback for one generated signal: the ad unit ID and its query, or the error.
 */
package signals;

public interface SignalCallback {
    void onSuccess(String adUnitId, String query);
    void onFailure(String error);
}
