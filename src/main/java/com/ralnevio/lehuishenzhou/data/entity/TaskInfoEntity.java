/*
 * Plain Serializable bean mirroring one task_info row. taskId, userId and tasktype together
 * identify it in TaskInfoDB, and taskSubId, taskInfo and taskStatus are the stored values. Unset
 * ints stay 0, which is neither of the two statuses named here.
 */
package com.ralnevio.lehuishenzhou.data.entity;

import java.io.Serializable;

/** 待发布的任务；taskStatus：1 发布中，3 发布失败 */
public class TaskInfoEntity implements Serializable {
    private String taskId;
    private String userId;
    private int tasktype;
    private String taskSubId;
    private String taskInfo;
    private int taskStatus;

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getTasktype() { return tasktype; }
    public void setTasktype(int tasktype) { this.tasktype = tasktype; }
    public String getTaskSubId() { return taskSubId; }
    public void setTaskSubId(String taskSubId) { this.taskSubId = taskSubId; }
    public String getTaskInfo() { return taskInfo; }
    public void setTaskInfo(String taskInfo) { this.taskInfo = taskInfo; }
    public int getTaskStatus() { return taskStatus; }
    public void setTaskStatus(int taskStatus) { this.taskStatus = taskStatus; }
}
