// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): named parameters of its database (salt, wrapped keys, dates, default card).
package com.abl.nets.hcesdk.orm;

import com.abl.nets.hcesdk.exception.DBNotInitialisedException;
import com.abl.nets.hcesdk.orm.database.SystemParamData;

import java.sql.SQLException;
import java.util.Date;

public class SystemParam {

    private static String get(String name) throws DBNotInitialisedException, SQLException {
        SystemParamData row = DB.getInstance().params.queryForId(name);
        return row == null ? null : row.value;
    }

    private static void set(String name, String value) throws DBNotInitialisedException, SQLException {
        DB.getInstance().params.createOrUpdate(new SystemParamData(name, value));
    }

    public static String getSalt() throws DBNotInitialisedException, SQLException {
        return get("SALT");
    }

    public static void setSalt(String salt) throws DBNotInitialisedException, SQLException {
        set("SALT", salt);
    }

    public static String getKEK() throws DBNotInitialisedException, SQLException {
        return get("KEK");
    }

    public static void setKEK(String kek) throws DBNotInitialisedException, SQLException {
        set("KEK", kek);
    }

    public static String getEncryptedDEK1() throws DBNotInitialisedException, SQLException {
        return get("DEK1");
    }

    public static void setEncryptedDEK1(String v) throws DBNotInitialisedException, SQLException {
        set("DEK1", v);
    }

    public static String getEncryptedDEK2() throws DBNotInitialisedException, SQLException {
        return get("DEK2");
    }

    public static void setEncryptedDEK2(String v) throws DBNotInitialisedException, SQLException {
        set("DEK2", v);
    }

    public static String getEncryptedDEK1Backup() throws DBNotInitialisedException, SQLException {
        return get("DEK1_BACKUP");
    }

    public static void setEncryptedDEK1Backup(String v) throws DBNotInitialisedException, SQLException {
        set("DEK1_BACKUP", v);
    }

    public static String getEncryptedDEK2Backup() throws DBNotInitialisedException, SQLException {
        return get("DEK2_BACKUP");
    }

    public static void setEncryptedDEK2Backup(String v) throws DBNotInitialisedException, SQLException {
        set("DEK2_BACKUP", v);
    }

    public static Date getDateParameter(String name) throws DBNotInitialisedException, SQLException {
        String v = get(name);
        return v == null ? null : new Date(Long.parseLong(v));
    }

    public static void setDateParameter(String name, Date date) throws DBNotInitialisedException, SQLException {
        set(name, String.valueOf(date.getTime()));
    }

    /** [issuerID, cardID, tokenID], or null when none is set. */
    public static String[] getDefaultCard() throws DBNotInitialisedException, SQLException {
        String v = get("DEFAULT_CARD");
        return v == null || v.isEmpty() ? null : v.split("\\|", -1);
    }

    public static void setDefaultCard(String issuerID, String cardID, String tokenID) throws DBNotInitialisedException, SQLException {
        set("DEFAULT_CARD", issuerID + "|" + cardID + "|" + tokenID);
    }
}
