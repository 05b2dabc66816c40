/*
 * Builds the Google Mobile Ads request used for each query-info generation.
 */
package request;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    public AdRequest buildRequest() {
        return new AdRequest.Builder().build();
    }
}
