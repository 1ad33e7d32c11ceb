package com.garsavan.spap_meeting.utils;

import java.lang.reflect.Method;

/**
 * Calls a method by name, looking through the object's class and its superclasses; a missing
 * method or a failing call returns null.
 */
public class ReflectionUtil {

    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = args[i].getClass();
        }
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
