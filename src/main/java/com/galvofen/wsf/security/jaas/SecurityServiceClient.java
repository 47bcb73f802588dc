/*
 * Sends one request bean per TCP connection to the security service and reads one response, using
 * Java serialization in both directions. Deserialization passes every class name in the reply
 * through isResponseClass, which accepts bean-package classes, classes directly in java.lang or
 * java.util, and arrays of these or of primitives. I/O and class-loading failures are rethrown as
 * RemoteException, and the socket and streams are closed after every exchange, whether it succeeds
 * or fails.
 */
package com.galvofen.wsf.security.jaas;

import com.galvofen.wsf.security.bean.AbstractRequest;
import com.galvofen.wsf.security.bean.AbstractResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.rmi.RemoteException;

/**
 * Client-side socket handler that uses Java serialization to pass
 * bean objects to and from a remote Security Service.
 *
 */
public class SecurityServiceClient {

    private boolean debug = false;
    private PrintStream lout = System.out;

    private String hostname = "localhost";
    private int port = 30003;

    public SecurityServiceClient(final String host, final int p) {
        hostname = host;
        port = p;
    }

	/**
     * Initializes a new connection to the server, passes the given request,
     * retrieves and returns the response, and tears down the connection.
     *
     * @param req
     * @return
     * @throws RemoteException
     */
    public AbstractResponse send(final AbstractRequest req) throws RemoteException {
        // Everything starts as null so that reset in the finally block closes only what was
        // actually opened.
        Socket sock = null;
        InputStream in = null;
        OutputStream out = null;
        ObjectInputStream ois = null;
        ObjectOutputStream oos = null;
        try {
            if (debug)
                log("Initializing security client to " + hostname + ':' + port);

            sock = new Socket(hostname, port);
            out = sock.getOutputStream();
            // The output stream is created and flushed before the input stream because the
            // ObjectInputStream constructor blocks until it reads the server's stream header.
            oos = new ObjectOutputStream(out);

			if (debug)
				log("Sending request: " + req);
            oos.writeObject(req);
            // Flushing pushes the serialization header and the request to the server, which must
            // receive them before it replies.
            oos.flush();

            in = sock.getInputStream();
            // resolveClass runs for every class descriptor in the reply graph before it loads. A
            // rejected name raises InvalidClassException, an IOException, so the caller gets it as
            // a RemoteException.
            ois = new ObjectInputStream(in) {
                protected Class resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!isResponseClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in response");
                    }
                    return super.resolveClass(desc);
                }
            };

            // A reply that passes the filter but is not an AbstractResponse, such as a plain
            // String, raises ClassCastException, which is not wrapped.
            AbstractResponse resp = (AbstractResponse)ois.readObject();

			if (debug)
				log("Reading response: " + resp);
            return resp;

        } catch (IOException ex) {
            // Prints only when debug is set; the exception is rethrown either way.
            log(ex.getMessage());
            throw new RemoteException(ex.getMessage(), ex);

        } catch (ClassNotFoundException e) {
            log("ERROR: " + e.getMessage());
            throw new RemoteException(e.getMessage(), e);

        } finally {
            // Runs on success as well, so each connection carries exactly one request and one
            // response.
            reset(sock, in, out, ois, oos);
        }
    }

    /**
     * Each close is attempted on its own, and failures are ignored so that one failing close does
     * not leave the later resources open.
     */
    private void reset(Socket sock, InputStream in, OutputStream out,
                       ObjectInputStream ois, ObjectOutputStream oos) {
        if (oos != null) {
            try {
                oos.close();
            } catch (IOException ex) { }
        }

        if (ois != null) {
            try {
                ois.close();
            } catch (IOException ex) { }
        }

        if (out != null) {
            try {
                out.close();
            } catch (IOException ex) { }
        }

        if (in != null) {
            try {
                in.close();
            } catch (IOException ex) { }
        }

        if (sock != null) {
            try {
                sock.close();
            } catch (IOException ex) { }
        }
    }

    /**
     * Has nothing to release because send closes each socket it opens.
     */
    public void close() {
		// nothing to do for now...
    }

    /**
     * Takes names in the format of ObjectStreamClass.getName. Examples: "[I" is accepted as a
     * primitive array, "[Ljava.lang.String;" is reduced to java.lang.String and accepted, and
     * "java.util.concurrent.Foo" is rejected because a '.' follows the "java.util." prefix.
     */
    private static boolean isResponseClass(final String className) {
        String name = className;
        boolean array = false;
        // Strips every array dimension, so "[[I" becomes "I".
        while (name.startsWith("[")) {
            name = name.substring(1);
            array = true;
        }
        if (array) {
            // A single character left after the brackets is a primitive type code.
            if (name.length() == 1) {
                return true;
            }
            if (name.startsWith("L") && name.endsWith(";")) {
                name = name.substring(1, name.length() - 1);
            }
        }
        // Accepts subpackages of the bean package as well, since only the prefix is compared.
        if (name.startsWith("com.galvofen.wsf.security.bean.")) {
            return true;
        }
        if (name.startsWith("java.lang.")) {
            return name.indexOf('.', "java.lang.".length()) == -1;
        }
        if (name.startsWith("java.util.")) {
            return name.indexOf('.', "java.util.".length()) == -1;
        }
        return false;
    }

    private void log(final String msg) {
        if (debug) {
            lout.println(msg);
        }
    }
}
