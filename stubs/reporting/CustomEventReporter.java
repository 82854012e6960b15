// Stand-in for the DataTower analytics SDK's custom metric reporter, under the name the code uses.
// Each call is logged and kept in CALLS as {category/action, name, value, dimension, extra}.
package reporting;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CustomEventReporter {
    public static final List<String[]> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void report(String categoryAction, String name, double value, String dimension, Map<?, ?> extra) {
        String[] call = {categoryAction, name, String.valueOf(value), dimension, String.valueOf(extra)};
        Log.d("CustomEventReporter", String.join(" ", call));
        CALLS.add(call);
    }
}
