// Stand-in for the Baidu Yingyan track SDK's EntityListResponse (the code never queries entity lists).
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseResponse;

public class EntityListResponse extends BaseResponse {
    public EntityListResponse(int tag, int status, String message) {
        super(tag, status, message);
    }
}
