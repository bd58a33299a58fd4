// Stand-in for the Baidu Yingyan track SDK's BaseResponse: tag, status (0 = success) and message of an answer.
package com.baidu.trace.model;

public abstract class BaseResponse {
    protected int tag;
    protected int status;
    protected String message;

    protected BaseResponse(int tag, int status, String message) {
        this.tag = tag;
        this.status = status;
        this.message = message;
    }

    public int getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[tag=" + tag + ", status=" + status + ", message=" + message + "]";
    }
}
