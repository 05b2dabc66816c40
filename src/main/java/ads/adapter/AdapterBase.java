/*
 * Holds one shared AdapterData, a DefaultAdapterData built from five k0_2.h() results. It is
 * created once when the class loads and is returned by getDefaultInstance.
 */
package ads.adapter;

import kotlin.collections.k0_2;

public abstract class AdapterBase {

    private static final AdapterData DEFAULT_INSTANCE = new DefaultAdapterData(
            k0_2.h(),
            k0_2.h(),
            k0_2.h(),
            k0_2.h(),
            k0_2.h()
    );

    public static final AdapterData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

}
