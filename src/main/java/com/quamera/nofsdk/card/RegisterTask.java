/*
 * Registers the user's email and phone with the server in the background and hands the returned
 * UID to a StatusCallback. doInBackground builds the request with the stored instance ID and sends
 * it via sendSecureMessaging. onPostExecute stores the UID under KEY_UID and reports success, or
 * reports the server's response code as the failure value.
 */
package com.quamera.nofsdk.card;

import com.abl.nets.hcesdk.callback.StatusCallback;
import com.abl.nets.hcesdk.exception.ServiceNotInitializedException;
import com.abl.netspay.api.NetspayService;
import com.abl.netspay.host.message.MAPRegisterRequest;
import com.abl.netspay.host.message.MAPRegisterResponse;
import com.abl.netspay.task.SecureMessageAsyncTask;

public class RegisterTask extends SecureMessageAsyncTask {

public String email;
public String phone;
public StatusCallback<String, String> callback;

public RegisterTask(String email, String phone, StatusCallback<String, String> callback)
	{
		super();
		this.email = email;
		this.phone = phone;
		this.callback = callback;
	}

@Override
public Object doInBackground(Object[] params)
	{
		NetspayService netspayService;
		try
		{
			netspayService = NetspayService.getInstance();

			// step 1 create message
			MAPRegisterRequest registerRequest = new MAPRegisterRequest();
			registerRequest.setEmail(email);
			registerRequest.setPhone(phone);
			registerRequest.setInstanceId(netspayService.get("KEY_INSTANCE_ID"));
			// step 2 send message
			return sendSecureMessaging(registerRequest,MAPRegisterResponse.class);
			
		}
		catch (ServiceNotInitializedException e)
		{
			// When the service is not initialised nothing is sent; the null result becomes an
			// SDK_ERROR failure.
			NofLog.logException(LOGTAG, e);
		} 
		
		return null;
	}

@Override
public void onPostExecute(Object result)
	{
	if(result == null)
	{
		if(callback !=null)
			callback.failure("SDK_ERROR");
	}else{
		    MAPRegisterResponse response = (MAPRegisterResponse) result;
		    NofLog.logDebug(LOGTAG, "Register response : " + response);

		    if (response.isSuccessful()) {
			final String uid = response.getUid();
				// store the UID
				try {
					// A failure to store the UID is only logged; success is still reported with
					// the UID.
					NetspayService.getInstance().store("KEY_UID", uid);
				} catch (ServiceNotInitializedException e) {
					NofLog.logException(LOGTAG, e);
				}
				callback.success(uid);
		}
		else
		{
			// The response code is passed to updateRespCode96 before being handed to the caller as
			// the failure value.
			updateRespCode96(response.getRespCode());
			callback.failure(response.getRespCode());
		}

	}
	
}
}
