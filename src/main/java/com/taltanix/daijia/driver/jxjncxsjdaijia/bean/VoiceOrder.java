package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.io.Serializable;

public class VoiceOrder implements Serializable {
    public long id;
    /** URL of the voice file. */
    public String httppath;
    public String passengerPhone;
}
