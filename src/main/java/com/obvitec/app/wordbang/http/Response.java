/*
 * Base reply envelope. isSuccess counts only a result of "1", ignores code, and needs result
 * non-null.
 */
package com.obvitec.app.wordbang.http;

public class Response {
	public String code;
	public String result;
	public String message;
	public boolean isSuccess() {
		return result.equals("1");
	}
	@Override
	public String toString() {
		return "Response{" +
				"code='" + code + '\'' +
				", result='" + result + '\'' +
				", message='" + message + '\'' +
				'}';
	}
}
