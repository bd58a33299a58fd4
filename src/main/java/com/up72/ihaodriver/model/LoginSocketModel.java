/*
 * Envelope for one socket message: command id, request code, timestamp and data payload, converted
 * to and from JSON by Gson.
 */
package com.up72.ihaodriver.model;

public class LoginSocketModel {
    /**
     * Left null until set, so Gson's default output omits it, unlike the two codes below that
     * start as empty strings.
     */
    private String timestamp;
    private String command_id = "";
    private String request_code = "";
    private UpDataModel data = new UpDataModel();

    public String getCommand_id() {
        return command_id;
    }

    public void setCommand_id(String command_id) {
        this.command_id = command_id;
    }

    public String getRequest_code() {
        return request_code;
    }

    public void setRequest_code(String request_code) {
        this.request_code = request_code;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public UpDataModel getData() {
        return data;
    }

    public void setData(UpDataModel data) {
        this.data = data;
    }
}
