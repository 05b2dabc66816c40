/*
 * Stand-in for the obfuscated kotlin.collections helper k0_2 the project calls: h() hands on to
 * kotlin-stdlib's emptyMap().
 */
package kotlin.collections;

import java.util.Map;

public class k0_2 {
    public static <K, V> Map<K, V> h() {
        return MapsKt.emptyMap();
    }
}
