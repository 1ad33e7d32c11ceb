/*
 * Mutable holder of string fields that describe a place and a network origin, with a no-argument
 * constructor and a toString that quotes every field.
 */
package cube.service.user.model;

public class Location {

    public String area;

    public String country;

    public String province;

    public String city;

    public String region;

    public String isp;

    /**
     * The address is kept as a plain string, with no format check.
     */
    public String ip;

    public Location() {
    }

    @Override
    public String toString() {
        return "Location{" +
                "area='" + area + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", region='" + region + '\'' +
                ", isp='" + isp + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
