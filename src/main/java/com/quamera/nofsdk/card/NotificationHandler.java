/*
 * Turns push message data maps into typed notification objects and applies lifecycle and sales
 * notifications to the card database. receive picks a concrete subclass from the messageType entry
 * and copies the map's fields into it, returning null when the map is null or empty, the type is
 * missing or empty, or the type is unknown. lifecycleNotification and salesNotification act on
 * such objects through DB.getInstance() and report the outcome through a StatusCallback; both do
 * nothing when given a null notification.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import com.abl.nets.hcesdk.callback.StatusCallback;
import com.abl.nets.hcesdk.exception.DBNotInitialisedException;
import com.abl.nets.hcesdk.model.CardAction;
import com.abl.nets.hcesdk.orm.DB;
import com.abl.nets.hcesdk.orm.database.CardData;
import com.abl.nets.hcesdk.orm.database.NofTransactionData;
import com.abl.netspay.notification.LifeCycleNotification;
import com.abl.netspay.notification.NOFSalesNotification;
import com.abl.netspay.notification.ReplenishKeyNotification;
import com.abl.netspay.notification.SalesNotification;
import com.abl.netspay.notification.UpdateCardNotification;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.Map;

/**
 * Common abstract class
 */
@SuppressWarnings({"rawtypes"})
public abstract class NotificationHandler {

    // Class.toString() gives "class " followed by the fully qualified name, and that text becomes
    // the log tag.
    public static final String LOGTAG = NotificationHandler.class.toString();

    public NotificationHandler() {
    }

    /**
     * this method validate before updating cardStatus against DB
     */
    public static void lifecycleNotification(LifeCycleNotification lifecycleNotification,
                                             StatusCallback callback) {
        // Acts only on resume, delete and suspend, and only when cardID, issuerID, tokenID and
        // action are all present and the card is found. Every other case, including a
        // DBNotInitialisedException or SQLException, ends in failure with an empty string; other
        // exceptions are not caught here. A null callback is allowed throughout.
        if (lifecycleNotification != null) {
            try {

                String cardID = lifecycleNotification.getCardID();
                String issuerID = lifecycleNotification.getIssuerID();
                String tokenID = lifecycleNotification.getTokenID();
                // An empty action fails the comparisons below, while empty IDs pass this check and
                // reach the lookup.
                String action = lifecycleNotification.getAction();

                if (cardID != null && issuerID != null && tokenID != null && action != null) {

                    if (action.equals(CardAction.resume.toString()) || action.equals(CardAction.delete.toString())
                            || action.equals(CardAction.suspend.toString())) {

                        // The lookup uses all three IDs, so a token that no longer matches the
                        // stored card counts as not found and fails.
                        CardData card = DB.getInstance().getCard(issuerID, cardID, tokenID);

                        if (card != null) {

                            if (action.equals(CardAction.delete.toString())) {

                                // Deletion is keyed by issuer and card ID only, unlike the lookup,
                                // and the callback gets the literal "deleted" instead of a state.
                                DB.getInstance().deleteAllCard(issuerID, cardID);

                                if (callback != null) {
                                    callback.success("deleted");
                                }
                            } else {

                                // The new state is set on the card object first and only becomes
                                // durable through updateCardData below; success receives the state
                                // read back from the object.
                                if (action.equals(CardAction.resume.toString())) {
                                    card.setCardState("active");
                                } else if (action.equals(CardAction.suspend.toString())) {
                                    card.setCardState("suspended");
                                }

                                DB.getInstance().updateCardData(card);

                                if (callback != null) {
                                    callback.success(card.getCardState());
                                }
                            }
                        } else if (callback != null) {
                            callback.failure("");
                        }

                    } else if (callback != null) {
                        callback.failure("");
                    }
                } else if (callback != null) {
                    callback.failure("");
                }

            } catch (DBNotInitialisedException e) {
                Log.e(LOGTAG, e.toString());
                // Database failures get the same empty failure string as validation failures, so
                // callers cannot tell them apart by the value.
                if (callback != null) {
                    callback.failure("");
                }
            } catch (SQLException e) {
                Log.e(LOGTAG, e.toString());
                if (callback != null) {
                    callback.failure("");
                }
            }
        }
    }

    // Dispatches on messageType: lifecycleNotify, replenishKeyNotify and updateCardNotify carry
    // version and the three IDs (lifecycle also action), salesNotify and reversalNotify share
    // SalesNotification, and nofSalesNotify and nofReversalNotify use NOFSalesNotification with
    // the same sales fields. Missing map keys become null fields, since Map.get returns null for
    // them. The whole map is converted to JSON for the debug log on every non-null call.
    public static NotificationHandler receive(Map<String, String> data) {
        NotificationHandler notificationHandler = null;

        if (data != null) {
            Gson gson = new Gson();
            NofLog.logDebug(LOGTAG, "received : " + gson.toJson(data));

            // An empty map is logged and yields null without reading messageType.
            if (!data.isEmpty()) {
                String messageType = data.get("messageType");

                if (messageType != null && !messageType.isEmpty()) {

                    if (messageType.equals("lifecycleNotify")) {

                        LifeCycleNotification lifeCycleNotification = new LifeCycleNotification();
                        lifeCycleNotification.setMessageType(messageType);
                        lifeCycleNotification.setVersion(data.get("version"));
                        lifeCycleNotification.setCardID(data.get("cardID"));
                        lifeCycleNotification.setIssuerID(data.get("issuerID"));
                        lifeCycleNotification.setTokenID(data.get("tokenID"));
                        lifeCycleNotification.setAction(data.get("action"));

                        notificationHandler = lifeCycleNotification;

                    } else if (messageType.equals("replenishKeyNotify")) {
                        ReplenishKeyNotification replenishKeyNotification = new ReplenishKeyNotification();
                        replenishKeyNotification.setMessageType(messageType);
                        replenishKeyNotification.setVersion(data.get("version"));
                        replenishKeyNotification.setCardID(data.get("cardID"));
                        replenishKeyNotification.setIssuerID(data.get("issuerID"));
                        replenishKeyNotification.setTokenID(data.get("tokenID"));

                        notificationHandler = replenishKeyNotification;

                    } else if (messageType.equals("salesNotify") || messageType.equals("reversalNotify")) {
                        SalesNotification salesNotification = new SalesNotification();
                        salesNotification.setMessageType(messageType);
                        salesNotification.setVersion(data.get("version"));
                        salesNotification.setCardID(data.get("cardID"));
                        salesNotification.setIssuerID(data.get("issuerID"));
                        salesNotification.setTokenID(data.get("tokenID"));
                        salesNotification.setAmount(data.get("amount"));
                        salesNotification.setTransDate(data.get("transDate"));
                        salesNotification.setTransTime(data.get("transTime"));
                        salesNotification.setCardAcceptorName(data.get("cardAcceptorName"));
                        salesNotification.setCardAcceptorLocation(data.get("cardAcceptorLocation"));
                        salesNotification.setStatus(data.get("status"));
                        salesNotification.setATC(data.get("atc"));
                        salesNotification.setApprovalCode(data.get("approvalCode"));
                        salesNotification.setStan(data.get("stan"));
                        // The map keys differ from the setter names here: terminalId feeds the
                        // terminal ID and respCode the response code.
                        salesNotification.setTerminalID(data.get("terminalId"));
                        salesNotification.setResponseCode(data.get("respCode"));

                        notificationHandler = salesNotification;
                        NofLog.logDebug(LOGTAG, "return SalesNotification");
                    } else if (messageType.equals("nofSalesNotify") || messageType.equals("nofReversalNotify")) {
                        // Built as NOFSalesNotification, the subtype salesNotification later
                        // checks to choose the NOF database path.
                        SalesNotification salesNotification = new NOFSalesNotification();
                        salesNotification.setMessageType(messageType);
                        salesNotification.setVersion(data.get("version"));
                        salesNotification.setCardID(data.get("cardID"));
                        salesNotification.setIssuerID(data.get("issuerID"));
                        salesNotification.setTokenID(data.get("tokenID"));
                        salesNotification.setAmount(data.get("amount"));
                        salesNotification.setTransDate(data.get("transDate"));
                        salesNotification.setTransTime(data.get("transTime"));
                        salesNotification.setCardAcceptorName(data.get("cardAcceptorName"));
                        salesNotification.setCardAcceptorLocation(data.get("cardAcceptorLocation"));
                        salesNotification.setStatus(data.get("status"));
                        salesNotification.setATC(data.get("atc"));
                        salesNotification.setApprovalCode(data.get("approvalCode"));
                        salesNotification.setStan(data.get("stan"));
                        salesNotification.setTerminalID(data.get("terminalId"));
                        salesNotification.setResponseCode(data.get("respCode"));

                        notificationHandler = salesNotification;
                        NofLog.logDebug(LOGTAG, "return SalesNotification");
                    } else if (messageType.equals("updateCardNotify")) {
                        UpdateCardNotification updateCardNotification = new UpdateCardNotification();
                        updateCardNotification.setMessageType(messageType);
                        updateCardNotification.setVersion(data.get("version"));
                        updateCardNotification.setCardID(data.get("cardID"));
                        updateCardNotification.setIssuerID(data.get("issuerID"));
                        updateCardNotification.setTokenID(data.get("tokenID"));

                        notificationHandler = updateCardNotification;

                    } else {
                        NofLog.logError(LOGTAG, "UNKNOWN message type! " + messageType);
                    }
                    // Also reached after an unknown type is logged, in which case the result is
                    // still null.
                    return notificationHandler;
                } else {
                    NofLog.logDebug(LOGTAG, "seems like message type is empty!!!");
                }
            } else {
                NofLog.logDebug(LOGTAG, "seems like data map is empty!!!");
            }
        }
        return notificationHandler;
    }


    /**
     * this method validate before updating cardStatus against DB
     */
    public static void salesNotification(SalesNotification salesNotification,
                                         StatusCallback<SalesNotification, String> callback) {
        // For a NOF notification the full record is saved first and then the NOF update runs; its
        // boolean is replaced by true, so only an exception leads to failure. Other notifications
        // succeed or fail on the result of updateSalesNotification. Any exception outside the
        // best-effort save is logged and reported as SDK_ERROR.
        NofLog.logDebug(LOGTAG, "salesNotification(SalesNotification notification, StatusCallback<SalesNotification, String> callback)");
        if (salesNotification != null) {

            try {

                boolean result = false;

                // isInstance matches NOFSalesNotification and any subclass of it, the same as
                // instanceof.
                if (NOFSalesNotification.class.isInstance(salesNotification)) {
                    //if this is NOF, then it's comprehensive transactions, insert all the data into the NofTransactionData table
                    try {

                        NofTransactionData nofTransactionData = new NofTransactionData((NOFSalesNotification) salesNotification);

                        DB.getInstance().saveNOFTransactionData(nofTransactionData);
                    } catch (Throwable throwable) {
                        // saving the transaction record is best effort
                    }
                    // Runs even when saving the record failed, since that failure was swallowed
                    // above.
                    result = DB.getInstance().updateNOFSalesNotification((NOFSalesNotification) salesNotification);

                    // NOF notifications count as handled even when nothing was updated
                    if (!result) {
                        result = true;
                    }
                } else {

                    result = DB.getInstance().updateSalesNotification(salesNotification);

                }

                if (result) {
                    NofLog.logDebug(LOGTAG, "update ok. Going to call success");
                    // On success the callback receives the same notification object that was
                    // passed in.
                    callback.success(salesNotification);
                } else {
                    NofLog.logDebug(LOGTAG, "update NOT ok. Going to call failure");
                    callback.failure("SDK_ERROR");
                }

            } catch (Exception e) {
                NofLog.logErrorWithCause(LOGTAG, "salesNotification update DB", e);

                if (callback != null) {
                    callback.failure("SDK_ERROR");
                }

            }
        }
    }


}
