// Stand-in for the Baidu location SDK's Address: the province, city and street of a fix, built
// with Address.Builder as the callers do.
package com.baidu.location;

public class Address {
    public final String province;
    public final String city;
    public final String street;
    public final String address;

    private Address(Builder b) {
        province = b.province;
        city = b.city;
        street = b.street;
        address = (b.province == null ? "" : b.province) + (b.city == null ? "" : b.city)
                + (b.street == null ? "" : b.street);
    }

    public static class Builder {
        private String province;
        private String city;
        private String street;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
