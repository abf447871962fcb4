/*
 * Process-wide access to card records in the local database and in device preferences. initialize
 * must run before getInstance, which otherwise throws ServiceNotInitializedException; the instance
 * keeps the first Context it was given. Most queries turn DB.getInstance results into SDK model
 * objects and swallow SQL and not-initialised errors into null, 0 or -1; setActiveCard and
 * updateCardState throw them instead. The active card is stored in SystemParam as an issuer, card
 * and token triple, and setActiveCard writes it only for an active card that has keys.
 * updateCardState writes the new status and, when a notifier is registered, sends a
 * lifecycleUpdateRequest from a background task.
 */
package com.quamera.nofsdk.card;

import android.content.Context;
import android.os.AsyncTask;

import com.abl.nets.hcesdk.callback.StatusCallback;
import com.abl.nets.hcesdk.exception.DBNotInitialisedException;
import com.abl.nets.hcesdk.exception.InvalidTokenException;
import com.abl.nets.hcesdk.exception.NoActiveCardException;
import com.abl.nets.hcesdk.exception.NoMoreTokenException;
import com.abl.nets.hcesdk.exception.ServiceNotInitializedException;
import com.abl.nets.hcesdk.model.Card;
import com.abl.nets.hcesdk.model.CardAction;
import com.abl.nets.hcesdk.model.NofCard;
import com.abl.nets.hcesdk.model.NotificationRequest;
import com.abl.nets.hcesdk.model.NotificationResponse;
import com.abl.nets.hcesdk.model.Token;
import com.abl.nets.hcesdk.model.Transaction;
import com.abl.nets.hcesdk.orm.DB;
import com.abl.nets.hcesdk.orm.SystemParam;
import com.abl.nets.hcesdk.orm.database.CardData;
import com.abl.nets.hcesdk.orm.database.NOFCardData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages the cards. An active card can only be set when it has at least
 * one key; only one card is active at a given time.
 */

public class CardManager {
	/**
	 * Set by the first initialize call; getInstance reads it.
	 */
	public static CardManager SINGLETON;
	public Context context;
	public static String LOGTAG = "com.quamera.nofsdk.o.d";
	/**
	 * Preference group name passed to ByteUtils for the card-to-issuer mapping.
	 */
	public static String CARD_ISSUER_MAP = "CARD_ISSUER_MAP";
	/**
	 * Integer codes that updateCardState passes to callback.failure, unlike the string arguments
	 * used elsewhere.
	 */
	public static final int STATE_UNCHANGED = 3;
	public static final int NO_CARD_FOUND = 2;
	public static final int GENERAL_ERROR = 1;
	
	
	/**
	 * 
	 * @throws ServiceNotInitializedException
	 */
	static public CardManager getInstance() throws ServiceNotInitializedException {
		// Never creates the instance itself, so initialize must have run first.
		if (SINGLETON == null)
			throw new ServiceNotInitializedException();
		else
			return SINGLETON;
	}
	
	/**
	 * Only the first call constructs; later calls return the existing instance and ignore their
	 * Context.
	 */
	static public CardManager initialize(Context context) {
		if (SINGLETON == null)
			SINGLETON = new CardManager(context);
		return SINGLETON;
	}
	
	public CardManager(Context context) {
		this.context = context;
	}
	
	/**
	 * An SQL error, an uninitialised DB and a null result from the DB all give null; an empty
	 * table gives an empty list.
	 */
	public List<Card> getAllCards()  {
		try {
			java.util.ArrayList<CardData> cards = DB.getInstance().getAllCards();
			if (cards != null) {
				List<Card> allCards = new ArrayList<Card>();
				for (CardData card : cards) {
					allCards.add(new Card(card));
				}
				return allCards;
			} else
				return null;
		} catch (SQLException e) {
			NofLog.logError(LOGTAG , "SQL Exception "+e.getMessage());
			return null;
		} catch (DBNotInitialisedException e) {
			NofLog.logError(LOGTAG , "DB Not initialised exception");
			return null;
		}
		
	}
	
	public ArrayList<Transaction> getAllTransactions(String NASCT, int separeteBy) {
		// A null or empty NASCT returns null without touching the database; separeteBy is passed
		// through unchanged.
		if (NASCT == null || NASCT.isEmpty())
			return null;
		else {
			try {
				ArrayList<Transaction> txns = DB.getInstance().getAllTransactions(NASCT, separeteBy); 
				return txns;
			} catch (DBNotInitialisedException e) {
				NofLog.logError(LOGTAG, "DB not initialised");
				return null;
			} catch (SQLException e) {
				NofLog.logError(LOGTAG, "SQL Exception");
				return null;
			}
		}
	}
	
	/*
	 * Returns a card from the token
	 */
	public Card getCard(Token token) throws InvalidTokenException {
		if (token == null)
			throw new InvalidTokenException();
		else {
			CardData cardData = null;
			try {
				cardData = DB.getInstance().getCard(
						token.getIssuerID(),
						token.getCardID(),
						token.getTokenID());
				// A missing row and a database error both return null, so callers cannot tell them
				// apart.
				if (cardData == null)
					return null;
				else
					return new Card(cardData);
			} catch (SQLException e) {
				return null;
			} catch (DBNotInitialisedException e) {
				return null;
			}
						
		}
	}
	
	public int getDefaultNumTokensPerDownload(Token token) throws InvalidTokenException {
		if (token == null)
			throw new InvalidTokenException();
		else {
			CardData cardData = null;
			try {
				cardData = DB.getInstance().getCard(
						token.getIssuerID(),
						token.getCardID(),
						token.getTokenID());
				if (cardData == null)
					return 0;
				else {
					int tokenCount = cardData.getNumberOfTokenPerDownload();
					// Non-positive counts clamp to zero, e.g. a stored -5 gives 0 and 10 gives 10;
					// a missing row or DB error also gives 0.
					return tokenCount > 0 ? tokenCount : 0;
				}
			} catch (SQLException e) {
				return 0;
			} catch (DBNotInitialisedException e) {
				return 0;
			}
						
		}
		
	}
	
	/*
	 * Returns the token keys count from a specific token
	 */
	public int getTokenKeysCount(String issuerID, String cardID, String tokenID) {
		// The key count comes from the DB as is. A DB error returns -1 so callers can tell it
		// apart from zero keys.
		int numKeys = 0;
		try {
			numKeys = DB.getInstance().getNoOfKeys(issuerID,cardID,tokenID);
			return numKeys;
		} catch (DBNotInitialisedException e) {
			NofLog.logError(LOGTAG, "DB not initialised");
			return -1;
		} catch (SQLException e) {
			NofLog.logError(LOGTAG, "SQL Excepion");
			return -1;
		}
	}
	
	
	/*
	 * Returns the default card data
	 */
	private CardData getDefaultCardFromParam() {
		String[] cardToken = null; // [issuerID,CardId,TokenId]
		try {
			// The array is read as index 0 issuer, 1 card, 2 token and handed straight to the card
			// lookup.
			cardToken = SystemParam.getDefaultCard();
			
			if (cardToken == null)
				return null;
			else {
				CardData cardData = DB.getInstance().getCard(cardToken[0], cardToken[1], cardToken[2]);
				return cardData;
			}
						
		} catch (DBNotInitialisedException e) {
			return null;
		} catch (SQLException e) {
			return null;
		}
	}
	/*
	 * Returns the default card as a Token
	 */
	public Token getActiveCard() throws NoActiveCardException {
		// The returned Token carries only the three IDs of the default card.
		CardData cardData = this.getDefaultCardFromParam();
		if (cardData == null)
			throw new NoActiveCardException();
		else {
			Token token = new Token();
			token.setIssuerID(cardData.getIssuerID());
			token.setCardID(cardData.getCardID());
			token.setTokenID(cardData.getTokenID());
			return token;
		}
	}
	
	
		
	/*
	 * Activates the card. Schedules a token replenishment and throws
	 * NoMoreTokenException when the card has no key.
	 */
	public void setActiveCard(Token token) throws SQLException, DBNotInitialisedException, NoMoreTokenException, NoActiveCardException {
		if (token == null)
			throw new NoActiveCardException();
		else {
			// 1. gets the card
			CardData cardData = DB.getInstance().getCard(
					token.getIssuerID(),
					token.getCardID(),
					token.getTokenID());
			 
			// 2. gets the number of key-luk
			int numKeys = DB.getInstance().getNoOfKeys(
					token.getIssuerID(),
					token.getCardID(),
					token.getTokenID());
			
			// 3. activates the card if active and there is a token
			if (cardData != null) {
				// A null card state counts as not active, as in
				// activeCardValidForProcessing.
				if ("active".equalsIgnoreCase(cardData.getCardState())) {
					// With no keys, replenishment is scheduled and a no-op completion callback
					// registered, then the method throws; the default card is left unchanged.
					if (numKeys <= 0) {
						ReplenishTokenJob job = new ReplenishTokenJob(cardData, null);
						JobScheduler.schedule(ReplenishTokenJob.class.getName(), job);
						JobScheduler.setCallback(new JobScheduler.JobCallback() {
							
							@Override
							public void onComplete() {
								
							}
						});
						throw new NoMoreTokenException();
					}
					// Reached only for an active card with at least one key, so the stored default
					// always meets that rule when set here.
					SystemParam.setDefaultCard(
							token.getIssuerID(),
							token.getCardID(),
							token.getTokenID());
				} else 
					throw new NoActiveCardException();
			} else {
				throw new NoActiveCardException();
			}
		}
		
	}
	
	/**
	 * A card is valid for processing if it is active and has at least one key
	 */
	public boolean activeCardValidForProcessing() {
		// Each check fails with false in turn: no default card, no state, state not active
		// (ignoring case), then fewer than one key or a DB error.
		CardData card = this.getDefaultCardFromParam();
		if (card == null) {
			NofLog.logError(LOGTAG, "card data is null");
			return false;
		}
		if (card.getCardState() == null) {
			NofLog.logError(LOGTAG, "No card state");
			return false;
		}
		if (!card.getCardState().equalsIgnoreCase("active")) {
			NofLog.logError(LOGTAG, "card data is not active");
			return false;
		}
		try {
			if (DB.getInstance().getNoOfKeys(
					card.getIssuerID(),
					card.getCardID(),
					card.getTokenID()) >= 1)
				return true;
			else
				return false;
		} catch (DBNotInitialisedException e) {
			return false;
		} catch (SQLException e) {
			return false;
		}
			
	}
	
	/**
	 * Stores the issuer under the card ID key, so a later call for the same card overwrites it.
	 */
	public void setCardIssuerMap(String cardID, String issuerID) {
		ByteUtils.writePreference(this.context, CARD_ISSUER_MAP, cardID, issuerID);
	}
	
	public String getIssuerOfCard(String cardID) {
		// Returns null when no issuer was stored for the card.
		return ByteUtils.readPreference(this.context, CARD_ISSUER_MAP, cardID, null);
	}

	/**
	 * Null issuer or card ID reports failure with an empty string. Resume on an active card or
	 * suspend on a suspended one reports STATE_UNCHANGED without writing. A null card state counts
	 * as neither.
	 */
	public void updateCardState(String issuerID,final String cardID, String tokenID, final String loginID, final CardAction action, final StatusCallback callback) throws DBNotInitialisedException, SQLException {
		if (issuerID == null || cardID == null) {
			NofLog.logDebug(LOGTAG, "issuer or cardID is null");
			callback.failure("");
		}
		else {
			// The lookup uses tokenID, but the status update below uses only issuer and card.
			CardData cardData = DB.getInstance().getCard(issuerID, cardID, tokenID);
			if (cardData == null) {
				NofLog.logDebug(LOGTAG, "cardData is null");
				callback.failure(NO_CARD_FOUND);
				return;
			}
			else {
				NofLog.logDebug(LOGTAG, "card state: " + cardData.getCardState());
			}
			// check if state changed first
			if ("active".equalsIgnoreCase(cardData.getCardState()) && action == CardAction.resume) {
				callback.failure(STATE_UNCHANGED);
				return;
			}
			if ("suspended".equalsIgnoreCase(cardData.getCardState()) && action == CardAction.suspend) {
				callback.failure(STATE_UNCHANGED);
				return;
			}

			// Any other state and action pair, such as suspended with resume, reaches this write.
			DB.getInstance().updateCardStatus(action, issuerID, cardID);
			// Without a notifier the status is still written and success reported; only the
			// outgoing notification is skipped.
			if (HceServiceHolder.INSTANCE.notifier != null) {
				// Sending runs on an AsyncTask, and its outcome is only logged. It cannot change
				// what the caller's callback received.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						NotificationRequest request = new NotificationRequest("lifecycleUpdateRequest");
				    	request.addParameter("issuerID", issuerID);
				    	request.addParameter("cardID", cardID);
			    		request.addParameter("loginID", loginID);
			    		// The new state is sent as the action's name, e.g. "suspend" or "resume".
			    		request.addParameter("cardState", action.toString());
			    		HceServiceHolder.INSTANCE.notifier.send(request, new StatusCallback() {
			    			
			    			@Override
			    			public void success(Object arg) {
			    				NotificationResponse response = (NotificationResponse) arg;
			    				NofLog.logDebug(LOGTAG, "Successul notification of card update");
			    			}

			    			@Override
			    			public void failure(Object arg) {
			    				@SuppressWarnings("unused")
								String errorMsg = (String) arg;
			    				NofLog.logError(LOGTAG, "Failed to notify the change in card lifecycle");
			    			}
			    		});
			    		return null;
					}
					
				}.execute();
			}
			
			// Reported right after the write, before the background notification finishes.
			callback.success("00");
		}
	}
	
	/**
	 * Looks the card up by card ID alone; the overload below also matches the issuer.
	 */
	public NofCard getNofCard(String cardID) {
		if (cardID != null)
			try {
				NOFCardData cardData = DB.getInstance().getNOFCard(cardID);
				return new NofCard(cardData);
			} catch (SQLException e) {
				return null;
			} catch (DBNotInitialisedException e) {
				return null;
			}
		
		else 
			return null;
	}
	
	public NofCard getNofCard(String issuerID, String cardID) {
		if (issuerID != null && cardID != null) {
			try {
				NOFCardData cardData = DB.getInstance().getNOFCard(issuerID, cardID);
				return new NofCard(cardData);
			} catch (SQLException e) {
				return null;
			} catch (DBNotInitialisedException e) {
				return null;
			}
		} else 
			return null;
	}

	/**
	 * Returns transactions without the NASCT filter used by the other overload.
	 */
	public ArrayList<Transaction> getAllTransactions(int separateBy) {
		try {
			return DB.getInstance().getAllTransactions(separateBy);
		} catch (DBNotInitialisedException e) {
			NofLog.logError(LOGTAG, "DB not initialised");
			return null;
		} catch (SQLException e) {
			NofLog.logError(LOGTAG, "SQL Exception");
			return null;
		}
	}
}
