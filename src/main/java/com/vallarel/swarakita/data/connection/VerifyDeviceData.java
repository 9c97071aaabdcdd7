/*
 * Plain holder of Token, AESKey, Message and Code strings, with no serializer annotations.
 */
package com.vallarel.swarakita.data.connection;

public class VerifyDeviceData {
    public String Token;
    public String AESKey;
    public String Message;
    public String Code;
}
