/*
 * Stand-in for the application server's side of a custom user registry: not the server itself.
 */
package stubs;

import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Usage: RegistryHost registryClass [name=value ...] method [argument ...]. Loads the registry by
 * class name, initializes it with the name=value pairs, calls the {@link UserRegistry} method of
 * that name (a number goes to an int parameter), prints the result and closes the registry. On an
 * exception it prints its class name and message and exits with 1.
 */
public class RegistryHost {

    public static void main(String[] args) throws Exception {
        UserRegistry registry = (UserRegistry) Class.forName(args[0]).newInstance();
        Properties props = new Properties();
        int i = 1;
        for (; args[i].indexOf('=') > 0; i++) {
            int idx = args[i].indexOf('=');
            props.setProperty(args[i].substring(0, idx), args[i].substring(idx + 1));
        }
        registry.initialize(props);

        Method method = method(args[i]);
        Class[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int j = 0; j < types.length; j++) {
            String arg = i + 1 + j < args.length ? args[i + 1 + j] : null;
            if (types[j] == int.class) {
                values[j] = Integer.valueOf(arg);
            } else if (types[j] == String.class) {
                values[j] = arg;
            }
        }
        int status = 0;
        try {
            Object result = method.invoke(registry, values);
            if (method.getReturnType() != void.class) {
                System.out.println(result instanceof Result ? ((Result) result).getList() : result);
            }
        } catch (InvocationTargetException e) {
            System.out.println(e.getCause().getClass().getName() + ": " + e.getCause().getMessage());
            status = 1;
        }
        registry.close();
        System.exit(status);
    }

    private static Method method(String name) {
        Method[] methods = UserRegistry.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name)) {
                return methods[i];
            }
        }
        throw new IllegalArgumentException("No UserRegistry method " + name);
    }

}
