/*
 * Serializable record of a user who liked something: a user id and an avatar route.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

public class LikeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String route;// 喜欢用户头像路径
    private String userid;// 用户id

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        // A null user id reads as an empty string, matching getRoute.
        return userid == null ? "" : userid;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * A null route reads as an empty string.
     */
    public String getRoute() {
        return route == null ? "" : route;
    }
}
