/*
 * Part of the service stand-in (see NoxService): app init, login, auto-login by token, logout, role
 * reports, tracking, and the web session check (isauth) that HttpClient follows.
 */
package com.telvovex.stub.service;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AccountRoutes {
    static void register(NoxService s) {
        s.register("/app/init", AccountRoutes::init);
        s.register("/user/login", AccountRoutes::login);
        s.register("/user/token_login", AccountRoutes::tokenLogin);
        s.register("/user/logout", c -> {
            NoxService.Account a = c.account();
            c.service.tokens.values().removeIf(v -> v == a);
            return null;
        });
        s.register("/role/create", c -> report(c, "create"));
        s.register("/role/entry", c -> report(c, "entry"));
        s.register("/track", c -> {
            synchronized (c.service.reports) {
                c.service.reports.add(c.body);
            }
            return null;
        });
        s.registerPlain("/web/user", AccountRoutes::webUser);
        s.registerPlain("/isauth", AccountRoutes::isauth);
    }

    /** The app was checked with the envelope; the reply is its pay config, notice and upgrade. */
    private static Object init(NoxService.Call c) {
        JsonObject reply = new JsonObject();
        reply.addProperty("appId", c.app.appId);
        JsonObject config = new JsonObject();
        config.add("payMap", c.service.gson.toJsonTree(c.app.payMap));
        config.add("payOrderMap", c.service.gson.toJsonTree(c.app.payOrderMap));
        reply.add("config", config);
        reply.add("notice", c.app.notice);
        reply.add("upgrade", c.app.upgrade);
        return reply;
    }

    /** A new account name creates the account; a known one needs its password. */
    private static Object login(NoxService.Call c) throws NoxService.Refused {
        String name = c.str("userName");
        String password = c.str("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            throw new NoxService.Refused(NoxService.ERR_REQUEST, "请输入账号和密码");
        }
        NoxService.Account a = c.service.accounts.computeIfAbsent(name, n ->
                new NoxService.Account(String.valueOf(10001 + c.service.accounts.size()), n, password));
        if (!a.password.equals(password)) {
            throw new NoxService.Refused(NoxService.ERR_PASSWORD, "账号或密码错误");
        }
        String token = c.service.newToken();
        c.service.tokens.put(token, a);
        return user(a, token);
    }

    private static Object tokenLogin(NoxService.Call c) throws NoxService.Refused {
        String token = c.str("accessToken");
        NoxService.Account a = token == null ? null : c.service.tokens.get(token);
        if (a == null || !a.uid.equals(c.str("uid"))) {
            throw new NoxService.Refused(NoxService.ERR_TOKEN, "登录已失效，请重新登录");
        }
        return user(a, token);
    }

    private static JsonObject user(NoxService.Account a, String token) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", a.uid);
        u.addProperty("accessToken", token);
        u.addProperty("userName", a.userName);
        u.addProperty("antiIndulgence", a.antiIndulgence);
        return u;
    }

    private static Object report(NoxService.Call c, String event) throws NoxService.Refused {
        NoxService.Account a = c.account();
        if (c.str("roleId") == null || c.str("serverId") == null) {
            throw new NoxService.Refused(NoxService.ERR_REQUEST, "角色信息不完整");
        }
        JsonObject role = c.body.deepCopy();
        role.addProperty("event", event);
        role.addProperty("uid", a.uid);
        synchronized (c.service.reports) {
            c.service.reports.add(role);
        }
        return role;
    }

    /**
     * The user center's account info for the web session "_bt" (token) in the cookie or the data.
     * It sends the caller through the session check: /isauth?nox_ticket=T.
     */
    private static Object webUser(NoxService.PlainCall p) {
        String token = p.param("_bt");
        NoxService.Account a = token == null ? null : p.service.tokens.get(token);
        if (a == null) {
            return "{\"errNum\":" + NoxService.ERR_TOKEN + "}";
        }
        String ticket = p.service.newToken();
        tickets(p).put(ticket, new Ticket(a));
        return new NoxService.Redirect("/isauth?nox_ticket=" + ticket);
    }

    /** The first visit of a ticket only opens the session; the next visit gets the content. */
    private static Object isauth(NoxService.PlainCall p) {
        Ticket t = tickets(p).get(String.valueOf(p.param("nox_ticket")));
        if (t == null) {
            return "{\"errNum\":" + NoxService.ERR_TOKEN + "}";
        }
        if (!t.opened) {
            t.opened = true;
            return "<html>session opened</html>";
        }
        return "{\"errNum\":0,\"uid\":\"" + t.account.uid + "\",\"userName\":\"" + t.account.userName + "\"}";
    }

    private static Map<String, Ticket> tickets(NoxService.PlainCall p) {
        return p.service.state("tickets", ConcurrentHashMap::new);
    }

    static class Ticket {
        final NoxService.Account account;
        boolean opened;

        Ticket(NoxService.Account account) {
            this.account = account;
        }
    }
}
