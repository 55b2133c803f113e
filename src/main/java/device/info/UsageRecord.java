/*
 * An immutable value holder: every field is final and set once in the constructor, and the getters
 * only return them. Nothing is checked, so a null key or value and a zero or negative count are
 * stored as given.
 */
package device.info;

// One usage record: what was used (key, type), its last value, how often and when.
public class UsageRecord {
    private final String key;
    private final int type;
    private final String value;
    private final int count;
    private final long time;

    public UsageRecord(String key, int type, String value, int count, long time) {
        this.key = key;
        this.type = type;
        this.value = value;
        this.count = count;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public long getTime() {
        return time;
    }
}
