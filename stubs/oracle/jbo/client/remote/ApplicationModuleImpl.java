// Stand-in for the host framework's client-side module proxy: forwards exported methods by name
// to the server-side module it is bound to.
package oracle.jbo.client.remote;

import java.lang.reflect.InvocationTargetException;

public class ApplicationModuleImpl {
  private Object serverModule;

  /** (host) Binds this proxy to the server-side module. */
  public void setServerModule(Object serverModule) {
    this.serverModule = serverModule;
  }

  public Object riInvokeExportedMethod(Object caller, String methodName, Object[] args,
                                       Class[] types) {
    try {
      return serverModule.getClass().getMethod(methodName, types == null ? new Class[0] : types)
          .invoke(serverModule, args == null ? new Object[0] : args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException)cause;
      }
      if (cause instanceof Error) {
        throw (Error)cause;
      }
      throw new IllegalStateException(cause);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
