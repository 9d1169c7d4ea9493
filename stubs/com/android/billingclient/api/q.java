// Stand-in for the Play billing client's SKU-details listener.
package com.android.billingclient.api;

import java.util.List;

public interface q {
    void a(h billingResult, List<o> skuDetailsList);
}
