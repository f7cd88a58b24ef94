/*
 * Wraps the server's error body. The exception message is the entity's error text, or null when no
 * entity is given. getErrorEntity returns the whole entity.
 */
package com.lanvifen.http.okgoclient.exception;

import com.lanvifen.http.okgoclient.rx.entity.ErrorEntity;

/**
 * 服务器返回 status 为 1 时的错误
 */
public class ErrorEntityException extends Exception {

    private ErrorEntity errorEntity;

    public ErrorEntityException(ErrorEntity errorEntity) {
        super(errorEntity == null ? null : errorEntity.getErrorMsg());
        this.errorEntity = errorEntity;
    }

    public ErrorEntity getErrorEntity() {
        return errorEntity;
    }
}
