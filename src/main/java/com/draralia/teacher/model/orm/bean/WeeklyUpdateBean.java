package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table for weekly updates kept on the device. DAOHelper creates and drops it; nothing reads or
 * writes rows yet, so it holds only its key.
 */
@DatabaseTable(tableName = "Table_Weekly_Update")
public class WeeklyUpdateBean {

    //自增主键
    @DatabaseField(generatedId = true)
    private int id;
}
