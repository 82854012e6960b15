/*
 * ThreadLocal whose starting value for each thread comes from the given Supplier, called on that
 * thread's first get.
 */
package app.common;

import java.util.function.Supplier;

/**
 * 说明：线程局部变量存储
 */
public final class SupplierThreadLocal<T> extends ThreadLocal<T> {

    public final Supplier<T> supplier;

    public SupplierThreadLocal(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    @Override
    protected T initialValue() {
        return supplier.get();
    }
}
