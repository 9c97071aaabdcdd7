/*
 * Pairs a status code with a parsed server reply.
 */
package com.vallarel.loginregister;

public class ReceiveData {
	public int StatusCode;
	public JSONString JsonString;
}
