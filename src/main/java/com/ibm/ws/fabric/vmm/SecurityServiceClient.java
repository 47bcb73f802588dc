/*
 * Sends one request object to a remote service over a new socket per call and reads back one
 * response object, using Java object serialization in both directions. send opens the connection,
 * writes and flushes the request, then reads the reply through an input stream whose resolveClass
 * consults isPermittedClass. That check admits only primitive arrays, the bean package, java.util
 * and top-level java.lang classes. Every stream and the socket are closed by reset in a finally
 * block, and I/O or class failures surface as RemoteException. Diagnostic output goes through log,
 * which prints only when debug is set.
 */
package com.ibm.ws.fabric.vmm;

import com.ibm.ws.fabric.vmm.bean.AbstractRequest;
import com.ibm.ws.fabric.vmm.bean.AbstractResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.rmi.RemoteException;

/**
 * Client-side entry point and interface abstraction for invoking the SecurityService
 * remotely over a socket.
 */
public class SecurityServiceClient {

    private boolean debug = false;
    private PrintStream lout = System.out;

    private String hostname = "localhost";
    private int port = 30003;
    
    public SecurityServiceClient(String host, int p) {hostname = host; port = p;}

    public AbstractResponse send(AbstractRequest req)
            throws RemoteException {
        Socket sock = null;
        InputStream in = null;
        OutputStream out = null;
        ObjectInputStream ois = null;
        ObjectOutputStream oos = null;
    	try {
    		if (debug) {
    		    log("Initializing security client to " + hostname + ":" + port);
    		}
            sock = new Socket(hostname, port);
            out = sock.getOutputStream();
            oos = new ObjectOutputStream(out);

            if (debug) {
                log("Sending request: " + req);
            }
            oos.writeObject(req);
            // The flush sends the stream header and the request before the client waits. The
            // ObjectInputStream constructor below blocks reading the server's header, so building
            // it before this point could stall both sides.
            oos.flush();
            // read response.
            in = sock.getInputStream();
            ois = new ObjectInputStream(in) {
                // Runs for every class descriptor in the reply, including objects read inside a
                // nested bean's readExternal, since those reads use this same stream.
                protected Class resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!isPermittedClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(),
                                "class not permitted in security service response");
                    }
                    return super.resolveClass(desc);
                }
            };
            // A reply that is not an AbstractResponse raises ClassCastException, which is not
            // wrapped but still passes through the finally block.
            AbstractResponse resp = (AbstractResponse) ois.readObject();
            if (debug) {
                log("Reading response: " + resp);
            }
            return resp;
		} catch (IOException ex) {
		    log(ex.getMessage());
		    throw new RemoteException(ex.getMessage(), ex);
        } catch (ClassNotFoundException e) {
            log("ERROR: " + e.getMessage());
            throw new RemoteException(e.getMessage(), e);
		} finally {
		    this.reset(sock, in, out, ois, oos);
		}
    }

    /**
     * Closes each non-null resource and swallows every close failure, so the remaining ones still
     * get closed. If the socket connect itself failed, every argument is null and nothing is done.
     */
    private void reset(Socket sock, InputStream in, OutputStream out, ObjectInputStream ois, ObjectOutputStream oos) {
        if (oos != null)
            try {
                oos.close();
            } catch (IOException e) {
            }
        if (ois != null)
            try {
                ois.close();
            } catch (IOException e) {
            }
        if (out != null)
        	try {
        		out.close();
        	} catch (IOException e) {
        	}
        if (in != null)
        	try {
        		in.close();
        	} catch (IOException e) {
        	}
        if (sock != null)
            try {
                sock.close();
            } catch (IOException e) {
            }
    }

    public void close() {
    }

    /**
     * Strips leading array brackets, then checks the element class name. "[I" is a primitive array
     * and passes. "[Ljava.lang.String;" becomes "java.lang.String" and passes.
     * "java.lang.reflect.Proxy" fails because another dot follows the java.lang. prefix.
     */
    private static boolean isPermittedClass(String name) {
        int i = 0;
        while (i < name.length() && name.charAt(i) == '[') {
            i++;
        }
        if (i > 0) {
            if (i >= name.length() || name.charAt(i) != 'L') {
                return true;
            }
            name = name.substring(i + 1, name.length() - 1);
        }
        // The allowed bean prefix is AbstractResponse's package name including the trailing dot,
        // so names in subpackages also match.
        String beanPkg = AbstractResponse.class.getName();
        beanPkg = beanPkg.substring(0, beanPkg.lastIndexOf('.') + 1);
        if (name.startsWith(beanPkg) || name.startsWith("java.util.")) {
            return true;
        }
        return name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0;
    }

    private void log(String msg) {
    	if (debug) {
    		lout.println(msg);
    	}
    }

}
