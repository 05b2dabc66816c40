/*
 * AdapterData that keeps the five maps it is constructed with, in order.
 */
package ads.adapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DefaultAdapterData implements AdapterData {
    private final List<Map<?, ?>> maps;

    public DefaultAdapterData(Map<?, ?> first, Map<?, ?> second, Map<?, ?> third, Map<?, ?> fourth, Map<?, ?> fifth) {
        this.maps = Collections.unmodifiableList(Arrays.asList(first, second, third, fourth, fifth));
    }

    @Override
    public List<Map<?, ?>> getMaps() {
        return maps;
    }
}
