/*
 * Stand-in for Play Feature Delivery's SplitInstallStateUpdatedListener (obfuscated name a3.f_2):
 * receives each session state (an a3.e_2) of a module install.
 */
package a3;

public interface f_2 {
    void onStateUpdate(Object state);
}
