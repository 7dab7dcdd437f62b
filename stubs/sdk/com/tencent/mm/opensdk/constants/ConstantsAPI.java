// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.constants.ConstantsAPI
// (WeChat is a billing and share service that cannot be reached here).
package com.tencent.mm.opensdk.constants;

/**
 * 请求和响应的类型
 */
public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
