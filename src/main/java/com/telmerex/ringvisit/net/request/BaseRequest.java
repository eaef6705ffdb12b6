package com.telmerex.ringvisit.net.request;

import java.util.UUID;

import org.json.JSONObject;

import com.telmerex.ringvisit.util.AppConstants;

/**
 * Common fields for every request; each subclass assembles the JSON envelope itself in
 * buildRequest.
 */
public abstract class BaseRequest {

    private String id;
    private String command;

    public String getId() {
        // Created on first call and kept, so building the same request twice reuses one id.
        if (id == null)
            id = UUID.randomUUID().toString();
        return id;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return this.command;
    }

    public String getVersion() {
        return "1.0";
    }

    public JSONObject getClient() {
        return AppConstants.clientInfo;
    }

    /**
     * The JSON envelope that is posted. Each subclass overrides this or buildRequest, so either
     * name gives the same request.
     */
    public JSONObject toJson() {
        return buildRequest();
    }

    public JSONObject buildRequest() {
        return toJson();
    }


}
