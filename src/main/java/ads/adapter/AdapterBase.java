/*
 * Holds one shared AdapterData, a DefaultAdapterData built from five of kotlin's empty maps. It
 * is created once when the class loads and is returned by getDefaultInstance.
 */
package ads.adapter;

import kotlin.collections.MapsKt;

public abstract class AdapterBase {

    private static final AdapterData DEFAULT_INSTANCE = new DefaultAdapterData(
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap()
    );

    public static final AdapterData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

}
