/*
 * The data an ad adapter is set up with: the five maps it was given, in order.
 */
package ads.adapter;

import java.util.List;
import java.util.Map;

public interface AdapterData {
    List<Map<?, ?>> getMaps();
}
