/*
 * Reply of sendSmsForReceivables; it adds no field to BaseResponse's result.
 */
package com.mineto.model.user;

import com.mineto.net.retrofit.data.BaseResponse;

public class SmsResponse extends BaseResponse {
}
