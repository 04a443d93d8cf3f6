/*
 * Generic response wrapper with a status code, message and metadata; subclasses bind T to their
 * own nested payload type.
 */
package com.braritia.seller.apientity;

/**
 * 返回参数父类
 *
 */

public class BaseResEntity<T extends Object> {
    /**
     * 业务结果
     */
    public String code;
    /**
     * 对应错误码的说明
     */
    public String message;
    public String responseTime;
    public String responseReq;
    public String accountStr;
    /**
     * 业务数据
     */
    public T responseBody;

    /**
     * A null code gives false rather than an exception.
     */
    public boolean isSuccess() {
        return "10000".equals(code);
    }

    public boolean isTokenError() {
        return "10004".equals(code);
    }
}
