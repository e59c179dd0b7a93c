/*
 * Serializable fields of a publish result; UploadItem carries it and prints add_jifen as points.
 */
package com.ralnevio.lehuishenzhou.data;

import java.io.Serializable;

/** 任务发布的结果 */
public class PublishSetBean implements Serializable {
    public String bbsforumid;
    public String replyid;
    public String userid;
    public int type;
    public int add_jifen;
    public int add_empiric;
}
