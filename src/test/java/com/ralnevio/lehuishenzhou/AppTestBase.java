/*
 * Base for Robolectric tests of the merchant screen against a local stub server. Each test gets a
 * fresh server, and HttpConfig.serverUrl points at it before the test body runs, so HttpHelper and
 * UploadImgTask calls go there. waitFor pumps the main looper so background results reach the UI.
 * shop builds a shop from default JSON plus overrides, and open starts the activity and waits for
 * the first product page. saveTask stores a task and its images in the app databases.
 */
package com.ralnevio.lehuishenzhou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralnevio.lehuishenzhou.activity.find.FindMerchantMainActivity;
import com.ralnevio.lehuishenzhou.core.http.HttpConfig;
import com.ralnevio.lehuishenzhou.data.database.ImgUploadDB;
import com.ralnevio.lehuishenzhou.data.database.TaskInfoDB;
import com.ralnevio.lehuishenzhou.data.entity.TaskInfoEntity;
import com.ralnevio.lehuishenzhou.data.entity.UploadImgEntity;
import com.ralnevio.lehuishenzhou.data.find.FindBusinessShop;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 启动替身服务器，按商户列表的方式打开商户界面 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void startServer() {
        // start is given 0 and the URL below reads server.port(), so the port in use is read back
        // rather than fixed.
        server = AppServer.start(0);
        // serverUrl is static, so every request made during the test goes to this server.
        HttpConfig.serverUrl = "http://127.0.0.1:" + server.port();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 让主线程处理后台线程交来的结果，直到 done 成立 */
    public static void waitFor(BooleanSupplier done) {
        // Ten-second limit. Each round idles the main looper for 20 ms, checks done, then sleeps
        // 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs main-looper tasks due within the next 20 ms, including results posted from
            // HttpHelper's threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // Fails with timed out once the deadline passes without done holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 商户列表交来的商户（JSON 中的 PHOTOS 为替身服务器的图片地址） */
    public static FindBusinessShop shop(String json) {
        // PHOTOS is replaced by serverUrl plus /photos, so image addresses point at the stub
        // server; this depends on the serverUrl set by startServer.
        String base = "{'shopid':'1001','userid':'owner1','nickname':'乐惠小店','logoImage':'PHOTOS/red.png',"
                + "'images':['PHOTOS/red.png','PHOTOS/green.png','PHOTOS/blue.png'],'collect_flag':'0',"
                + "'from_time':'09:00','to_time':'21:00','rest_from':'12:00','rest_to':'13:30','address':'南山区科技园',"
                + "'latitude':'22.54','longitude':'113.95','phone':'075512345678','description':'本地特产',"
                + "'outid':88,'outprod_count':12,'clerk_cnt':2,'wifi':0,"
                + "'wifilist':[{'ssid':'shop-wifi','password':'12345678'},{'ssid':'guest'}],"
                + "'coupons':{'t':10,'g':3,'u':7},'lucks':{'t':5,'g':2,'u':3},"
                + "'deduct':[{'cost':100,'money':20},{'cost':200.5,'money':50}],'give':[{'cost':50,'name':'可乐','count':1}],"
                + "'mreturn':[{'cost':100,'money':5,'max_money':20}]}";
        Gson gson = new Gson();
        JsonObject shop = gson.fromJson(base.replace("PHOTOS", HttpConfig.serverUrl + "/photos"), JsonObject.class);
        // Each top-level key of json replaces or adds that key in the defaults, and nested values
        // are replaced whole, not merged. For example, {'wifi':1} changes only wifi.
        for (Map.Entry<String, JsonElement> e : gson.fromJson(json, JsonObject.class).entrySet()) {
            shop.add(e.getKey(), e.getValue());
        }
        return gson.fromJson(shop, FindBusinessShop.class);
    }

    /** 打开商户界面并等第一页商品 */
    public static FindMerchantMainActivity open(FindBusinessShop shop) {
        // The shop id and the whole shop go in as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindMerchantMainActivity.class)
                .putExtra("merchant_id", shop.shopid).putExtra("merchant_data", shop);
        FindMerchantMainActivity activity = Robolectric.buildActivity(FindMerchantMainActivity.class, intent).setup().get();
        // Returns once the list holds more than one row or a toast has appeared; otherwise waitFor
        // fails on timeout.
        waitFor(() -> list(activity).getAdapter().getItemCount() > 1 || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /** 发布时保存任务和它的图片（pics 为替身服务器 data/photos 中的文件，不存在的文件名也照样保存） */
    public static TaskInfoEntity saveTask(String taskId, String... pics) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        TaskInfoEntity task = new TaskInfoEntity();
        task.setTaskId(taskId);
        task.setUserId("u1");
        task.setTasktype(1);
        task.setTaskInfo("晒单 " + taskId);
        TaskInfoDB.getInstance(app).save(task);
        // Picture i gets a local copy named taskId_pic in the cache folder and server names
        // taskId_i.png and taskId_i_s.png. Task t1 with a.png and b.png gives t1_a.png, t1_0.png
        // and t1_0_s.png, then t1_b.png, t1_1.png and t1_1_s.png.
        for (int i = 0; i < pics.length; i++) {
            File local = new File(app.getCacheDir(), taskId + "_" + pics[i]);
            // The relative path resolves against the test run's working directory.
            Path photo = Paths.get("stubs/stub/data/photos", pics[i]);
            // A stub photo that is absent is not copied, so the saved local path has no file, and
            // UploadImgTask returns null for it if it is uploaded.
            if (Files.exists(photo)) {
                // Files.copy throws when the target already exists, so reusing a taskId and
                // picture name against the same cache folder fails.
                Files.copy(photo, local.toPath());
            }
            UploadImgEntity img = new UploadImgEntity();
            img.setRecordeId(taskId);
            img.setRecordeType(1);
            img.setLocalPic(local.getPath());
            img.setServerPicUrl(taskId + "_" + i + ".png");
            img.setServerThumbPicUrl(taskId + "_" + i + "_s.png");
            ImgUploadDB.getInstance(app).save(img);
        }
        return task;
    }

    public static RecyclerView list(Activity activity) {
        // Takes the first child of the orderListView container as the RecyclerView;
        // AutoRefreshLayout adds its RecyclerView as its only child.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.orderListView)).getChildAt(0);
    }

    public static String text(Activity activity, int id) {
        // Throws if the view with this id is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
