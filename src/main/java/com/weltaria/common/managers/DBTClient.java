package com.weltaria.common.managers;

/**
 * Hands out manager implementations: for an interface X it builds X's package class XImp, or
 * XTest when there is no XImp.
 */
public class DBTClient {

    public static <T> T getManager(Class<T> managerClass) {
        String name = managerClass.getName();
        Class<?> impClass;
        try {
            // The full class name plus a suffix: Imp wins over Test when both exist. Class.forName
            // also runs the found class's static initializer.
            impClass = Class.forName(name + "Imp");
        } catch (ClassNotFoundException e) {
            try {
                impClass = Class.forName(name + "Test");
            } catch (ClassNotFoundException e2) {
                throw new IllegalStateException("no implementation of " + name, e2);
            }
        }
        try {
            // A new instance on every call, with no caching. A missing or inaccessible no-arg
            // constructor becomes IllegalStateException.
            return managerClass.cast(impClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + impClass.getName(), e);
        }
    }
}
