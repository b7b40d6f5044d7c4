// Stand-in for the host's registration of one application bundle.
package oracle.javatools.resourcebundle;

public class BundleRegistrationInfo {
  private final String bundleId;
  private final boolean overridden;

  public BundleRegistrationInfo(String bundleId, boolean overridden) {
    this.bundleId = bundleId;
    this.overridden = overridden;
  }

  public String getBundleId() {
    return bundleId;
  }

  public boolean isOverridden() {
    return overridden;
  }
}
