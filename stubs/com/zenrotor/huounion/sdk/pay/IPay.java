// Stand-in for the union layer's IPay (outside code): the pay module a channel plug-in implements;
// the union layer builds it by class name with a (Activity) constructor.
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

public interface IPay {

    boolean isSupportMethod(String methodName);

    void pay(PayInfoWrapper wrapper, UserToken userToken);
}
