/*
 * Reads a text asset as UTF-8 and returns all its lines joined into one string with the line
 * breaks removed.
 */
package app.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：Asset资源工具类
 */
public abstract class AssetUtils {

    private static final Map cache = new HashMap() {
    };

    /**
     * 获取asset文件指定文件内容
     *
     * @param context  上下文
     * @param fileName 文件名称
     * @return 指定文件名的内容
     * @throws IOException IO读取异常
     */
    public static String readAssetText(Context context, String fileName) throws IOException {
        StringBuilder buf = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(inputStreamReader);
            String str;
            while ((str = in.readLine()) != null) {
                // readLine strips line terminators, so lines "a" and "b" yield "ab".
                buf.append(str);
            }
            inputStreamReader.close();
        } catch (IOException e) {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            // Read failures reach the caller as a RuntimeException carrying the original
            // exception's text; only the close call above can still raise the declared
            // IOException.
            throw new RuntimeException("readAssetConfigJson error:" + e);
        }
        return buf.toString();
    }
}
