/*
 * Stand-in for the security service: not the service itself. It answers the requests of both
 * plug-ins from a users file, one user a line (userId|password|uniqueId|mail|givenName|sn|role,role),
 * and keeps the users that the adapter saves in memory, each replacing the one with its user id but
 * keeping that one's password and roles.
 */
package stubs;

import com.galvofen.wsf.security.bean.LoginRequest;
import com.galvofen.wsf.security.bean.LoginResponse;
import com.galvofen.wsf.security.bean.RoleTypesRequest;
import com.galvofen.wsf.security.bean.RoleTypesResponse;
import com.galvofen.wsf.security.bean.UserInfoRequest;
import com.galvofen.wsf.security.bean.UserInfoResponse;
import com.galvofen.wsf.security.bean.UserRolesRequest;
import com.galvofen.wsf.security.bean.UserRolesResponse;
import com.ibm.ws.fabric.vmm.bean.SaveUserRequest;
import com.ibm.ws.fabric.vmm.bean.UserInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Usage: SecurityService [port [usersFile]], by default 30003 and stubs/users.txt. It listens on
 * the loopback address and answers one request a connection.
 */
public class SecurityService implements Runnable {

    private static final int USER_ID = 0, PASSWORD = 1, ID = 2, MAIL = 3, GIVEN_NAME = 4, SN = 5, ROLES = 6;

    private final ServerSocket server;

    /** The users by user id, each the fields of its line. */
    private final Map users = new LinkedHashMap();

    public SecurityService(int port, String usersFile) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(usersFile), "UTF-8"));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().length() > 0) {
                    String[] user = line.split("\\|", -1);
                    users.put(user[USER_ID], user);
                }
            }
        } finally {
            in.close();
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * Answers requests until {@link #close()}.
     */
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket sock = server.accept();
                try {
                    Object request = new ObjectInputStream(sock.getInputStream()).readObject();
                    ObjectOutputStream out = new ObjectOutputStream(sock.getOutputStream());
                    out.writeObject(answer(request));
                    out.flush();
                } finally {
                    sock.close();
                }
            } catch (Exception e) {
                if (!server.isClosed()) {
                    System.err.println("[SecurityService] " + e);
                }
            }
        }
    }

    public void close() throws IOException {
        server.close();
    }

    private Object answer(Object request) throws IOException {
        if (request instanceof LoginRequest) {
            LoginRequest req = (LoginRequest) request;
            String[] user = (String[]) users.get(req.getUsername());
            LoginResponse resp = new LoginResponse();
            boolean valid = user != null && user[PASSWORD] != null && user[PASSWORD].equals(req.getPassword());
            resp.setStatus(valid ? 1 : 2);
            resp.setUserId(valid ? user[ID] : null);
            return resp;
        }
        if (request instanceof UserInfoRequest) {
            String[] user = (String[]) users.get(((UserInfoRequest) request).getUsername());
            UserInfoResponse resp = new UserInfoResponse();
            resp.setStatus(1);
            resp.setUserId(user == null ? null : user[ID]);
            return resp;
        }
        if (request instanceof RoleTypesRequest) {
            Set roles = new LinkedHashSet();
            for (Iterator it = users.values().iterator(); it.hasNext();) {
                roles.addAll(roles((String[]) it.next()));
            }
            RoleTypesResponse resp = new RoleTypesResponse();
            resp.setStatus(1);
            resp.setRoleTypeIds(new ArrayList(roles));
            return resp;
        }
        if (request instanceof UserRolesRequest) {
            String id = ((UserRolesRequest) request).getUserId();
            List found = find(id, null);
            UserRolesResponse resp = new UserRolesResponse();
            resp.setStatus(1);
            resp.setUserId(id);
            resp.setRoleTypeIds(found.isEmpty() ? new ArrayList() : roles((String[]) found.get(0)));
            return resp;
        }
        if (request instanceof com.ibm.ws.fabric.vmm.bean.LoginRequest) {
            com.ibm.ws.fabric.vmm.bean.LoginRequest req = (com.ibm.ws.fabric.vmm.bean.LoginRequest) request;
            String[] user = (String[]) users.get(req.getUsername());
            com.ibm.ws.fabric.vmm.bean.LoginResponse resp = new com.ibm.ws.fabric.vmm.bean.LoginResponse();
            boolean valid = user != null && user[PASSWORD] != null
                    && Arrays.equals(user[PASSWORD].getBytes("UTF-8"), req.getPassword());
            resp.setStatus(valid ? 1 : 2);
            resp.setUserInfo(valid ? userInfo(user) : null);
            return resp;
        }
        if (request instanceof com.ibm.ws.fabric.vmm.bean.UserInfoRequest) {
            com.ibm.ws.fabric.vmm.bean.UserInfoRequest req = (com.ibm.ws.fabric.vmm.bean.UserInfoRequest) request;
            Collection infos = new ArrayList();
            for (Iterator it = find(req.getId(), req.getUserId()).iterator(); it.hasNext();) {
                infos.add(userInfo((String[]) it.next()));
            }
            com.ibm.ws.fabric.vmm.bean.UserInfoResponse resp = new com.ibm.ws.fabric.vmm.bean.UserInfoResponse();
            resp.setStatus(1);
            resp.setUserInfos(infos);
            return resp;
        }
        if (request instanceof SaveUserRequest) {
            UserInfo info = ((SaveUserRequest) request).getUserInfo();
            String[] old = (String[]) users.get(info.getUserId());
            users.put(info.getUserId(), new String[] {info.getUserId(), old == null ? null : old[PASSWORD],
                    info.getId(), info.getMail(), info.getFirstName(), info.getLastName(), old == null ? "" : old[ROLES]});
            com.ibm.ws.fabric.vmm.bean.AbstractResponse resp = new com.ibm.ws.fabric.vmm.bean.AbstractResponse();
            resp.setStatus(1);
            return resp;
        }
        throw new IOException("Unknown request: " + request);
    }

    /**
     * The users with this unique id and this user id; a null one matches any.
     */
    private List find(String id, String userId) {
        List found = new ArrayList();
        for (Iterator it = users.values().iterator(); it.hasNext();) {
            String[] user = (String[]) it.next();
            if ((id == null || id.equals(user[ID])) && (userId == null || userId.equals(user[USER_ID]))) {
                found.add(user);
            }
        }
        return found;
    }

    private static List roles(String[] user) {
        List roles = new ArrayList();
        String[] names = user[ROLES].split(",");
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0) {
                roles.add(names[i]);
            }
        }
        return roles;
    }

    private static UserInfo userInfo(String[] user) {
        UserInfo info = new UserInfo();
        info.setUserId(user[USER_ID]);
        info.setId(orNull(user[ID]));
        info.setMail(orNull(user[MAIL]));
        info.setFirstName(orNull(user[GIVEN_NAME]));
        info.setLastName(orNull(user[SN]));
        return info;
    }

    private static String orNull(String field) {
        return field == null || field.length() == 0 ? null : field;
    }

    public static void main(String[] args) throws IOException {
        SecurityService service = new SecurityService(args.length > 0 ? Integer.parseInt(args[0]) : 30003,
                args.length > 1 ? args[1] : "stubs/users.txt");
        System.out.println("[SecurityService] listening on port " + service.getPort());
        service.run();
    }

}
