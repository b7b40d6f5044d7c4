// Stand-in for the host framework's application module type; not the real framework.
package oracle.jbo;

public interface ApplicationModule {
}
