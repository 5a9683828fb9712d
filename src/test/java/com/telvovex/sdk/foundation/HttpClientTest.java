/*
 * Checks HttpClient against the local NoxService's /web/user page. setUp logs in as bob through
 * AsyncRequestTask to get an access token. The test sends that token as the _bt parameter by GET
 * and by POST, and then sends one the service does not know.
 */
package com.telvovex.sdk.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.lib.common.config.ClientConfig;
import com.telvovex.lib.common.task.AsyncRequestTask;
import com.telvovex.sdk.common.http.HttpClient;
import com.telvovex.sdk.common.model.HttpResult;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.stub.service.NoxService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private NoxService service;
    private String token;

    @Before
    public void setUp() throws Exception {
        service = TestService.start();
        KSUserEntity user = new KSUserEntity();
        user.setUserName("bob");
        user.setPassword("pw");
        // The token from this login is the only state the test needs; TestService.run waits for
        // the reply before reading it.
        token = TestService.run(new AsyncRequestTask<KSUserEntity, KSUserEntity>(ClientConfig.get(),
                ServiceConfig.url(ServiceConfig.LOGIN)) {}, user).result.getData().getAccessToken();
    }

    @After
    public void tearDown() {
        TestService.stop(service);
    }

    @Test
    public void getAndPostFollowTheIsauthTicketAndRequestAgain() throws Exception {
        String url = service.getUrl() + "/web/user";
        // The "GET:" prefix on the URL selects the method; a valid token gets a body that holds
        // bob's userName.
        HttpResult get = HttpClient.send("GET:" + url, "_bt=" + token);
        assertTrue(get.getBody(), get.getBody().contains("\"userName\":\"bob\""));

        // dispatch with a "POST:" prefix and a null second argument must give exactly the same
        // body as the GET.
        HttpResult post = HttpClient.dispatch("POST:" + url, null, "_bt=" + token);
        assertEquals(get.getBody(), post.getBody());
        // An unknown token gets back the errNum body with ERR_TOKEN, unchanged.
        HttpResult refused = HttpClient.post(url, "_bt=nobody", null);
        assertEquals("{\"errNum\":" + NoxService.ERR_TOKEN + "}", refused.getBody());
    }
}
