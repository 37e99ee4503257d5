/*
 * A single message-center entry as it comes from the server: its type, platform and id, title and
 * content, a content uuid, a question id, a creation time, read flags and an optional redirect
 * URL. Field names keep the underscores of the JSON keys so a mapper can bind them directly.
 * Boolean getters take the is prefix on top of the field name, which gives names such as
 * isIs_read. The class holds data only; no getter or setter checks or changes a value.
 */
package com.peldavan.mobile.cloud.model.bean;

public class MessageCenterBean {


    /**
     * msg_type : 1
     * can_enter_detail : true
     * content_uuid : 9939e1d1-a2d2-4006-aa46-5e32689635fd
     * question_id : 77
     * plat_id : 9
     * title : gdgfdg
     * created : 16-08-04 15:02
     * content : gfqwgfqw
     * is_read : false
     * read_on_load : true
     * id : 1801
     */

    private int msg_type;
    /**
     * Whether the entry may be opened in a detail view; false by default when absent.
     */
    private boolean can_enter_detail;
    private String content_uuid;
    /**
     * Kept as a String even though the sample above shows a bare number, so numeric ids arrive as
     * text.
     */
    private String question_id;
    private int plat_id;
    private String title;
    /**
     * Stored as the server's preformatted text and never parsed here.
     */
    private String created;
    private String content;
    private boolean is_read;
    private boolean read_on_load;
    private int id;
    /**
     * Not listed in the sample above; stays null when the server leaves it out.
     */
    private String redirect_url;

    public boolean isCan_enter_detail() {
        return can_enter_detail;
    }

    public void setCan_enter_detail(boolean can_enter_detail) {
        this.can_enter_detail = can_enter_detail;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setContent_uuid(String content_uuid) {
        this.content_uuid = content_uuid;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setRead_on_load(boolean read_on_load) {
        this.read_on_load = read_on_load;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setPlat_id(int plat_id) {
        this.plat_id = plat_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public String getContent_uuid() {
        return content_uuid;
    }

    public String getCreated() {
        return created;
    }

    public boolean isRead_on_load() {
        return read_on_load;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getPlat_id() {
        return plat_id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}
