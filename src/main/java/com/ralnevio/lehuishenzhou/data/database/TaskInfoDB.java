/*
 * Keeps tasks awaiting publish in one SQLite table keyed by taskId, userId and tasktype together.
 * update, delete and queryObjByTaskId all address a row through WHERE and keys with those three
 * values. save overwrites a row, while update changes nothing when the row is absent.
 * updateUploadStatusToFailure rewrites every status 1 row at once, across all users.
 */
package com.ralnevio.lehuishenzhou.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevio.lehuishenzhou.data.entity.TaskInfoEntity;

/** 待发布任务表 */
public class TaskInfoDB extends SQLiteOpenHelper {
    private static final String TABLE = "task_info";
    private static final String WHERE = "taskId=? AND userId=? AND tasktype=?";
    private static TaskInfoDB instance;
    private final Context app;

    private TaskInfoDB(Context app) {
        super(app, "task_info.db", null, 1);
        this.app = app;
    }

    public static synchronized TaskInfoDB getInstance(Context context) {
        // Uses the same rule as ImgUploadDB: one helper per application context.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new TaskInfoDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indices 0 to 5 that queryObjByTaskId reads.
        db.execSQL("CREATE TABLE " + TABLE + " (taskId TEXT, userId TEXT, tasktype INTEGER, taskSubId TEXT,"
                + " taskInfo TEXT, taskStatus INTEGER, PRIMARY KEY (taskId, userId, tasktype))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 保存（发布时）任务，已有则覆盖 */
    public void save(TaskInfoEntity task) {
        // replace deletes any row with the same three key values and inserts the new one, so
        // saving twice keeps one row holding the latest values.
        getWritableDatabase().replace(TABLE, null, values(task));
    }

    public void update(TaskInfoEntity task) {
        getWritableDatabase().update(TABLE, values(task), WHERE, keys(task.getTaskId(), task.getUserId(), task.getTasktype()));
    }

    public void delete(TaskInfoEntity task) {
        getWritableDatabase().delete(TABLE, WHERE, keys(task.getTaskId(), task.getUserId(), task.getTasktype()));
    }

    public TaskInfoEntity queryObjByTaskId(String taskId, String userId, int tasktype) {
        Cursor c = getReadableDatabase().query(TABLE, null, WHERE, keys(taskId, userId, tasktype), null, null, null);
        try {
            // With no matching row this returns null, and finally still closes the cursor on that
            // early return.
            if (!c.moveToFirst()) {
                return null;
            }
            TaskInfoEntity task = new TaskInfoEntity();
            task.setTaskId(c.getString(0));
            task.setUserId(c.getString(1));
            task.setTasktype(c.getInt(2));
            task.setTaskSubId(c.getString(3));
            task.setTaskInfo(c.getString(4));
            task.setTaskStatus(c.getInt(5));
            return task;
        } finally {
            c.close();
        }
    }

    /** 服务停止时仍在发布中(1)的任务改为失败(3) */
    public void updateUploadStatusToFailure() {
        ContentValues cv = new ContentValues();
        cv.put("taskStatus", 3);
        // For example, rows with statuses 1, 2 and 3 end up as 3, 2 and 3.
        getWritableDatabase().update(TABLE, cv, "taskStatus=?", new String[]{"1"});
    }

    private static String[] keys(String taskId, String userId, int tasktype) {
        // tasktype is bound as text, but SQLite applies numeric affinity from the INTEGER column
        // to the compared value, so "2" still matches a stored 2.
        return new String[]{taskId, userId, String.valueOf(tasktype)};
    }

    private static ContentValues values(TaskInfoEntity task) {
        ContentValues cv = new ContentValues();
        cv.put("taskId", task.getTaskId());
        cv.put("userId", task.getUserId());
        cv.put("tasktype", task.getTasktype());
        cv.put("taskSubId", task.getTaskSubId());
        cv.put("taskInfo", task.getTaskInfo());
        cv.put("taskStatus", task.getTaskStatus());
        return cv;
    }
}
