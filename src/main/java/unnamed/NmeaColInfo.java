/*
 * Collector configuration for NMEA data. It adds the comma-separated sentence types to collect,
 * GSV and RMC by default, and includes them in toString.
 */
package unnamed;

public class NmeaColInfo extends CollectorConfig {

    //采集：nmea
    public String nmeaSentences = "GSV,RMC";

    @Override
    public String toString() {
        return "NmeaColInfo{" +
                "type=" + type +
                ", size=" + size +
                ", nmea='" + nmeaSentences + '\'' +
                '}';
    }
}
