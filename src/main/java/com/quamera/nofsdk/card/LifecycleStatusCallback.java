/*
 * Wraps a caller's StatusCallback around a lifecycle management request. On a successful server
 * response it writes the request's action as the card's new status in the local database, and only
 * then reports success. Every other outcome reaches the wrapped callback as a failure.
 */
package com.quamera.nofsdk.card;

import com.abl.nets.hcesdk.callback.StatusCallback;
import com.abl.nets.hcesdk.exception.DBNotInitialisedException;
import com.abl.nets.hcesdk.model.LifecycleManagementRequest;
import com.abl.nets.hcesdk.model.LifecycleManagementResponse;
import com.abl.nets.hcesdk.orm.DB;

import java.sql.SQLException;

public class  LifecycleStatusCallback implements StatusCallback
{
	public final LifecycleManagementRequest request;
	public final StatusCallback callback;

	public LifecycleStatusCallback(LifecycleRequestHolder holder, LifecycleManagementRequest request, StatusCallback callback) {
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void failure(Object failure)
	{
		// The failure payload must be a String or null; any other type throws ClassCastException
		// here.
		final String error = (String) failure;
		callback.failure(error);
	}

	@Override
	public void success(Object result)
	{
		LifecycleManagementResponse response=(LifecycleManagementResponse)result;
		// Only response code "00", compared case-insensitively, counts as success; a null or any
		// other code reports failure(null) without touching the database.
		if (response.getRespCode() != null && response.getRespCode().equalsIgnoreCase("00"))
		{
			// save changed status in db locally
			try
			{
				// The local status is written before the caller hears success, so a database error
				// turns the outcome into failure(null) even though the server answered "00".
				DB.getInstance().updateCardStatus(request.getAction(), request.getIssuerID(), request.getCardID());
			} catch (SQLException | DBNotInitialisedException e)
			{
				callback.failure(null);
				return;
			}
			callback.success(null);
		}
		else
		{
			callback.failure(null);
		}


	}

}
