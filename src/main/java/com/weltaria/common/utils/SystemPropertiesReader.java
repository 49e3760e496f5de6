/*
 * Reads integer Android system properties through reflection on the hidden
 * android.os.SystemProperties class, resolving the methods once and returning the caller's default
 * on any failure.
 */
package com.weltaria.common.utils;

import java.lang.reflect.Method;

public class SystemPropertiesReader {

  private static Class<?> systemPropertiesClass;
  private static Method getMethod;
  private static Method getIntMethod;

  public static int getInt(String key, int defValue) {
    initReflection();
    try {
      // getInt is static, so the class object passed as receiver is ignored by invoke.
      Integer ret = (Integer) getIntMethod.invoke(systemPropertiesClass, key, defValue);
      return ret;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return defValue;
  }

  /**
   * The null check makes the lookup run once, as soon as the class resolves.
   */
  private static synchronized void initReflection() {
    try {
      if (systemPropertiesClass == null) {
        systemPropertiesClass = Class.forName("android.os.SystemProperties");
        getMethod = systemPropertiesClass.getDeclaredMethod("get", new Class<?>[]{String.class});
        getIntMethod = systemPropertiesClass
            .getDeclaredMethod("getInt", new Class<?>[]{String.class, int.class});
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
