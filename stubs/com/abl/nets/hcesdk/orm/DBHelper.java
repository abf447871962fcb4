// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): its SQLite helper, creating the card, token, transaction and parameter tables.
package com.abl.nets.hcesdk.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.abl.nets.hcesdk.orm.database.NOFCardData;
import com.abl.nets.hcesdk.orm.database.NofTransactionData;
import com.abl.nets.hcesdk.orm.database.SystemParamData;
import com.abl.nets.hcesdk.orm.database.TokenData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    static final Class<?>[] TABLES = {NOFCardData.class, TokenData.class, NofTransactionData.class, SystemParamData.class};

    DBHelper(Context context) {
        super(context, "nofsdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(source, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
    }
}
