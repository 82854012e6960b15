// Stand-in for the Singular SDK's entry class: adRevenue logs the record it is handed and keeps its
// JSON text in AD_REVENUE (callers recycle the record afterwards), so a run or a test can read it.
package com.singular.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Singular {
    public static final List<String> AD_REVENUE = Collections.synchronizedList(new ArrayList<>());

    public static void adRevenue(SingularAdData data) {
        Log.d("Singular", "adRevenue " + data);
        AD_REVENUE.add(String.valueOf(data));
    }
}
