/*
 * Reflection helpers that build objects by class or name, locate public methods and read version
 * constants. Lookup failures become null or an empty string, with a warning log.
 * getInstanceWithInit loads a class and calls its public no-argument static factory. It casts the
 * result to AdapterBase and runs one of two init methods on it. getInstance always picks the
 * execution variant, and parseJson delegates to fastjson2.
 */
package app.common;

import com.alibaba.fastjson2.JSON;
import com.telteto.adapter.AdapterBase;
import com.telteto.util.debug.ZPEDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 说明：反射工具类
 */
public abstract class ReflectUtils {

    /**
     * 返回指定class类型的数据
     */
    public static Object createInstance(Class tClass) {
        Object o;
        try {
            // Needs an accessible no-argument constructor; instantiation or access failures give
            // null instead of an exception.
            o = tClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            o = null;
        }
        return o;
    }

    /**
     * 返回JSON反序列化的指定类型的数据
     */
    public static Object parseJson(String j, Class tClass) {
        return JSON.parseObject(j, tClass);
    }

    /**
     * 返回获取ZpeAdapter实例对象
     */
    public static AdapterBase getInstance(String className, String methodName) {
        return getInstanceWithInit(className, methodName, true);
    }

    /**
     * 返回获取ZpeAdapter实例对象
     */
    public static AdapterBase getInstanceWithInit(String className, String methodName, boolean isExec) {
        try {
            Class<?> clazz = Class.forName(className);
            Method factoryMethod = clazz.getMethod(methodName);
            // Invoking with a null receiver only works for a static method. ClassCastException is
            // not among the caught exceptions and propagates to the caller.
            AdapterBase instance = (AdapterBase) factoryMethod.invoke(null);
            // A null factory result is returned as is, with no init call.
            if (instance != null) {
                if (isExec) {
                    instance.initInternalLibraryHasExecution();
                } else {
                    instance.initInternalLibrary();
                }
            }
            return instance;
        } catch (ClassNotFoundException e) {
            ZPEDebug.LogW("zpe_common", "GetInstanceMethod()=> ClassNotFoundException error", e.getMessage(), " -> ", methodName);
        } catch (NoSuchMethodException e) {
            ZPEDebug.LogW("zpe_common", "GetInstanceMethod()=> NoSuchMethodException error", e.getMessage(), " -> ", methodName);
        } catch (IllegalAccessException e) {
            ZPEDebug.LogW("zpe_common", "GetInstanceMethod()=> IllegalAccessException error", e.getMessage(), " -> ", methodName);
        } catch (InvocationTargetException e) {
            ZPEDebug.LogW("zpe_common", "GetInstanceMethod()=> InvocationTargetException error", e.getMessage(), " -> ", methodName);
        }
        // Reached only after one of the four caught reflection errors has been logged.
        return null;
    }

    /**
     * 返回指定类的method实例
     */
    public static Method getStaticMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            Class<?> mclass = Class.forName(className);
            // getMethod finds public methods only, including inherited ones, and parameterTypes
            // must match the declared types exactly.
            return mclass.getMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException e) {
            ZPEDebug.LogW("zpe_common", "GetStaticMethod()=>", "ClassNotFoundException error", e.getMessage(), " -> ", methodName);
        } catch (NoSuchMethodException e) {
            ZPEDebug.LogW("zpe_common", "GetStaticMethod()=>", "NoSuchMethodException error", e.getMessage(), " -> ", methodName);
        }
        return null;
    }

    /**
     * 返回获取ZpeAdapter的版本信息
     */
    public static String getVersionInfo(String tag, String className) {
        String versionInfo;
        try {
            Class<?> tclass = Class.forName(className);
            // Reads the public static fields VERSION_NAME and VERSION_CODE; with name "1.2" and
            // code 3 the result is " v:1.2 c:3", logged after the tag.
            versionInfo = " v:" + (String) tclass.getField("VERSION_NAME").get(null)
                    + " c:" + tclass.getField("VERSION_CODE").getInt(null);
            ZPEDebug.LogI(tag, tag + versionInfo);
            return versionInfo;
        } catch (Exception e) {
            ZPEDebug.LogW(tag, "get versionName error " + e.getMessage());
            return "";
        }
    }

}
