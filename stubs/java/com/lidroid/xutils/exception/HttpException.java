// Stand-in for xUtils 2 HttpException: the failure (I/O error or non-2xx status) handed to onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
