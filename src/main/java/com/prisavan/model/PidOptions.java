package com.prisavan.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The PID_OPTIONS XML given to the RD service's capture intent. */
@Root(name = "PidOptions")
public class PidOptions {
    @Attribute(name = "ver", required = false) public String ver;
    /**
     * Optional, so a null Opts is left out of the written XML.
     */
    @Element(name = "Opts", required = false) public Opts Opts;
}
