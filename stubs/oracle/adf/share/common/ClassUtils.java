// Stand-in for the host framework's class utilities.
package oracle.adf.share.common;

public class ClassUtils {
  public static ClassLoader getClassLoader(Class<?> c) {
    return c.getClassLoader();
  }
}
