/*
 * Requests a fresh batch of card key data from the server and stores it locally. doInBackground
 * looks up the NOF card and builds a replenish request. The request holds the card identifiers,
 * device info, the requested token count, and a 16-byte DEK encrypted for the server together with
 * its KCV, and is sent through sendSecureMessaging. The key built from that DEK by
 * getSKBProtectedDESede is kept in the secretKey field, so onPostExecute must run after
 * doInBackground. onPostExecute re-encrypts each returned TLV under the cached DEK1 and DEK2,
 * saves token rows, updates the card record and reports through the StatusCallback.
 */
package com.quamera.nofsdk.card;

import com.abl.nets.hcesdk.callback.StatusCallback;
import com.abl.nets.hcesdk.exception.DBNotInitialisedException;
import com.abl.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.abl.nets.hcesdk.exception.ServiceNotInitializedException;
import com.abl.nets.hcesdk.model.NofCard;
import com.abl.nets.hcesdk.model.NotificationRequest;
import com.abl.nets.hcesdk.model.ReplenishKeyResponse;
import com.abl.nets.hcesdk.model.Token;
import com.abl.nets.hcesdk.orm.DB;
import com.abl.netspay.api.NetspayService;
import com.abl.netspay.host.message.MAPNofReplenishKeyRequest;
import com.abl.netspay.host.message.MAPNofReplenishKeyResponse;
import com.abl.netspay.task.SecureMessageAsyncTask;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKey;

public class NofReplenishKeysTask extends SecureMessageAsyncTask
{

	public int tokenCount;
	public String issuerId;
	public String cardId;
	public String tokenId;

	public StatusCallback callback;

	public byte[] dek = null;
	/**
	 * Set in doInBackground and read in onPostExecute by DekWrapper; it stays null if building the
	 * key failed there.
	 */
	public SecretKey secretKey = null;

	public NofReplenishKeysTask(String issuerId,String cardId,String tokenId, int tokenCount,StatusCallback callback)
	{
		this.issuerId = issuerId;
		this.cardId = cardId;
		this.tokenId = tokenId;
		this.tokenCount = tokenCount;
		this.callback = callback;
	}



	@Override
	public Object doInBackground(Object[] arg0)
	{
		NetspayService netspayService;
		try
		{
			netspayService = NetspayService.getInstance();
			NofLog.logDebug(LOGTAG, "IN NOF ReplenishKeysTask for "+cardId+" - "+issuerId+" - "+tokenId);
			NofCard nofCard = netspayService.getCardService().getNofCard(cardId );

			// step 1 create message
			MAPNofReplenishKeyRequest rkRequest = new MAPNofReplenishKeyRequest();
			rkRequest.setAid(nofCard.getAid());
			rkRequest.setDeviceInfo(ByteUtils.getDeviceInfo());
			rkRequest.setInstanceID(netspayService.get("KEY_INSTANCE_ID"));
			rkRequest.setNumTokenData(this.tokenCount);
			rkRequest.setNofCardID(cardId);
			rkRequest.setMid(nofCard.getMid());
			rkRequest.setMuid(nofCard.getMuid());
			rkRequest.setUuid(nofCard.getUuid());

			// Arrays.copyOf trims a longer DEK to its first 16 bytes or pads a shorter one with
			// zero bytes, so the request always carries a 16-byte key.
			this.dek = Arrays.copyOf(netspayService.getSecureServiceProvider().getDek(), 16);
			try{
				this.secretKey = netspayService.getSecureServiceProvider().getSKBProtectedDESede(dek);
			}catch (Exception e){
				NofLog.logException(LOGTAG, e);
			}
			
			// The same DEK goes to the server in hex, encrypted by CryptoUtil under the MAP public
			// key id, together with its KCV and that key id.
			String encryptedDEK = CryptoUtil.encryptDek(netspayService.getMapPublicKey().getId(), ByteUtils.bytesToHex(this.dek));
			rkRequest.setEncryptedDEK(encryptedDEK);
			rkRequest.setKcv(netspayService.getSecureServiceProvider().getKcvOfDek(this.secretKey));
			rkRequest.setMapPubKeyId(netspayService.getMapPublicKey().getId());


			Token token = new Token();
			token.setCardID(cardId);
			token.setIssuerID(issuerId);
			token.setTokenID(tokenId);

			// With a count of zero or less no request is sent; null is returned and onPostExecute
			// reports SDK_ERROR.
			if(tokenCount > 0)
			{
				// update server
				return sendSecureMessaging(rkRequest,MAPNofReplenishKeyResponse.class);
			}

		} catch (Exception e){
			// Any exception, including one raised by a missing card, is logged, and the null
			// result becomes an SDK_ERROR failure.
			NofLog.logException(LOGTAG, e);
		}

		return null;
	}


	@Override
	public void onPostExecute(Object response)
	{
		NofLog.logDebug(LOGTAG, "onPostExecute IN NOF ReplenishKeysTask for "+ cardId + " - " + issuerId + " - " + tokenId);
		// A null result covers both a skipped request and one that failed in doInBackground.
		if(response == null)
		{
			NofLog.logDebug(LOGTAG, "no replenish response");
			if(callback!=null)
				callback.failure("SDK_ERROR");
		}
		else{
			try{
				Gson gson = new Gson();
				MAPNofReplenishKeyResponse replenishKeyResponse = (MAPNofReplenishKeyResponse)response;
				NofLog.logDebug(LOGTAG, "Response for replenish key : " + gson.toJson(replenishKeyResponse));
				
				NetspayService netspayService = NetspayService.getInstance();
				if(replenishKeyResponse.getRespCode() != null)
				{
					// Only "00", compared case-insensitively, runs the storage path; "21" and
					// every other code go to the branches below.
					if(replenishKeyResponse.getRespCode().equalsIgnoreCase("00"))
					{

						NotificationRequest notificationRequest = new NotificationRequest("replenishKeyNotifyRequest");
						notificationRequest.addParameter("issuerID",issuerId);
						notificationRequest.addParameter("tokenID",replenishKeyResponse.getTokenId());
						notificationRequest.addParameter("statusCode","00");
						notificationRequest.addParameter("error","");

						notificationRequest.addParameter("cardID", replenishKeyResponse.getNofCardID());
						notificationRequest.addParameter("uid", replenishKeyResponse.getNofCardID());
						notificationRequest.addParameter("tokenID", "0");


						final ReplenishKeyResponse replenishKeyResponseLocal = new ReplenishKeyResponse();
						replenishKeyResponseLocal.setRespCode(replenishKeyResponse.getRespCode());
						replenishKeyResponseLocal.setIssuerID(issuerId);
						replenishKeyResponseLocal.setCardID(replenishKeyResponse.getNofCardID());
						replenishKeyResponseLocal.setTokenID(replenishKeyResponse.getTokenId());

						String key2 = KeyValueStore.getValue("DEK2");

						// A failure to load DEK2 here is only logged, unlike the reloads of DEK1
						// and DEK2 further down, whose exceptions reach the outer handlers and end
						// in failure("").
						if(key2==null){
							try{
								CardDataCipher.loadDekToCache("DEK2", (Object) KeyValueStore.DEFAULT_VALUE);
							}catch(SecureServiceProviderNotInitializedException e1){
								NofLog.logException("RKT0001", e1);
							}catch(SQLException e){
								NofLog.logException("RKT0002", e);
							} catch (DBNotInitialisedException e) {
								NofLog.logException("RKT0003", e);
							}
						}

						com.abl.nets.hcesdk.orm.database.NOFCardData nofCardData = null;

						nofCardData = DB.getInstance().getNOFCard(replenishKeyResponse.getNofCardID());
						NofLog.logDebug(LOGTAG, "NofCardData:"+nofCardData.toDebugString());

						List<Token> tokens = new ArrayList<Token>();

						// Wraps the key made in doInBackground; each TLV below passes through it,
						// paired with a cached DEK name, in CardDataCipher.decryptAndReEncrypt.
						DekWrapper dek = new DekWrapper();
						dek.init(this.secretKey, netspayService.getSecureServiceProvider());

						String dek1 = KeyValueStore.getValue("DEK1");
						if(dek1==null)
								CardDataCipher.loadDekToCache("DEK1", (Object) KeyValueStore.DEFAULT_VALUE);

						String dek2 = KeyValueStore.getValue("DEK2");
						if(dek2==null)
							CardDataCipher.loadDekToCache("DEK2", (Object) KeyValueStore.DEFAULT_VALUE);

						String firstServerKeyData = "";

						int idx = 0;

						List<String> tmpEncryptedOldTlvs = nofCardData.getWbkEncryptedTlv();
						List<String> tmpEncryptedNewTlvs = nofCardData.getTokenDataEncryptedTlv();
						// New server key data is appended to the card's existing lists, so earlier
						// entries are kept; a null list starts out empty.
						if(tmpEncryptedOldTlvs ==null)
							tmpEncryptedOldTlvs = new ArrayList<String>();
						if(tmpEncryptedNewTlvs ==null)
							tmpEncryptedNewTlvs = new ArrayList<String>();

						for(com.abl.netspay.host.message.Token replenishKeyResponseToken: replenishKeyResponse.getTokenData())
						{
							Token tk = new Token();
							tk.setCardID(replenishKeyResponseLocal.getCardID());
							tk.setIssuerID(issuerId);
							// Each server TLV is processed twice: once with DEK2 for the token
							// row, and once with DEK1 for the card's two TLV lists.
							tk.setEncryptedTLV(CardDataCipher.decryptAndReEncrypt(dek, "DEK2", replenishKeyResponseToken.getEncryptedTLV()));

							tk.setTlvSigm(replenishKeyResponseToken.getTLVSign());

							String serverKeyData = CardDataCipher.decryptAndReEncrypt(dek,"DEK1",replenishKeyResponseToken.getEncryptedTLV());

							tmpEncryptedOldTlvs.add(serverKeyData);
							tmpEncryptedNewTlvs.add(serverKeyData);

							// the card keeps the key data of the first token
							if(idx == 0)
								firstServerKeyData = serverKeyData;

							// Token IDs are the loop index, not the server's token id: three
							// returned tokens become "0", "1" and "2".
							tk.setTokenID(""+idx);
							tokens.add(tk);

							try
							{

								com.abl.nets.hcesdk.orm.database.TokenData tokenData = new com.abl.nets.hcesdk.orm.database.TokenData(tk);
								CardDataCipher.setTokenSaltAndHash(tokenData);
								NofLog.logDebug(LOGTAG,"replenish token data : "+tokenData.toString());
								// A token whose encrypted TLVs are null is not stored, but it
								// still appears in the list handed to the callback.
								if(tokenData.getEncryptedTLVs()!= null)
								{
									NofLog.logDebug(LOGTAG, "Create TokenData!");
									NofLog.logDebug(LOGTAG, "TokenData:"+tokenData.toString());
									DB.getInstance().createToken(tokenData);
								}
							}catch (SQLException e){
								NofLog.logError(LOGTAG, e.toString());
								// Rethrowing ends the loop; tokens saved so far stay in the
								// database, the card record is not updated, and the outer handler
								// reports failure(""). A DBNotInitialisedException is only logged,
								// and the loop moves on to the next token.
								throw e;
							} catch (DBNotInitialisedException e) {
								NofLog.logError(LOGTAG, e.toString());
							}

							idx++;
						}
						// Resets the card's counters after a replenish: current token "0",
						// transaction counter 0, maximum 1.
						nofCardData.setTokenID(""+0);
						nofCardData.setSdkTxnCounter(0);
						nofCardData.setSdkMaxCounter(1);
						nofCardData.setWbkEncryptedTlv(tmpEncryptedOldTlvs);
						nofCardData.setTokenDataEncryptedTlv(tmpEncryptedNewTlvs);

						// The card's own TLV changes only when a full batch arrived: with 5 tokens
						// per download, 5 returned tokens store the first token's key data, while
						// 4 leave it unchanged.
						if(replenishKeyResponse.getTokenData().size() == nofCardData.getNumberOfTokenPerDownload()) {
							NofLog.logDebug(LOGTAG, "setEncryptedTLVs : " + firstServerKeyData);
							nofCardData.setEncryptedTLVs(firstServerKeyData);
						}

						NofLog.logDebug(LOGTAG, "NOF CARD:"+nofCardData.toDebugString());
						DB.getInstance().updateNOFCardData(nofCardData);

						NofLog.logDebug(LOGTAG, "NOF CARD Updated!");
                        
						replenishKeyResponseLocal.setTokenData(tokens);

						// end success.
						if(callback == null){
							NofLog.logError(LOGTAG, "status call back is null");
						}
						if(callback!=null)
							callback.success(replenishKeyResponseLocal);
						return;
					}
					else if(replenishKeyResponse.getRespCode().equalsIgnoreCase("21")){
						// send max atc reached broadcast
						if(HceServiceHolder.getService() == null){
							NofLog.logError(LOGTAG, "Null hceapiservice, cannat send boradcast of max atc reached");
						}else if(HceServiceHolder.getService().getNotificationProcessor() == null){
							NofLog.logError(LOGTAG, "Null IntentService instance, cannat send boradcast of max atc reached");
						}else{
							NofLog.logError(LOGTAG, "Calling max ATC reached intent service..");
							HceServiceHolder.getService().getNotificationProcessor().sendMaxAtcBroadcast(replenishKeyResponse.getNofCardID());
						}
						if(callback!=null)
							callback.failure("max atc reached");
						return;
					}
					else{
						// unexpected response code
						NofLog.logError(LOGTAG, "Error code for replenish key response "+ replenishKeyResponse.getRespCode());
						// Any other code is passed to updateRespCode96 and then reported unchanged
						// as the failure value.
						updateRespCode96(replenishKeyResponse.getRespCode());
						if(callback!=null)
							callback.failure(replenishKeyResponse.getRespCode());
					}
				}else{
					// something is seemingly wrong since no respCode returned by the server
					NofLog.logError(LOGTAG, "no response code in replenish key response");
					if(callback!=null)
						callback.failure("SDK_ERROR");
				}
			}catch (ServiceNotInitializedException e) {
				NofLog.logError(LOGTAG, "ServiceNotInitializedException");
				if(callback!=null)
					callback.failure("");		
			}catch (SecureServiceProviderNotInitializedException e) {
				NofLog.logError(LOGTAG, "SecureServiceProviderNotInitializedException");
				if(callback!=null)
					callback.failure("");
			}catch (SQLException e) {
				NofLog.logError(LOGTAG, "SQLException");
				if(callback!=null)
					callback.failure("");
			} catch (DBNotInitialisedException e) {
				NofLog.logError(LOGTAG, "DBNotInitialisedException");
				if(callback!=null)
					callback.failure("");
			}
		}

		if(this.secretKey!=null)
			this.secretKey=null;
	}

}
