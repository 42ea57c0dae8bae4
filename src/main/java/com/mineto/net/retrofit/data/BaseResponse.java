/*
 * Holds a Response status in result; callers read result.code to check success.
 */
package com.mineto.net.retrofit.data;

public class BaseResponse {

    public Response result;
}
