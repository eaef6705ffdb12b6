/*
 * Base of the persisted beans: holds the uuid row key and requires save, delete and modify, each
 * reporting success as a boolean.
 */
package com.telmerex.ringvisit.modle;

import java.io.Serializable;

public abstract class BaseData implements Serializable {

    private String uuid ;
    public abstract boolean save();
    public abstract boolean delete();
    public abstract boolean modify();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
