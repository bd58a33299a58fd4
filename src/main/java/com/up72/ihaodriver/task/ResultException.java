/*
 * Unchecked error whose message Callback.onFailure passes on as the error text.
 */
package com.up72.ihaodriver.task;

/**
 * 返回错误的处理
 *
 */
class ResultException extends RuntimeException {

    ResultException(String message){
        super(message);
    }
}
