/*
 * Uploads a task's pending images one at a time, then publishes the task to the server, keeping
 * the task and image rows in TaskInfoDB and ImgUploadDB up to date and reporting each step through
 * local broadcasts. A start intent supplies the task. uploadTask builds a stack of that task's
 * images in uploadStacks and starts the first UploadImgTask. Each successful image pops and starts
 * the next one, and when the stack is empty publishTask sends the publish request. The reply is
 * handled by MyHandler, which deletes the task's records on success or sets status 3 on failure. A
 * task whose key is already in uploadStacks is treated as in progress, so a repeated start for it
 * does nothing.
 */
package com.ralnevio.lehuishenzhou.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralnevio.lehuishenzhou.R;
import com.ralnevio.lehuishenzhou.config.Constant;
import com.ralnevio.lehuishenzhou.core.http.HttpConfig;
import com.ralnevio.lehuishenzhou.core.ui.ViewInject;
import com.ralnevio.lehuishenzhou.core.utils.NetUtil;
import com.ralnevio.lehuishenzhou.core.utils.OLog;
import com.ralnevio.lehuishenzhou.core.utils.StringUtils;
import com.ralnevio.lehuishenzhou.data.PublishSetBean;
import com.ralnevio.lehuishenzhou.data.database.ImgUploadDB;
import com.ralnevio.lehuishenzhou.data.database.TaskInfoDB;
import com.ralnevio.lehuishenzhou.data.entity.TaskInfoEntity;
import com.ralnevio.lehuishenzhou.data.entity.UploadImgEntity;
import com.ralnevio.lehuishenzhou.data.entity.UploadItem;
import com.ralnevio.lehuishenzhou.data.helper.HttpHelper;
import com.ralnevio.lehuishenzhou.data.helper.NetStatus;
import com.ralnevio.lehuishenzhou.data.helper.Param;
import com.ralnevio.lehuishenzhou.utils.UploadImgTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class UploadImgService extends Service {
    /**
     * Remaining images per task, keyed by taskId + "_" + tasktype. An entry exists only while that
     * task's images or publish request are in flight; every failure path and the publish reply
     * remove it.
     */
    private Map<String, Stack<UploadImgEntity>> uploadStacks = new HashMap<>();

    private LocalBroadcastManager broadcastManager;

    private Handler handler = new Handler();
    /**
     * Entry point for each start command; a null task, which comes from an intent without the task
     * extra, is ignored.
     */
    private void uploadTask(final TaskInfoEntity task) {
        if (task == null) {
            return;
        }
        // When offline, nothing is uploaded: the stored task is set to status 3 and a task
        // broadcast with status 3 is sent, so listeners can show it as failed.
        if (!NetUtil.isNetworkAvailable(this)) {
            TaskInfoEntity upTask = TaskInfoDB.getInstance(this)
                    .queryObjByTaskId(task.getTaskId(), task.getUserId(), task.getTasktype());
            if (upTask != null) {
                OLog.log("test", "更改任务发布状态");
                upTask.setTaskStatus(3);
                TaskInfoDB.getInstance(this).update(upTask);
                UploadItem statusItem = new UploadItem();
                statusItem.setUserId(upTask.getUserId());
                statusItem.setType(upTask.getTasktype());
                statusItem.setTaskId(upTask.getTaskId());
                statusItem.setStatus(3);
                sendBroadcast("com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK",
                        "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK_DATA", statusItem);
            }
            return;
        }
        // The same key format is used by onPreExecute, onResult and MyHandler, so the image
        // entities' recordeId/recordeType must match the task's id and type.
        Stack<UploadImgEntity> stack = uploadStacks.get(task.getTaskId() + "_" + task.getTasktype());
        // 栈里已有这个任务时不再处理
        if (stack == null) {
            // The task is read again from the database so the latest stored fields are used, not
            // the copy carried in the intent.
            TaskInfoEntity upTask = TaskInfoDB.getInstance(this)
                    .queryObjByTaskId(task.getTaskId(), task.getUserId(), task.getTasktype());
            if (upTask != null) {
                Log.d("test", "最新任务"+upTask.getTaskId()+"=="+upTask.getTaskInfo());
                // 将图片放到表格里传，如果表格为空，直接上传任务
                List<UploadImgEntity> imgList = ImgUploadDB.getInstance(UploadImgService.this)
                        .queryAllWithLoadFailureByTaskId(upTask.getTaskId(), upTask.getTasktype());
                // With no images to send, the task goes straight to publishing and no stack is
                // stored, so a second start before the reply arrives would publish again.
                if (imgList == null || imgList.isEmpty()) {
                    uploadStacks.remove(upTask.getTaskId() + "_" + upTask.getTasktype());
                    upTask.setTaskStatus(1);
                    TaskInfoDB.getInstance(this).update(upTask);
                    publishTask(upTask);
                } else {
                    // Images are pushed in query order, so the last one returned is uploaded
                    // first; for a list [a, b, c] the order is c, b, a.
                    stack = new Stack<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        stack.push(imgList.get(i));
                    }
                    uploadStacks.put(upTask.getTaskId() + "_" + upTask.getTasktype(), stack);
                    upTask.setTaskStatus(1);
                    TaskInfoDB.getInstance(this).update(upTask);
                    // The image is popped before its upload starts, so the stack size read in
                    // onPreExecute already excludes it; with three images, the first reports
                    // leftcount 2.
                    uploadImage(upTask, stack.pop());
                }
            }else{
                Log.d("test", "数据库中找不到任务="+task.getTaskId()+"=="+task.getTaskInfo());
            }
        }
    }

    /**
     * 上传任务图片
     */
    private void uploadImage(TaskInfoEntity task, UploadImgEntity img) {
        // Each callback set belongs to one image; onResult starts the next image's task, so
        // uploads run strictly one after another.
        UploadImgTask imgTask = new UploadImgTask() {
            // Filled in onPreExecute and reused by onResult, so the final broadcast carries the
            // same ids and leftcount as the start broadcast.
            private UploadItem statusItem = new UploadItem();
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                UploadImgEntity img = getImgEntity();
                // The image row is set to status 1 in the database before the transfer begins.
                img.setUploadStatus(1);
                ImgUploadDB.getInstance(UploadImgService.this).update(img);
                statusItem.setUserId(getTaskEntity().getUserId());
                statusItem.setTaskId(getTaskEntity().getTaskId());
                statusItem.setTasksubId(String.valueOf(getImgEntity().getId()));
                statusItem.setType(getTaskEntity().getTasktype());
                // 因为先执行当前任务取走了，再减，所以不减1
                Stack<UploadImgEntity> stack = uploadStacks.get(img.getRecordeId() + "_" + img.getRecordeType());
                statusItem.setLeftcount(stack.size());
                // 通知开始进行
                UploadItem item = new UploadItem();
                // Status 4 with progress 0 tells listeners that this image has started, before any
                // progress callback arrives.
                item.setStatus(4);
                item.setUserId(getTaskEntity().getUserId());
                item.setTaskId(getTaskEntity().getTaskId());
                item.setTasksubId(String.valueOf(getImgEntity().getId()));
                item.setType(getTaskEntity().getTasktype());
                item.setLeftcount(statusItem.getLeftcount());
                item.setProcess(0);
                sendBroadcast("com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_IMG",
                        "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_IMG_DATA", item);
            }

            @Override
            public void onProgress(Integer process) {
                // Progress broadcasts use status 1 and keep the leftcount fixed in onPreExecute.
                UploadItem item = new UploadItem();
                item.setStatus(1);
                item.setUserId(getTaskEntity().getUserId());
                item.setTaskId(getTaskEntity().getTaskId());
                item.setTasksubId(String.valueOf(getImgEntity().getId()));
                item.setType(getTaskEntity().getTasktype());
                item.setLeftcount(statusItem.getLeftcount());
                item.setProcess(process);
                OLog.log("test","process="+process);
                sendBroadcast("com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_IMG",
                        "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_IMG_DATA", item);
            }

            @Override
            public void onResult(String returnstr) {
                UploadImgEntity img = getImgEntity();
                // Only the exact string "1" counts as success; any other value, including null,
                // takes the failure branch.
                if ("1".equals(returnstr)) {
                    //上传成功
                    img.setUploadStatus(2);
                    // The image row is set to status 2 before moving on, so a later rebuild of the
                    // stack from the database should not pick it up again.
                    ImgUploadDB.getInstance(UploadImgService.this).update(img);
                    statusItem.setStatus(2);
                    sendBroadcast("com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_IMG",
                            "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_IMG_DATA", statusItem);
                    OLog.log("test",img.getServerPicUrl()+"上传成功");
                    Stack<UploadImgEntity> stack = uploadStacks.get(img.getRecordeId()
                            + "_" + img.getRecordeType());
                    if (!stack.isEmpty()) {
                        // 执行下张图片的上传
                        uploadImage(getTaskEntity(), stack.pop());
                    } else {
                        OLog.log("test",img.getRecordeId()+"任务图片已上传完成了");
                        // 已经上传完毕，开始上传任务
                        publishTask(getTaskEntity());
                    }
                } else {
                    // Removing the stack drops the images that were not sent yet; a later start
                    // rebuilds the stack from the database.
                    uploadStacks.remove(getTaskEntity().getTaskId() + "_" + getTaskEntity().getTasktype());
                    // 如果图片上传失败，直接显示失败
                    img.setUploadStatus(3);
                    ImgUploadDB.getInstance(UploadImgService.this).update(img);
                    TaskInfoEntity upTask = TaskInfoDB.getInstance(UploadImgService.this)
                            .queryObjByTaskId(getTaskEntity().getTaskId(), getTaskEntity().getUserId(),
                                    getTaskEntity().getTasktype());
                    if (upTask != null) {
                        OLog.log("test","更改任务发布状态");
                        upTask.setTaskStatus(3);
                        TaskInfoDB.getInstance(UploadImgService.this).update(upTask);
                    }
                    OLog.log("test",img.getServerPicUrl()+"上传失败");
                    statusItem.setStatus(3);

                    // The same item, now with status 3, goes out as both a task-level and an
                    // image-level broadcast.
                    sendBroadcast("com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK",
                            "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK_DATA", statusItem);
                    sendBroadcast("com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_IMG",
                            "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_IMG_DATA", statusItem);
                }
            }

        };
        // Both entities must be set before execute, because onPreExecute and the callbacks read
        // them through getImgEntity and getTaskEntity.
        imgTask.setImgEntity(img);
        imgTask.setTaskEntity(task);
        // Passes the local file path, the server picture URL and the server thumbnail URL as the
        // task's arguments.
        imgTask.execute(img.getLocalPic(), img.getServerPicUrl(), img.getServerThumbPicUrl());
    }

    /**
     * Relies on broadcastManager, which is assigned in onCreate, so it must not run before the
     * service is created.
     */
    private void sendBroadcast(String action,String actionData,UploadItem uploadItem) {
        Intent intent = new Intent(action);
        intent.putExtra(actionData, uploadItem);

        broadcastManager.sendBroadcast(intent);
    }


    // 任务数据提交
    class MyHandler extends Handler {
        /**
         * Set by publishTask before the request is sent; when it is null, the failure branches
         * skip all database and broadcast work.
         */
        private TaskInfoEntity task = null;

        public void setTask(TaskInfoEntity task) {
            this.task = task;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to NetStatus for every message, before the switch on msg.what.
            NetStatus status = (NetStatus) msg.obj;

            switch (msg.what) {
                case 1: {
                    if (task != null) {
                        // The stack entry is removed whatever the server answered, which ends the
                        // in-progress state for this task.
                        uploadStacks.remove(task.getTaskId() + "_" + task.getTasktype());
                    }

                    String code = status.info;
                    // Only an info code of "500" is treated as a successful publish; any other
                    // code goes to the failure branch below.
                    if ("500".equals(code)) {
                        OLog.log("test","任务发布成功了");
                        // 发布成功，通知列表更新状态,重新刷新列表数据
                        PublishSetBean bean = (PublishSetBean) status.object;
                        // Mirrors publishTask's parameters: a sub-task with subId S and taskId T
                        // is sent as bbsforumid=S, replyid=T, so a reply with replyid T looks up
                        // task T; without replyid, bbsforumid is the task id.
                        String taskId = !StringUtils.isEmpty(bean.replyid) ? bean.replyid
                                : bean.bbsforumid;
                        TaskInfoEntity upTask = TaskInfoDB.getInstance(UploadImgService.this)
                                .queryObjByTaskId(taskId, bean.userid, bean.type);
                        if (upTask != null) {
                            OLog.log("test","更改任务发布状态(删除该任务所有信息)");
                            // On success the task row and all of its image rows are deleted, not
                            // just marked as done.
                            TaskInfoDB.getInstance(UploadImgService.this).delete(upTask);
                            ImgUploadDB.getInstance(UploadImgService.this).deleteByTaskId(upTask.getTaskId(), upTask.getTasktype());
                        }

                        StringBuilder builder = new StringBuilder();
                        builder.append(getString(R.string.upload_success));
                        // Example: add_jifen 5 and add_empiric 0 give the upload_success text,
                        // then ",获得了", then 5, the points label and a space.
                        if (bean != null && (bean.add_jifen > 0 || bean.add_empiric > 0)) {
                            builder.append(",获得了");
                            if (bean.add_jifen > 0) {
                                builder.append(bean.add_jifen).append(Constant.TypeLable.pointsLabel + " ");
                            }
                            if (bean.add_empiric > 0) {
                                builder.append(bean.add_empiric).append(
                                        getString(R.string.points_experience));
                            }
                        }
                        ViewInject.toast(builder.toString());

                        UploadItem statusItem = new UploadItem();
                        statusItem.setUserId(bean.userid);
                        statusItem.setType(bean.type);
                        if (!StringUtils.isEmpty(bean.replyid)) {
                            statusItem.setTaskId(bean.replyid);
                        } else {
                            statusItem.setTaskId(bean.bbsforumid);
                        }
                        // Status 2, with the reply bean attached, tells listeners that the publish
                        // succeeded.
                        statusItem.setStatus(2);
                        statusItem.setBean(bean);
                        sendBroadcast("com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK",
                                "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK_DATA", statusItem);
                    } else {
                        OLog.log("test","任务发布失败了");
                        //发布失败
                        if (task != null) {
                            uploadStacks.remove(task.getTaskId() + "_"+task.getTasktype());
                            TaskInfoEntity upTask = TaskInfoDB.getInstance(UploadImgService.this)
                                    .queryObjByTaskId(task.getTaskId(), task.getUserId(), task.getTasktype());
                            if (upTask != null) {
                                OLog.log("test","更改任务发布状态");
                                upTask.setTaskStatus(3);
                                TaskInfoDB.getInstance(UploadImgService.this).update(upTask);
                                UploadItem statusItem = new UploadItem();
                                statusItem.setUserId(upTask.getUserId());
                                statusItem.setType(upTask.getTasktype());
                                statusItem.setTaskId(upTask.getTaskId());
                                statusItem.setStatus(3);
                                sendBroadcast("com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK",
                                        "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK_DATA", statusItem);
                            }
                        }
                    }
                    break;
                }
                // msg.what 2 needs no reply data; it marks the stored task as failed and
                // broadcasts status 3 for it.
                case 2: {
                    OLog.log("test","任务发布失败了");
                    if (task != null) {
                        uploadStacks.remove(task.getTaskId() + "_" + task.getTasktype());
                        TaskInfoEntity upTask = TaskInfoDB.getInstance(UploadImgService.this)
                                .queryObjByTaskId(task.getTaskId(), task.getUserId(), task.getTasktype());
                        if (upTask != null) {
                            OLog.log("test","更改任务发布状态");
                            upTask.setTaskStatus(3);
                            TaskInfoDB.getInstance(UploadImgService.this).update(upTask);
                            UploadItem statusItem = new UploadItem();
                            statusItem.setUserId(upTask.getUserId());
                            statusItem.setType(upTask.getTasktype());
                            statusItem.setTaskId(upTask.getTaskId());
                            statusItem.setStatus(3);
                            sendBroadcast("com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK",
                                    "com.ralnevio.lehuishenzhou.UploadImgService.ACTION_UPLOAD_TASK_DATA", statusItem);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Builds the publish parameters from the task's ids, user and type, and sends the request; the
     * outcome arrives in MyHandler.
     */
    private void publishTask(TaskInfoEntity task) {
        Param param = new Param("bbsforumpublish");
        // A non-empty taskSubId marks a sub-task: its sub id is sent as bbsforumid and its task id
        // as replyid.
        if (!StringUtils.isEmpty(task.getTaskSubId())) {
            // 发布的从任务，提交数据就要带上taskid和taskSubid
            param.add("bbsforumid", task.getTaskSubId());
            param.add("replyid", task.getTaskId());
        } else {
            // taskid
            param.add("bbsforumid", task.getTaskId());
        }
        // userid
        param.add("userid", task.getUserId());
        // type
        param.add("type", task.getTasktype());

        // A new handler is made for each request, so every reply is matched to the task that was
        // sent.
        MyHandler handler = new MyHandler();
        handler.setTask(task);
        HttpHelper.send(null, this, "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), PublishSetBean.class, false,
                16389, handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set here, before any start command can reach sendBroadcast.
        broadcastManager=LocalBroadcastManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null, for example when the system restarts the service; then task
        // stays null and uploadTask returns at once.
        TaskInfoEntity task = null;
        if (intent != null && intent.getSerializableExtra("com.ralnevio.lehuishenzhou.INTNET_PARAM_DATA_TASKID") != null) {
            task = (TaskInfoEntity) intent.getSerializableExtra("com.ralnevio.lehuishenzhou.INTNET_PARAM_DATA_TASKID");
        }
        uploadTask(task);

        // The value returned by the superclass decides how the system restarts the service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //更新服务意外挂了后任务的状态
       TaskInfoDB.getInstance(UploadImgService.this).updateUploadStatusToFailure();
    }

}
