/*
 * Outbox message record that links a sending app and profile to a receiving app and profile. It
 * also carries the response code, data and state returned for that message.
 */
package com.vallarel.swarakita.data.security;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="OutboxData")
public class OutboxData {
    @Element(name="Id", required = false)
    public int Id;

    @Element(name="FromApp", required = false)
    public String FromApp;

    @Element(name="FromAppVersion", required = false)
    public String FromAppVersion;

    @Element(name="ToApp", required = false)
    public String ToApp;

    @Element(name="ToAppVersion", required = false)
    public String ToAppVersion;

    @Element(name="FromProfileId", required = false)
    public int FromProfileId;

    @Element(name="ToProfileId", required = false)
    public int ToProfileId;

    /**
     * Time is kept as a string, so any parsing or comparison is left to callers.
     */
    @Element(name="CreatedTime", required = false)
    public String CreatedTime;

    @Element(name="ResponseCode", required = false)
    public String ResponseCode;

    @Element(name="ResponseData", required = false)
    public String ResponseData;

    /**
     * State is held as text here, not as an int code.
     */
    @Element(name="ResponseState", required = false)
    public String ResponseState;
}
