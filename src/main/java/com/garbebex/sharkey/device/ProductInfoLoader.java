/*
 * Supplies extra entries that ProductCatalog merges over its built-in products.
 */
package com.garbebex.sharkey.device;

import java.util.List;

public interface ProductInfoLoader {

    /**
     * A thrown exception, a null list or an empty one all leave only the built-in entries.
     */
    List<ProductInfo> load();
}
