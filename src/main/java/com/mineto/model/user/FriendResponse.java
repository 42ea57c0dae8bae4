/*
 * Reply of the team call: data holds the friend list of Info, a money total and an int size.
 */
package com.mineto.model.user;

import com.mineto.net.retrofit.data.BaseResponse;

import java.util.List;

public class FriendResponse extends BaseResponse {
    public Team data;

    public static class Team {
        public List<Info> list;
        public double money;
        public int size;
    }
}
