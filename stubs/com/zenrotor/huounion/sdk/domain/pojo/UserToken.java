// Stand-in for the union layer's UserToken pojo (outside code): the logged-in user as the game sees it.
package com.zenrotor.huounion.sdk.domain.pojo;

public class UserToken {
    public String cp_mem_id;
    public String cp_user_token;
}
