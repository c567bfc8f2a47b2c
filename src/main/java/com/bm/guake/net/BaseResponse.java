package com.bm.guake.net;

/**
 * 接口返回
 * <p>
 * The server answers {"status":..,"errCode":..,"errMsg":..,"data":..}; HttpRequest copies the
 * four values here, data as JSON text. status 1 is success; negative values are the local
 * codes of HttpRequest, other values an HTTP code or the server's own status.
 */
public class BaseResponse {
    public int status;
    public String errCode;
    public String errMsg;
    public String data;
}
