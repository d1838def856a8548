/*
 * Pairs a string value and an integer code with an expiry timestamp in epoch milliseconds.
 */
package unnamed;

class ValueData {

    public String value;
    public int code;
    public long expiry;

    public ValueData(String value, int code) {
        super();
        this.value = value;
        this.code = code;
        // 86400000 = 24 × 60 × 60 × 1000, so an object built at time 5,000 gets an expiry of
        // 86,405,000.
        this.expiry = System.currentTimeMillis() + 86400000;    // 一天后
    }

    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expiry +
                '}';
    }
}
