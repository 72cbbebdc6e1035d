/*
 * Holds only the status string of a reply with no payload; the setter allows building one in code.
 */
package com.dalvomex.bean;

/**
 * 只有状态的返回结果
 */
public class Success {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
