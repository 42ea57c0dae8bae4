/*
 * Status pair: a numeric code, which DetailActivity treats as success only when it is 200, plus
 * detail text.
 */
package com.mineto.net.retrofit.data;

public class Response {

    public int code;
    public String detail;
}
