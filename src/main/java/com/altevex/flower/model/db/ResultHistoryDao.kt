/*
 * Stores the recognition history in one SQLite table. insertHistoryItem adds a row from a
 * ResultHistoryTableBean, and queryHistoryByType reads the rows of one type back as beans.
 * onCreate builds the table the first time the database is opened.
 */
package com.altevex.flower.model.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Saved recognitions in the app's SQLite database, one table of ResultHistoryTableBean rows.
 */
class ResultHistoryDao(context: Context?) :
    SQLiteOpenHelper(context, "result_history.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // id is assigned by SQLite and is never written by insertHistoryItem. It is the
        // tie-breaker of the order that queryHistoryByType uses.
        db.execSQL(
            "CREATE TABLE result_history (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "localPath TEXT, title TEXT, type INTEGER, result TEXT, time INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun insertHistoryItem(bean: ResultHistoryTableBean) {
        // writableDatabase opens the database, creating it when needed, before the insert. Each
        // call adds a new row, so saving the same bean twice stores two rows.
        writableDatabase.insert("result_history", null, ContentValues().apply {
            put("localPath", bean.localPath)
            put("title", bean.title)
            put("type", bean.type)
            put("result", bean.result)
            put("time", bean.time)
        })
    }

    /**
     * The rows of one type, newest first; rows saved in the same millisecond keep the order of
     * their insertion, newest first too.
     */
    fun queryHistoryByType(type: Int): MutableList<ResultHistoryTableBean> {
        val list = mutableListOf<ResultHistoryTableBean>()
        // The type is bound as a string argument for the ? placeholder; SQLite compares it with
        // the INTEGER column, so a type of -1 matches rows saved with -1.
        readableDatabase.query(
            "result_history", null, "type = ?", arrayOf(type.toString()),
            null, null, "time DESC, id DESC"
        ).use {
            // Columns are looked up by name, so the order of columns in the table does not matter.
            // use closes the cursor even when a read throws.
            while (it.moveToNext()) {
                list.add(ResultHistoryTableBean().apply {
                    localPath = it.getString(it.getColumnIndexOrThrow("localPath"))
                    title = it.getString(it.getColumnIndexOrThrow("title"))
                    this.type = it.getInt(it.getColumnIndexOrThrow("type"))
                    result = it.getString(it.getColumnIndexOrThrow("result"))
                    time = it.getLong(it.getColumnIndexOrThrow("time"))
                })
            }
        }
        // A type with no rows gives an empty list, not null.
        return list
    }
}
