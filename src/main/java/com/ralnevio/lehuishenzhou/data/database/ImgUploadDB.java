/*
 * Keeps task images in one SQLite table, reached through a single helper per application context.
 * save inserts a row and writes its generated id back into the entity, so later update calls can
 * match that row by id. Queries select a task's images by recordeId plus recordeType, and
 * deleteByTaskId removes them all.
 */
package com.ralnevio.lehuishenzhou.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevio.lehuishenzhou.data.entity.UploadImgEntity;

import java.util.ArrayList;
import java.util.List;

/** 任务图片表 */
public class ImgUploadDB extends SQLiteOpenHelper {
    private static final String TABLE = "img_upload";
    private static ImgUploadDB instance;
    private final Context app;

    private ImgUploadDB(Context app) {
        super(app, "img_upload.db", null, 1);
        this.app = app;
    }

    public static synchronized ImgUploadDB getInstance(Context context) {
        // A new helper is built when none exists or the given context's application context
        // differs from the stored one; synchronized keeps two threads from both creating one.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new ImgUploadDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indices 0 to 6 that queryAllWithLoadFailureByTaskId reads
        // back.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, recordeId TEXT,"
                + " recordeType INTEGER, localPic TEXT, serverPicUrl TEXT, serverThumbPicUrl TEXT, uploadStatus INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 保存（发布时）任务的一张图片，并记下它的 id */
    public void save(UploadImgEntity img) {
        // insert returns -1 on failure, which then becomes the id and matches no row in update.
        img.setId(getWritableDatabase().insert(TABLE, null, values(img)));
    }

    public void update(UploadImgEntity img) {
        // Matches by id only, so the entity must come from save or a query; AUTOINCREMENT ids
        // start at 1, so an unsaved id of 0 updates nothing.
        getWritableDatabase().update(TABLE, values(img), "id=?", new String[]{String.valueOf(img.getId())});
    }

    public void deleteByTaskId(String taskId, int type) {
        getWritableDatabase().delete(TABLE, "recordeId=? AND recordeType=?", new String[]{taskId, String.valueOf(type)});
    }

    /** 任务中还没上传成功的图片，按保存的顺序 */
    public List<UploadImgEntity> queryAllWithLoadFailureByTaskId(String taskId, int type) {
        List<UploadImgEntity> list = new ArrayList<>();
        // Anything but 2 counts as not yet uploaded: for rows with statuses 2, 3 and 1 the result
        // holds the second and third, in insert order through id.
        Cursor c = getReadableDatabase().query(TABLE, null, "recordeId=? AND recordeType=? AND uploadStatus<>2",
                new String[]{taskId, String.valueOf(type)}, null, null, "id");
        while (c.moveToNext()) {
            UploadImgEntity img = new UploadImgEntity();
            img.setId(c.getLong(0));
            img.setRecordeId(c.getString(1));
            img.setRecordeType(c.getInt(2));
            img.setLocalPic(c.getString(3));
            img.setServerPicUrl(c.getString(4));
            img.setServerThumbPicUrl(c.getString(5));
            img.setUploadStatus(c.getInt(6));
            list.add(img);
        }
        c.close();
        return list;
    }

    private static ContentValues values(UploadImgEntity img) {
        ContentValues cv = new ContentValues();
        cv.put("recordeId", img.getRecordeId());
        cv.put("recordeType", img.getRecordeType());
        cv.put("localPic", img.getLocalPic());
        cv.put("serverPicUrl", img.getServerPicUrl());
        cv.put("serverThumbPicUrl", img.getServerThumbPicUrl());
        cv.put("uploadStatus", img.getUploadStatus());
        return cv;
    }
}
