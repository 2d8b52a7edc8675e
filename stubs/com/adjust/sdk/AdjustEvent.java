// Stand-in for the Adjust SDK's com.adjust.sdk.AdjustEvent (not served): event token, callback parameters, revenue and order id.
package com.adjust.sdk;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    public final String eventToken;
    public final Map<String, String> callbackParameters = new LinkedHashMap<>();
    public Double revenue;
    public String currency;
    public String orderId;

    /**
     * Any token is accepted here, while the real SDK flags a null or malformed event token as
     * invalid.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        if (revenue < 0.0) {
            Log.e("Adjust", String.format("Invalid amount %.5f", revenue));
        } else if (currency == null) {
            Log.e("Adjust", "Currency must be set with revenue");
        } else if (currency.equals("")) {
            Log.e("Adjust", "Currency is empty");
        } else {
            this.revenue = revenue;
            this.currency = currency;
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
