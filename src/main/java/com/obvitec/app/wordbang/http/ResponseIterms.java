/*
 * Reply envelope whose payload, a List in every ApiService use, sits in items. Success means
 * result equals "1", as in Response.
 */
package com.obvitec.app.wordbang.http;

public class ResponseIterms<T> extends  Response{
	public String totalcount;
	public String pushdata;
	public T items;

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
				", items=" + items +
				'}';
	}
}
