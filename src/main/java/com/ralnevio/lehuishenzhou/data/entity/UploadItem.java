/*
 * Serializable progress record that can ride in a broadcast Intent. It identifies the user, task
 * type, task and image, and carries the status, the remaining count, a progress value and an
 * optional PublishSetBean.
 */
package com.ralnevio.lehuishenzhou.data.entity;

import com.ralnevio.lehuishenzhou.data.PublishSetBean;

import java.io.Serializable;

/** 上传进度的广播内容；status：4 开始，1 进行中，2 成功，3 失败 */
public class UploadItem implements Serializable {
    private String userId;
    private int type;
    private String taskId;
    private String tasksubId;
    private int status;
    private int leftcount;
    private int process;
    private PublishSetBean bean;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTasksubId() { return tasksubId; }
    public void setTasksubId(String tasksubId) { this.tasksubId = tasksubId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getLeftcount() { return leftcount; }
    public void setLeftcount(int leftcount) { this.leftcount = leftcount; }
    public int getProcess() { return process; }
    public void setProcess(int process) { this.process = process; }
    public PublishSetBean getBean() { return bean; }
    public void setBean(PublishSetBean bean) { this.bean = bean; }

    @Override
    public String toString() {
        // Example: taskId "t1", tasksubId "5", status 2, leftcount 0, process 100 and a bean with
        // add_jifen 10 give "task t1 img 5 status 2 left 0 process 100 points 10"; without a bean
        // the points part is left off.
        return "task " + taskId + " img " + tasksubId + " status " + status + " left " + leftcount
                + " process " + process + (bean != null ? " points " + bean.add_jifen : "");
    }
}
