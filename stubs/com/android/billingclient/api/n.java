// Stand-in for the Play billing client's purchases-updated listener.
package com.android.billingclient.api;

import java.util.List;

public interface n {
    void a(h billingResult, List<l> purchases);
}
