/*
 * Part of the service stand-in (see NoxService): the bind phone calls (send the SMS code, bind the
 * phone to the logged-in account) and the game package that an upgrade downloads. The SMS code is
 * never sent anywhere: only a test reads it, through smsCode.
 */
package com.telvovex.stub.service;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BindTelRoutes {
    public static final int ERR_CODE = 2005;
    public static final String PACKAGE_PATH = "/download/game.apk";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(NoxService s) {
        s.register("/user/send_code", c -> {
            c.account();
            String phone = c.str("telephone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new NoxService.Refused(NoxService.ERR_REQUEST, "手机号格式不正确");
            }
            codes(c.service).put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return null;
        });
        s.register("/user/bind_tel", c -> {
            NoxService.Account a = c.account();
            String phone = c.str("telephone");
            String code = c.str("dynamicCode");
            if (phone == null || code == null || !code.equals(codes(c.service).get(phone))) {
                throw new NoxService.Refused(ERR_CODE, "验证码错误");
            }
            codes(c.service).remove(phone);
            c.service.state("phones", ConcurrentHashMap::new).put(a.uid, phone);
            JsonObject user = new JsonObject();
            user.addProperty("uid", a.uid);
            user.addProperty("telephone", phone);
            return user;
        });
        s.registerPlain(PACKAGE_PATH, p -> "stand-in game package");
    }

    /** Test-only: the SMS code last "sent" to this phone, or null. */
    public static String smsCode(NoxService s, String phone) {
        return codes(s).get(phone);
    }

    private static Map<String, String> codes(NoxService s) {
        return s.state("sms", ConcurrentHashMap::new);
    }
}
