// Stand-in for the Baidu location SDK's LocationClientOption. Only the scan span changes what the
// stand-in LocationClient does (a fix every span of 1000 ms or more, else a single fix); the other
// settings are accepted and have no effect.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    int scanSpan;

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setLocationMode(LocationMode mode) { }
    public void setCoorType(String coorType) { }
    public void setIsNeedAddress(boolean need) { }
    public void setNeedDeviceDirect(boolean need) { }
    public void SetIgnoreCacheException(boolean ignore) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void setProdName(String prodName) { }
    public void setOpenGps(boolean open) { }
    public void setIsNeedAltitude(boolean need) { }
}
