package unnamed;

/**
 * A buffer of samples with its sample count and time range.
 */
public class TimedSamples {
    public short[] samples;
    public int count;
    public long startTimeMillis;
    public long endTimeMillis;
    /**
     * The array is stored by reference, so later writes by the caller show through here.
     */
    public TimedSamples(short[] samples, int count, long startTimeMillis, long endTimeMillis){
        this.samples = samples;
        this.count = count;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
    }

}
