package com.prisavan.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The PID_DATA XML the RD service returns; only its Resp element is read, the rest is skipped. */
@Root(name = "PidData", strict = false)
public class PidData {
    /**
     * Null when the reply has no Resp element, because it is not required; check it before reading
     * errCode or errInfo.
     */
    @Element(name = "Resp", required = false) public Resp _Resp;

    @Root(name = "Resp", strict = false)
    public static class Resp {
        @Attribute(name = "errCode", required = false) public String errCode;
        @Attribute(name = "errInfo", required = false) public String errInfo;
    }
}
