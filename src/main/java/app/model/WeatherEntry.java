/*
 * Plain holder for one forecast day: the constructor copies its eleven arguments into public
 * fields in declaration order, so callers must keep that exact order, since most are Strings and a
 * swap still compiles.
 */
package app.model;

/** One day of the weather forecast. */
public class WeatherEntry {

    /** Valid time, in seconds since the epoch. */
    public long timestamp;
    public String cloudCover;
    public String narrative;
    public String precipChance;
    /** Rainfall (quantitative precipitation forecast). */
    public String qpf;
    public String humidity;
    public String tempMax;
    public String tempMin;
    public String windDirection;
    public String windSpeed;
    /** Thunder category of the day: 0 none, 1 low, higher is stormy. */
    public String weatherCode;

    public WeatherEntry(long timestamp, String cloudCover, String narrative, String precipChance, String qpf,
                        String humidity, String tempMax, String tempMin, String windDirection, String windSpeed,
                        String weatherCode) {
        // The timestamp is in seconds, so multiply it by 1000 before building a Date; sharedAt and
        // the water-area dates are in milliseconds.
        this.timestamp = timestamp;
        this.cloudCover = cloudCover;
        this.narrative = narrative;
        this.precipChance = precipChance;
        this.qpf = qpf;
        this.humidity = humidity;
        this.tempMax = tempMax;
        this.tempMin = tempMin;
        this.windDirection = windDirection;
        this.windSpeed = windSpeed;
        this.weatherCode = weatherCode;
    }
}
