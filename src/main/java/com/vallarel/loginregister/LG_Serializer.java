/*
 * Turns the login-flow request objects into JSON strings and reshapes encrypted server replies.
 * Question, Answer and Password fields are encrypted in place with LG_AesEncryption or
 * AesEncryption and then Base64-encoded. After that, the whole object goes through JSONSerializer.
 * Replies for device verification and PIN validation are decrypted with LG_AesEncryption and
 * written back into the same JSONString. Each instance holds its own pair of cipher objects plus
 * the Context it passes to them on every call.
 */
package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.data.connection.Text;
import com.vallarel.swarakita.warga.core.encryption.AesEncryption;
import com.vallarel.swarakita.warga.core.serialization.Base64Encoder;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class LG_Serializer {

	public final static String RSA_PUBLIC_KEY_MOD = "";
	public final static String RSA_PUBLIC_KEY_EXP = "";
	
	/**
	 * Used when isEncryptByPublicKey is true and for every decryption in this class.
	 */
	private LG_AesEncryption aes_encryption_public;
	/**
	 * Used only when isEncryptByPublicKey is false.
	 */
	private AesEncryption aes_encryption_private;
	private Context context;
	
	public LG_Serializer(Context context)
	{
		aes_encryption_private = new AesEncryption();
		aes_encryption_public = new LG_AesEncryption();
		this.context = context;
	}
	
	public String serialize_RequestData(RequestData requeststring)
	{
		return serializeSendData(requeststring);
	}
		
	public String serialize_RegisterData(RegisterData registerData, boolean isEncryptByPublicKey)
	{
		try {
			// Null fields are skipped and stay null in the JSON. Non-null ones are replaced by
			// Base64 ciphertext of their UTF-8 bytes, which changes the caller's object, so
			// serializing it twice would encrypt twice.
			if (registerData.Question != null)
			{
				if (isEncryptByPublicKey) {
					registerData.Question = 
							new String(Base64Encoder.encode(aes_encryption_public.encrypt(context, 
									registerData.Question.getBytes("UTF-8"))));
				} else {
					registerData.Question = 
							new String(Base64Encoder.encode(aes_encryption_private.encrypt(context, 
									registerData.Question.getBytes("UTF-8"))));
				}
			}
			
			if (registerData.Answer != null)
			{
				if (isEncryptByPublicKey) {
					registerData.Answer =
							new String(Base64Encoder.encode(aes_encryption_public.encrypt(context,
									registerData.Answer.getBytes("UTF-8"))));
				} else {
					registerData.Answer =
							new String(Base64Encoder.encode(aes_encryption_private.encrypt(context,
									registerData.Answer.getBytes("UTF-8"))));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			e.printStackTrace();
		}
		
		return serializeSendData(registerData);
	}
	
	public String serialize_DeviceLoginData(DeviceLoginData deviceloginData, boolean isEncryptByPublicKey)
	{
		try {
			if (deviceloginData.Question != null)
			{
				if (isEncryptByPublicKey) {
					deviceloginData.Question = 
							new String(Base64Encoder.encode(aes_encryption_public.encrypt(context, 
									deviceloginData.Question.getBytes("UTF-8"))));
				} else {
					deviceloginData.Question = 
							new String(Base64Encoder.encode(aes_encryption_private.encrypt(context, 
									deviceloginData.Question.getBytes("UTF-8"))));
				}
			}
			
			// Password gets the same treatment as Question, and other fields go out as they are.
			if (deviceloginData.Password != null)
			{
				if (isEncryptByPublicKey) {
					deviceloginData.Password =
							new String(Base64Encoder.encode(aes_encryption_public.encrypt(context,
									deviceloginData.Password.getBytes("UTF-8"))));
				} else {
					deviceloginData.Password =
							new String(Base64Encoder.encode(aes_encryption_private.encrypt(context,
									deviceloginData.Password.getBytes("UTF-8"))));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return serializeSendData(deviceloginData);
	}
	
	public String serialize_Text(Text text)
	{
		return serializeSendData(text);
	}
	
	//serializing to json
	private String serializeSendData(Object requeststring)
	{
		JSONSerializer serializer = new JSONSerializer();
		// A null object yields the empty string rather than JSON.
		String send_data = "";
		if (requeststring != null)
		{
			JSONObject jsonobj = serializer.serialize(requeststring);
			send_data = jsonobj.toString();
		}
		return send_data;
	}
	
	
	///////////////////////////// DESERIALIZING /////////////////////////////
	
	public JSONString deserialize_VerifyDevice(JSONString jsonString) {
		// On success, Text holds two leading characters, then the token in characters 2 to 49,
		// then the Base64 encrypted key. For example, a 60-character Text gives a 48-character
		// token and a 10-character encrypted key. The two leading characters are dropped.
		if (jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS))
		{
			//reformat the text
			String data_code = jsonString.Text.substring(0, 2);
			String data_token = jsonString.Text.substring(2, 50);
			String data_aeskey_encrypted = jsonString.Text.substring(50);
			String data_aeskey = "";
			//decrypt the aes key to plain text
			if (!data_aeskey_encrypted.equalsIgnoreCase(""))
			{
				data_aeskey = new String(aes_encryption_public.decrypt(context, Base64Encoder.decode(data_aeskey_encrypted)));
			}
			// The result is token;key, with an empty key part when Text has exactly 50 characters.
			// Non-success replies are returned untouched.
			jsonString.Text = data_token + ";" + data_aeskey; 
		}
		return jsonString;
	}
	
	public JSONString deserialize_ValidatePin(JSONString jsonString) {
		// Decrypts only on success with a non-empty Text. Otherwise the reply is returned as
		// received.
		if (jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)
			&&
			!jsonString.Text.equalsIgnoreCase(""))
		{
			//decrypt the question
			jsonString.Text = new String(aes_encryption_public.decrypt(context, Base64Encoder.decode(jsonString.Text)));
		}
		return jsonString;
	}
	
	/**
	 * Reads the message as a JSON string, Base64-decodes it and decrypts it. Any exception is
	 * printed and null is returned.
	 */
	private String deserializedReceiveData(String msg) {
		String  jsonstring = null;
        JSONSerializer serializer = new JSONSerializer();
		/*Handle Response*/
		try {
			//------------ USING ENCRYPTION -----------//
			String str = serializer.deserialize(String.class, msg);
			byte[] result_text = aes_encryption_public.decrypt(context, Base64Encoder.decode(str));
			jsonstring = new String(result_text);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return jsonstring;
	}
	
	
}
