/*
 * Bundles a request's codes, its payload and the listener for the reply.
 */
package com.vallarel.swarakita.data.connection;

public class SendData {
    public String TransactionCode;
    public String ServerFunction;
    public Object Object;
    public IConnectorRcvListener listener;
}
