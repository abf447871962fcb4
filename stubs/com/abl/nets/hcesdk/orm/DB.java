// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): its card database (ORMLite over SQLite): NOF cards, tokens, transactions, public keys.
package com.abl.nets.hcesdk.orm;

import android.content.Context;

import com.abl.nets.hcesdk.exception.DBNotInitialisedException;
import com.abl.nets.hcesdk.model.CardAction;
import com.abl.nets.hcesdk.model.Transaction;
import com.abl.nets.hcesdk.orm.database.CardData;
import com.abl.nets.hcesdk.orm.database.NOFCardData;
import com.abl.nets.hcesdk.orm.database.NofTransactionData;
import com.abl.nets.hcesdk.orm.database.SystemParamData;
import com.abl.nets.hcesdk.orm.database.TokenData;
import com.abl.netspay.notification.NOFSalesNotification;
import com.abl.netspay.notification.SalesNotification;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DB {
    private static DB instance;

    private final DBHelper helper;
    final Dao<NOFCardData, Long> cards;
    final Dao<TokenData, Long> tokens;
    final Dao<NofTransactionData, Long> transactions;
    final Dao<SystemParamData, String> params;

    private DB(Context context) throws SQLException {
        helper = new DBHelper(context.getApplicationContext());
        cards = helper.getDao(NOFCardData.class);
        tokens = helper.getDao(TokenData.class);
        transactions = helper.getDao(NofTransactionData.class);
        params = helper.getDao(SystemParamData.class);
    }

    public static synchronized void init(Context context) throws SQLException {
        if (instance == null) {
            instance = new DB(context);
        }
    }

    public static DB getInstance() throws DBNotInitialisedException {
        if (instance == null) {
            throw new DBNotInitialisedException();
        }
        return instance;
    }

    /** Empties every table (the SDK's data wipe). */
    public void clear() throws SQLException {
        for (Class<?> table : DBHelper.TABLES) {
            TableUtils.clearTable(helper.getConnectionSource(), table);
        }
    }

    public DBHelper getDbHelper() {
        return helper;
    }

    private QueryBuilder<NOFCardData, Long> cardQuery(String issuerID, String cardID) throws SQLException {
        QueryBuilder<NOFCardData, Long> qb = cards.queryBuilder();
        qb.where().eq("issuerID", new SelectArg(issuerID)).and().eq("cardID", new SelectArg(cardID));
        return qb;
    }

    public ArrayList<CardData> getAllCards() throws SQLException {
        return new ArrayList<>(cards.queryForAll());
    }

    public List<CardData> getAllCardData() throws SQLException {
        return new ArrayList<>(cards.queryForAll());
    }

    /** Card rows are keyed by issuer and card; the token id a caller holds may be older than the row's. */
    public CardData getCard(String issuerID, String cardID, String tokenID) throws SQLException {
        return cardQuery(issuerID, cardID).queryForFirst();
    }

    public NOFCardData getNOFCard(String cardID) throws SQLException {
        return cards.queryBuilder().where().eq("cardID", new SelectArg(cardID)).queryForFirst();
    }

    public NOFCardData getNOFCard(String issuerID, String cardID) throws SQLException {
        return cardQuery(issuerID, cardID).queryForFirst();
    }

    public NOFCardData getNOFCard(String issuerID, String cardID, String tokenID) throws SQLException {
        return cardQuery(issuerID, cardID).queryForFirst();
    }

    /** The default card when it is active, otherwise the first active card. */
    public NOFCardData getActiveNOFCard() throws SQLException {
        try {
            String[] def = SystemParam.getDefaultCard();
            if (def != null) {
                NOFCardData card = getNOFCard(def[0], def[1]);
                if (card != null && "active".equalsIgnoreCase(card.getCardState())) {
                    return card;
                }
            }
        } catch (DBNotInitialisedException e) {
            // this instance exists, so the DB is initialised
        }
        return cards.queryBuilder().where().eq("cardState", new SelectArg("active")).queryForFirst();
    }

    public void createNOFCard(NOFCardData card) throws SQLException {
        cards.create(card);
    }

    /** Saves the card. A card whose counter has reached its maximum has used its current token (the oldest) up. */
    public void updateNOFCardData(NOFCardData card) throws SQLException {
        cards.update(card);
        TokenData used = card.getSdkTxnCounter() >= card.getSdkMaxCounter() ? getTokenData(card.getIssuerID(), card.getCardID()) : null;
        if (used != null) {
            tokens.delete(used);
        }
    }

    public void updateCardData(CardData card) throws SQLException {
        cards.update((NOFCardData) card);
    }

    public void updateCardStatus(CardAction action, String issuerID, String cardID) throws SQLException {
        if (action == CardAction.delete) {
            deleteAllCard(issuerID, cardID);
            return;
        }
        UpdateBuilder<NOFCardData, Long> ub = cards.updateBuilder();
        ub.updateColumnValue("cardState", new SelectArg(action == CardAction.resume ? "active" : "suspended"));
        ub.where().eq("issuerID", new SelectArg(issuerID)).and().eq("cardID", new SelectArg(cardID));
        ub.update();
    }

    public void deleteAllCard(String issuerID, String cardID) throws SQLException {
        deleteAllTokens(issuerID, cardID);
        DeleteBuilder<NOFCardData, Long> db = cards.deleteBuilder();
        db.where().eq("issuerID", new SelectArg(issuerID)).and().eq("cardID", new SelectArg(cardID));
        db.delete();
    }

    public int getNoOfKeys(String issuerID, String cardID, String tokenID) throws SQLException {
        return getTokenCount(issuerID, cardID);
    }

    public int getTokenCount(String issuerID, String cardID) throws SQLException {
        return (int) tokens.queryBuilder().where().eq("issuerID", new SelectArg(issuerID)).and().eq("cardID", new SelectArg(cardID)).countOf();
    }

    /** The oldest token of the card. */
    public TokenData getTokenData(String issuerID, String cardID) throws SQLException {
        QueryBuilder<TokenData, Long> qb = tokens.queryBuilder().orderBy("id", true);
        qb.where().eq("issuerID", new SelectArg(issuerID)).and().eq("cardID", new SelectArg(cardID));
        return qb.queryForFirst();
    }

    public List<TokenData> getAllTokenData() throws SQLException {
        return tokens.queryForAll();
    }

    public void createToken(TokenData token) throws SQLException {
        tokens.create(token);
    }

    public void updateTokenData(TokenData token) throws SQLException {
        tokens.update(token);
    }

    public void deleteAllTokens(String issuerID, String cardID) throws SQLException {
        DeleteBuilder<TokenData, Long> db = tokens.deleteBuilder();
        db.where().eq("issuerID", new SelectArg(issuerID)).and().eq("cardID", new SelectArg(cardID));
        db.delete();
    }

    public void saveNOFTransactionData(NofTransactionData data) throws SQLException {
        transactions.create(data);
    }

    public boolean updateNOFSalesNotification(NOFSalesNotification n) throws SQLException {
        return updateSalesNotification(n);
    }

    /** Sets the status of the stored transactions with the notification's card and STAN. */
    public boolean updateSalesNotification(SalesNotification n) throws SQLException {
        UpdateBuilder<NofTransactionData, Long> ub = transactions.updateBuilder();
        ub.updateColumnValue("status", new SelectArg(n.getStatus()));
        ub.where().eq("cardID", new SelectArg(n.getCardID())).and().eq("stan", new SelectArg(n.getStan()));
        return ub.update() > 0;
    }

    public ArrayList<Transaction> getAllTransactions(String nasct, int separateBy) throws SQLException {
        return toTransactions(transactions.queryBuilder().orderBy("id", false).where().eq("cardID", new SelectArg(nasct)).query(), separateBy);
    }

    public ArrayList<Transaction> getAllTransactions(int separateBy) throws SQLException {
        return toTransactions(transactions.queryBuilder().orderBy("id", false).query(), separateBy);
    }

    /** The newest rows first, at most separateBy of them when it is positive. */
    private static ArrayList<Transaction> toTransactions(List<NofTransactionData> rows, int separateBy) {
        ArrayList<Transaction> list = new ArrayList<>();
        for (NofTransactionData row : rows) {
            if (separateBy > 0 && list.size() == separateBy) {
                break;
            }
            Transaction t = new Transaction();
            t.cardID = row.getCardID();
            t.amount = row.getAmount();
            t.transDate = row.getTransDate();
            t.transTime = row.getTransTime();
            t.cardAcceptorName = row.getCardAcceptorName();
            t.status = row.getStatus();
            t.approvalCode = row.getApprovalCode();
            list.add(t);
        }
        return list;
    }

    public boolean savePublicKey(String id, String modulus, String exponent) {
        try {
            params.createOrUpdate(new SystemParamData("PUBLIC_KEY_" + id, modulus + "|" + exponent));
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
