/*
 * Turns an account-provisioning notification into a secure host request and reports the host's
 * reply through a status callback. process checks the incoming request: it must be non-null, have
 * the message type acctProvisionNotifyRequest and carry a cards parameter. It then copies each SDK
 * card's issuer ID, card ID and card result into host message cards and sends them with the
 * inherited sendSecureMessaging. The response code and error are mapped into a
 * NotificationResponse. Each failed check and a null reply report "SDK_ERROR" and return.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import com.abl.nets.hcesdk.callback.StatusCallback;
import com.abl.nets.hcesdk.model.Card;
import com.abl.nets.hcesdk.model.NotificationRequest;
import com.abl.nets.hcesdk.model.NotificationResponse;
import com.abl.netspay.host.message.MAPAccountProvisionResultRequest;
import com.abl.netspay.host.message.MAPAccountProvisionResultResponse;
import com.abl.netspay.task.SecureMessageAsyncTask;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AccountProvisioningResultProcessor extends SecureMessageAsyncTask implements NotificationProcessor {

	public static final String LOG_TAG = "com.quamera.nofsdk.o.c0";

	/**
	 * Does no background work; the exchange runs in process instead.
	 */
	@Override
	public Object doInBackground(Object[] params) {
		return null;
	}

	@Override
	public void process(Object nofScreenInfo, StatusCallback callback) {
		// A null argument casts to null without error, so the null check below still catches it.
		NotificationRequest notifRequest = (NotificationRequest) nofScreenInfo;
		NofLog.logDebug(LOG_TAG, "in AccountProvisioningResultProcessor");
		if (notifRequest == null) {
			Log.e(LOG_TAG, "Null notification request");
			callback.failure("SDK_ERROR");
			return;
		}
		// The type is compared ignoring case, so any casing of acctProvisionNotifyRequest passes.
		if (!notifRequest.getMessageType().equalsIgnoreCase("acctProvisionNotifyRequest")) {
			Log.e(LOG_TAG, "wrong messagae type, expecting acctProvisionNotifyRequest but having "+notifRequest.getMessageType());
			callback.failure("SDK_ERROR");
			return;
		}
		
		if(!notifRequest.getMessageType().equalsIgnoreCase("acctProvisionNotifyRequest")) {
			Log.e(LOG_TAG, "wrong notification request type");
			callback.failure("SDK_ERROR");
			return;
		}
		
		// The cards parameter must be present; an empty list still goes on and sends a request
		// with no cards.
		Object cardsObj = notifRequest.getParameter("cards");
		if (cardsObj == null) {
			Log.e(LOG_TAG, "no cards found");
			callback.failure("SDK_ERROR");
			return;
		}
		List<Card> cards = null;
		try {
			cards = (List<Card>) cardsObj;
		} catch (Exception ex) {
			Log.e(LOG_TAG, "cannot cast to List<Card>");
			callback.failure("SDK_ERROR");
			return;
		}
		MAPAccountProvisionResultRequest request = new MAPAccountProvisionResultRequest();
		request.setMessageType("acctProvisionResultRequest");
		// Host cards are a separate type from the SDK Card, so only the three fields set below are
		// carried over.
		List<com.abl.netspay.host.message.Card> listCards = new ArrayList<com.abl.netspay.host.message.Card>();
		
		for (Card card : cards) {
			com.abl.netspay.host.message.Card aCard = new com.abl.netspay.host.message.Card();
			aCard.setIssuerID(card.getIssuerID());
			aCard.setCardID(card.getCardID());
			aCard.setCardResult(card.getCardResult());
			listCards.add(aCard);
		}
		request.setCards(listCards);

		// Called directly on the caller's thread. The return value is cast to the response class
		// that was passed in.
		MAPAccountProvisionResultResponse response = (MAPAccountProvisionResultResponse) sendSecureMessaging(request,
				MAPAccountProvisionResultResponse.class);

		// A null reply is the only failure reported after sending; the host's own response code
		// and error are passed through untouched inside a success.
		if (response != null) {
			NotificationResponse notifResp = new NotificationResponse();
			notifResp.setRespCode(response.getRespCode());
			notifResp.setError(response.getError());
			callback.success(notifResp);
		} else {
			Log.e(LOG_TAG, "Null response from secure messaging for account notification result");
			callback.failure("SDK_ERROR");
		}
		
		
	}
	
}
