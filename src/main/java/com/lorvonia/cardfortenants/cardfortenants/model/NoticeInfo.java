package com.lorvonia.cardfortenants.cardfortenants.model;

import java.io.Serializable;

/**
 * The notice pinned on the home screen.
 */
public class NoticeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String notice_id;
    private String title;
    private String notice_type;
    private String content;
    private String start_time;
    private String end_time;
    private String create_time;
    private String terminal;
    private String operate_user;
    private String modify;
    private String status;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getOperate_user() {
        return operate_user;
    }

    public void setOperate_user(String operate_user) {
        this.operate_user = operate_user;
    }

    public String getModify() {
        return modify;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
