package com.ralnevio.lehuishenzhou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ralnevio.lehuishenzhou.activity.find.FindMerchantMainActivity;
import com.ralnevio.lehuishenzhou.data.entity.TaskInfoEntity;
import com.ralnevio.lehuishenzhou.service.UploadImgService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** 启动示例（mvn -B test -Dtest=StartExample）：打开商户界面并截图，再上传并发布一个带两张图片的任务 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTestBase {
    @Test
    public void run() throws Exception {
        System.out.println("stand-in server at " + server.port());
        FindMerchantMainActivity activity = open(shop("{}"));
        list(activity).scrollBy(0, 900); // 头部下半和商品
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end); // 等商品图片
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/merchant.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/merchant.png");

        final boolean[] published = {false};
        IntentFilter filter = new IntentFilter(UploadImgServiceTest.IMG);
        filter.addAction(UploadImgServiceTest.TASK);
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println(intent.getAction() + ": " + intent.getSerializableExtra(intent.getAction() + "_DATA"));
                published[0] |= UploadImgServiceTest.TASK.equals(intent.getAction());
            }
        }, filter);
        TaskInfoEntity task = saveTask("demo", "red.png", "green.png");
        Robolectric.buildService(UploadImgService.class, new Intent(RuntimeEnvironment.getApplication(), UploadImgService.class)
                .putExtra("com.ralnevio.lehuishenzhou.INTNET_PARAM_DATA_TASKID", task)).create().startCommand(0, 1);
        waitFor(() -> published[0]);
    }
}
