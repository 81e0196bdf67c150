package com.sb.common.model.webservice.response;

/**
 * The "headers" object of every answer; the code is compared as text with "200".
 */
public class HeadersResponse {

	String code;

	public String getCode() {
		return code;
	}
}
