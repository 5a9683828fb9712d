/*
 * Sends a signed JSON request and delivers a typed result to a RequestCallback. buildRequestBody
 * wraps the request body in a KSBodyEntity envelope that carries app, user, version and a sign.
 * onPostExecute parses the KSResponseResult reply, converts its content into the subclass's
 * response type and calls onSuccess or onFailure. setCallback must be called before the response
 * arrives.
 */
package com.telvovex.lib.common.task;

import com.telvovex.lib.common.JsonResult;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.lib.common.config.ClientConfig;
import com.nox.client.entity.KSBaseEntity;
import com.telvovex.lib.common.entity.KSBodyEntity;
import com.telvovex.lib.common.entity.KSResponseResult;
import com.telvovex.lib.common.task.http.HttpRequest;
import com.telvovex.lib.common.task.http.HttpResponse;
import com.telvovex.lib.common.util.DigestUtil;

import java.lang.reflect.ParameterizedType;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncRequestTask<T extends KSBaseEntity, V extends KSBaseEntity>
        extends BaseHttpTask {
    /**
     * One cached pool shared by all instances of every subclass, and handed out through
     * getExecutor.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    private ClientConfig config;

    private RequestCallback<V> callback;

    public AsyncRequestTask(ClientConfig config, String url) {
        this(config, url, false);
    }

    private AsyncRequestTask(ClientConfig config, String url, boolean isPortal) {
        super(config.getContext(), url, false);
        this.config = config;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    @Override
    protected final HttpResponse createResponse(int resultCode, String content) {
        return new HttpResponse(resultCode, content);
    }

    @Override
    protected final String buildRequestBody(HttpRequest request) {
        KSBodyEntity entity = new KSBodyEntity();
        entity.setSignMethod(1);
        entity.setApp(config.getApp());
        entity.setUser(config.getUser());
        entity.setVersion("1.0");

        if (request != null && request.getBody() != null) {
            KSBaseEntity bodyEntity = request.getBody();
            // The sign is 16 characters long: characters 8 through 23 of the digest of the body's
            // toString, taken before the sign is set. The body is then embedded as a JSON string
            // inside the envelope.
            bodyEntity.setSign(DigestUtil.digest(bodyEntity.toString()).substring(8, 24));

            String json = JsonResult.toJson(bodyEntity);
            entity.setContentBody(json);
        }

        return JsonResult.toJson(entity);
    }

    @Override
    protected void onPostExecute(Object object) {
        HttpResponse result = (HttpResponse) object;
        final JsonResult<V> res = new JsonResult<V>();
        // A non-zero transport code is passed through as the result code. With code 0 but a body
        // that parses to null, the result code becomes 4.
        if (result.getCode() != 0) {
            res.setCode(result.getCode());
        } else {
            KSResponseResult body = result.parseBody(KSResponseResult.class);
            if (body != null) {
                String contentBody = body.getContentBody();
                // 用子类声明的最后一个泛型参数作为返回数据的类型
                ParameterizedType type = (ParameterizedType) getClass()
                        .getGenericSuperclass();
                // Needs a direct subclass with concrete type arguments; for example, extending
                // AsyncRequestTask<Req, Resp> yields Resp. Otherwise getGenericSuperclass does not
                // return a ParameterizedType and the cast throws.
                Class<V> clazz = (Class<V>) type.getActualTypeArguments()[type
                        .getActualTypeArguments().length - 1];
                res.setData(contentBody, clazz);
                res.setCode(body.getErrNum());
                res.setMessage(body.getMessage());
            } else {
                res.setCode(4);
            }
        }
        // Success means code 0, taken from the server's errNum. callback must already be set, or
        // this line throws NullPointerException.
        if (res.getCode() == 0) {
            callback.onSuccess(res);
        } else {
            callback.onFailure(res);
        }
    }

    public final void setCallback(RequestCallback<V> callback) {
        this.callback = callback;
    }
}
