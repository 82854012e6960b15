/*
 * String helpers for null-tolerant comparison, emptiness checks, suffix-based type codes and
 * splitting expressions on comparison and logical operators. The patterns and a per-thread
 * StringBuilder are created once in the static initializer. getThreadBuilder hands out the calling
 * thread's builder, cleared on every call. A caller must finish with one builder before the next
 * call on the same thread.
 */
package app.common;

import android.text.TextUtils;

import java.util.Objects;
import java.util.regex.Pattern;

/**
 * 说明：字符串处理工具类
 */
public abstract class StringUtils {

    /**
     * ThreadLocal变量设置
     */
    private static final ThreadLocal<StringBuilder> builderCache;

    /**
     * Alternation tries <= and >= before > and <, so "a<=b" splits into "a" and "b" rather than
     * leaving "=b".
     */
    private static final Pattern operatorPattern;

    private static final Pattern digitsPattern;

    /**
     * 十六进制码
     */
    private static final char[] hexDigits;

    static {
        // A fresh StringBuilder is supplied the first time each thread calls get.
        builderCache = new SupplierThreadLocal<>(StringBuilder::new);
        operatorPattern = Pattern.compile("(<=)|(>=)|(>)|(<)|(==)|(&&)|(\\|\\|)");
        digitsPattern = Pattern.compile("[0-9]+");
        hexDigits = "0123456789ABCDEF".toCharArray();
    }


    public static StringBuilder getThreadBuilder() {
        StringBuilder builder = builderCache.get();
        // Covers a null left by an explicit set(null); normally get has already supplied a
        // builder.
        if (builder == null) {
            builder = new StringBuilder();
            builderCache.set(builder);
        }
        // Clearing reuses the same buffer, so a builder handed out earlier on this thread loses
        // its contents.
        builder.setLength(0);
        return builder;
    }

    /**
     * 说明：获取指定变量的后缀对应的类型code
     *
     * @param typePath 指定字符变量
     * @return 变量后缀对应类型的code
     */
    public static int getTypeSuffixCode(String typePath) {
        // Suffixes are checked in this order and are case-sensitive; null and unmatched names both
        // give 6, e.g. "count_int" gives 1 but "count_INT" gives 6.
        if (typePath == null) {
            return 6;
        } else if (typePath.endsWith("_int")) {
            return 1;
        } else if (typePath.endsWith("_long")) {
            return 2;
        } else if (typePath.endsWith("_double")) {
            return 3;
        } else if (typePath.endsWith("_bool")) {
            return 4;
        } else if (typePath.endsWith("_json")) {
            return 5;
        }
        return 6;
    }

    /**
     * 说明：非空内容的字符串 contains 判断
     * @param source 源字符串
     * @param filter 过滤字符串
     * @return true-包含
     */
    public static boolean containsNonEmpty(String source, String filter){
        return !isTextEmpty(source) && !isTextEmpty(filter) && source.contains(filter);
    }

    /**
     * 说明：对比一下两个字符串是否相同
     */
    public static boolean equalsExact(String str1, String str2) {
        return Objects.equals(str1, str2);
    }

    /**
     * 说明：忽略大小写的检测
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        // Null matches only null; "abc" against "ABC" gives true.
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }


    /**
     * 说明：不区分大小写的检测
     */
    public static boolean equalsCaseInsensitive(String str1, String str2) {
        return equalsOptionalCase(str1, str2, true);
    }

    /**
     * 说明：根据参数决定是否区分大小写进行对比
     */
    public static boolean equalsOptionalCase(String str1, String str2, boolean ignoreCase) {
        return ignoreCase ? equalsIgnoreCase(str1, str2) : equalsExact(str1, str2);
    }

    /**
     * 说明：String 返回值为空的判断
     *
     * @param src 比较的字符串
     * @return True Or False
     */
    public static boolean isTextEmpty(String src) {
        // TextUtils.isEmpty is true for null or zero length; whitespace-only text counts as
        // non-empty.
        return TextUtils.isEmpty(src);
    }

    /**
     * 说明：对返回的字符串数据是否为空进行判断
     *
     * @param src -- 需要进行检验的String
     * @return Bool
     */
    public static boolean isNullOrEmpty(String src) {
        return (src == null) || src.isEmpty();
    }

    /**
     * 说明：判断字符串是否为空，或包含 "NullOrEmpty" 标记
     *
     * @param src -- 需要进行检验的String
     * @return Bool
     */
    public static boolean isNullOrEmptyText(String src) {
        if(isNullOrEmpty(src)){
            return true;
        }
        // The marker check is case-sensitive and matches anywhere, so "xNullOrEmptyx" gives true.
        return src.contains("NullOrEmpty");
    }

    /**
     * 判断字符序列为空或者空json数组
     *
     * @param jsonStr 判断的字符串
     * @return true-属于非法数据
     */
    public static boolean isEmptyOrEmptyJsonArray(String jsonStr) {
        // Only the exact text "[]" counts as an empty array; "[ ]" or " []" does not.
        return isNullOrEmpty(jsonStr) || equalsExact("[]", jsonStr);
    }

    /**
     * 说明：按比较与逻辑运算符分割表达式
     *
     * @param s 需要分割的表达式
     * @return 分割后的元素数组
     */
    public static String[] splitExpression(String s) {
        if (s == null) {
            return new String[0];
        }
        // Operators are dropped from the result, and trailing empty pieces are removed by split,
        // so "a&&" gives just "a" while "&&b" gives "" and "b".
        return operatorPattern.split(s);
    }

    /**
     * 说明：null 安全的前缀判断
     */
    public static boolean startsWith(String src, String prefix) {
        // Null on either side gives false.
        return src != null && prefix != null && src.startsWith(prefix);
    }
}
