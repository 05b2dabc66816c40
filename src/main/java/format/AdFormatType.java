/*
 * The ad formats a SCAR signal is generated for.
 */
package format;

public enum AdFormatType {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
