// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): a named system parameter row.
package com.abl.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "system_param")
public class SystemParamData {
    @DatabaseField(id = true)
    public String name;
    @DatabaseField
    public String value;

    public SystemParamData() {
    }

    public SystemParamData(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
