/*
 * Runs AsyncRequestTask against a local NoxService started by TestService and checks how replies
 * turn into onSuccess or onFailure results. A login with the right password parses into a
 * KSUserEntity. An errNum reply, an empty body and an unreachable service each end in onFailure
 * with a non-zero code.
 */
package com.telvovex.lib.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.lib.common.config.ClientConfig;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.sdk.foundation.TestService;
import com.telvovex.stub.service.NoxService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncRequestTaskTest {
    private NoxService service;

    /**
     * A named subclass fixes KSUserEntity as both the request and the reply type and posts to any
     * URL with the shared ClientConfig.
     */
    static class LoginTask extends AsyncRequestTask<KSUserEntity, KSUserEntity> {
        LoginTask(String url) {
            super(ClientConfig.get(), url);
        }
    }

    @Before
    public void setUp() throws Exception {
        service = TestService.start();
    }

    @After
    public void tearDown() {
        TestService.stop(service);
    }

    /**
     * Builds the request body from the name and password, then blocks until a callback has set a
     * result.
     */
    private TestService.Outcome<KSUserEntity> login(String url, String name, String password) {
        KSUserEntity user = new KSUserEntity();
        user.setUserName(name);
        user.setPassword(password);
        return TestService.run(new LoginTask(url), user);
    }

    @Test
    public void signedRequestGivesParsedReplyThenErrNumGivesFailure() {
        String url = ServiceConfig.url(ServiceConfig.LOGIN);
        TestService.Outcome<KSUserEntity> first = login(url, "ann", "pw1");
        assertTrue(first.success);
        assertEquals(0, first.result.getCode());
        assertEquals("ann", first.result.getData().getUserName());
        // The uid and the access token come from the service, so only their presence is checked.
        assertNotNull(first.result.getData().getUid());
        assertNotNull(first.result.getData().getAccessToken());

        // Same account, wrong password: the task passes the service's ERR_PASSWORD code and its
        // message through to onFailure.
        TestService.Outcome<KSUserEntity> refused = login(url, "ann", "wrong");
        assertFalse(refused.success);
        assertEquals(NoxService.ERR_PASSWORD, refused.result.getCode());
        assertEquals("账号或密码错误", refused.result.getMessage());
    }

    @Test
    public void emptyReplyGivesCode4AndNoConnectionNonZero() {
        // Registers a route whose reply body is empty.
        service.registerPlain("/empty", call -> "");
        TestService.Outcome<KSUserEntity> empty = login(service.getUrl() + "/empty", "ann", "pw1");
        assertFalse(empty.success);
        // An empty reply body is reported as code 4.
        assertEquals(4, empty.result.getCode());

        // Stopping the service makes the connection fail; only a non-zero code is asserted for
        // this case.
        service.stop();
        TestService.Outcome<KSUserEntity> down = login(service.getUrl() + "/user/login", "ann", "pw1");
        assertFalse(down.success);
        assertTrue(down.result.getCode() != 0);
    }
}
