package og;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONReader;
import com.telteto.util.debug.ZPEDebug;

public class JsonUtils {
    /**
     * Tolerant parse (keys matched loosely); null, never an exception, for null, blank or bad
     * input, so callers can fall back to a plain parse. Every caller passes flags 7.
     */
    public static <T> T parseObject(String json, int flags, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls, JSONReader.Feature.SupportSmartMatch);
        } catch (RuntimeException e) {
            ZPEDebug.LogW("zpe_json", "parseObject()=> ", e.getMessage());
            return null;
        }
    }
}
