// Stand-in for the Baidu location SDK's BDLocation: one fix (coordinates, speed in km/h, radius,
// direction, time, locType where 61 is a GPS fix, and the address), Parcelable so it can ride in
// an Intent. Unset coordinates are Double.MIN_VALUE, as the callers expect.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float speed;
    private float radius;
    private float direction;
    private String time;
    private int locType;
    private Address addr = new Address.Builder().build();

    public BDLocation() {
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }

    public void setAddr(Address addr) { this.addr = addr; }
    public String getProvince() { return addr.province; }
    public String getCity() { return addr.city; }
    public String getStreet() { return addr.street; }
    public String getAddrStr() { return addr.address; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeFloat(speed);
        out.writeFloat(radius);
        out.writeFloat(direction);
        out.writeString(time);
        out.writeInt(locType);
        out.writeString(addr.province);
        out.writeString(addr.city);
        out.writeString(addr.street);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            BDLocation l = new BDLocation();
            l.latitude = in.readDouble();
            l.longitude = in.readDouble();
            l.speed = in.readFloat();
            l.radius = in.readFloat();
            l.direction = in.readFloat();
            l.time = in.readString();
            l.locType = in.readInt();
            l.addr = new Address.Builder().province(in.readString()).city(in.readString())
                    .street(in.readString()).build();
            return l;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
