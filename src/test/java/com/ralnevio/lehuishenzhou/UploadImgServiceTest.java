package com.ralnevio.lehuishenzhou;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.lehuishenzhou.core.http.HttpConfig;
import com.ralnevio.lehuishenzhou.data.database.ImgUploadDB;
import com.ralnevio.lehuishenzhou.data.database.TaskInfoDB;
import com.ralnevio.lehuishenzhou.data.entity.TaskInfoEntity;
import com.ralnevio.lehuishenzhou.data.entity.UploadItem;
import com.ralnevio.lehuishenzhou.service.UploadImgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadImgServiceTest extends AppTestBase {
    static final String IMG = "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_IMG";
    static final String TASK = "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<UploadItem> imgs = new ArrayList<>();
    private final List<UploadItem> tasks = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            (IMG.equals(intent.getAction()) ? imgs : tasks).add((UploadItem) intent.getSerializableExtra(intent.getAction() + "_DATA"));
        }
    };

    @Before
    public void listen() {
        IntentFilter filter = new IntentFilter(IMG);
        filter.addAction(TASK);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void stopListening() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    @Test
    public void uploadsEachPictureThenPublishes() throws Exception {
        TaskInfoEntity task = saveTask("t1", "red.png", "green.png");
        start(task);
        StringBuilder steps = new StringBuilder();
        for (UploadItem item : imgs) {
            steps.append(item.getTasksubId()).append(':').append(item.getStatus()).append('/').append(item.getLeftcount()).append(' ');
        }
        assertEquals("2:4/1 2:1/1 2:2/1 1:4/0 1:1/0 1:2/0 ", steps.toString());
        assertEquals(2, tasks.get(0).getStatus());
        assertEquals(5, tasks.get(0).getBean().add_jifen);
        assertEquals("发布成功,获得了5积分 1经验", ShadowToast.getTextOfLatestToast());
        assertNull(TaskInfoDB.getInstance(app).queryObjByTaskId("t1", "u1", 1));
        assertTrue(ImgUploadDB.getInstance(app).queryAllWithLoadFailureByTaskId("t1", 1).isEmpty());
        for (String pic : new String[]{"t1_0.png", "t1_1_s.png"}) {
            URL url = new URL(HttpConfig.serverUrl + "/photos/" + pic);
            assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
        }
    }

    @Test
    public void taskWithoutPicturesPublishesAtOnce() throws Exception {
        start(saveTask("t2"));
        assertTrue(imgs.isEmpty());
        assertEquals(2, tasks.get(0).getStatus());
        assertNull(TaskInfoDB.getInstance(app).queryObjByTaskId("t2", "u1", 1));
    }

    @Test
    public void failuresLeaveTheTaskFailed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFailed(saveTask("t3", "red.png"));
        shadowOf(cm).setActiveNetworkInfo(network);

        assertFailed(saveTask("t4", "missing.png"));
        assertEquals(3, imgs.get(imgs.size() - 1).getStatus());
        assertEquals(3, ImgUploadDB.getInstance(app).queryAllWithLoadFailureByTaskId("t4", 1).get(0).getUploadStatus());

        start(saveTask("t5"));
        assertFailed(saveTask("t5")); // 同一任务再次发布，服务器拒绝

        server.stop();
        assertFailed(saveTask("t6"));
    }

    @Test
    public void destroyFailsTasksStillUploading() throws Exception {
        TaskInfoEntity uploading = saveTask("t7");
        uploading.setTaskStatus(1);
        TaskInfoDB.getInstance(app).update(uploading);
        saveTask("t8");
        Robolectric.buildService(UploadImgService.class).create().destroy();
        assertEquals(3, TaskInfoDB.getInstance(app).queryObjByTaskId("t7", "u1", 1).getTaskStatus());
        assertEquals(0, TaskInfoDB.getInstance(app).queryObjByTaskId("t8", "u1", 1).getTaskStatus());
    }

    private void start(TaskInfoEntity task) {
        tasks.clear();
        Intent intent = new Intent(app, UploadImgService.class).putExtra("com.ralnevio.lehuishenzhou.INTNET_PARAM_DATA_TASKID", task);
        Robolectric.buildService(UploadImgService.class, intent).create().startCommand(0, 1);
        waitFor(() -> !tasks.isEmpty());
    }

    private void assertFailed(TaskInfoEntity task) {
        start(task);
        assertEquals(3, tasks.get(0).getStatus());
        assertEquals(3, TaskInfoDB.getInstance(app).queryObjByTaskId(task.getTaskId(), "u1", 1).getTaskStatus());
    }
}
