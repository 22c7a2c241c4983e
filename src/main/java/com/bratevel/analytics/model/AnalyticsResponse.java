/*
 * Holds the status and error of an analytics upload reply; only the status can be read back.
 */
package com.bratevel.analytics.model;

/** 埋点上报接口的应答: status 为 1 表示成功. */
public final class AnalyticsResponse {

    private int status;

    private String error;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setError(String error) {
        this.error = error;
    }
}
