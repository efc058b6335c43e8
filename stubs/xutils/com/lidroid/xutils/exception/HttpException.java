// Stand-in for xUtils 2's HttpException (not served by any registry): an HTTP status of 400 or more, or an IO failure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(int exceptionCode, String detailMessage) {
		super(exceptionCode + " " + detailMessage);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
