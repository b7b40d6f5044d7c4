// Stand-in for the host's resource bundle manager entry point.
package oracle.javatools.resourcebundle;

public class ResourceBundleManager {
  private static final ResourceBundleManagerRT MANAGER = new ResourceBundleManagerRT();

  public static ResourceBundleManager getResourceBundleManager() {
    return MANAGER;
  }
}
