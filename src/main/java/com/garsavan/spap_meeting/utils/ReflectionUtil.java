package com.garsavan.spap_meeting.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Calls a method by name and arguments, looking through the object's class and its superclasses;
 * a missing method or a failing call returns null.
 */
public class ReflectionUtil {

    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        Object[] values = args == null ? new Object[0] : args;
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), values)) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, values);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Whether each value can be passed as the parameter of that type: an instance of it, its boxed
     * form for a primitive (the box of the primitive's default value), or null for an object.
     */
    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
            if (values[i] == null ? types[i].isPrimitive() : !type.isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }
}
