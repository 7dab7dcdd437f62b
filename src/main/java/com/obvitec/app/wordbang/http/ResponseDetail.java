/*
 * Reply envelope carrying one payload object in detail, with totalcount and pushdata as strings.
 * Success means result equals "1", as in Response.
 */
package com.obvitec.app.wordbang.http;

public class ResponseDetail<T> extends Response {
	public String totalcount;
	public String pushdata;
	public T detail;
	@Override
	public boolean isSuccess() {
		return result.equals("1");
	}
	@Override
	public String toString() {
		return "ResponseDetail{" +
				"code='" + code + '\'' +
				", result='" + result + '\'' +
				", message='" + message + '\'' +
				", totalcount='" + totalcount + '\'' +
				", pushdata='" + pushdata + '\'' +
				", detail=" + detail +
				'}';
	}
}
