/*
 * Tracks a coded allowance: an integer code, a limit, and a running used total that addUsed
 * increases. clone builds a new Budget with the same code, limit and used values, and it shares
 * the same config reference.
 */
package app.bridge;

public class Budget implements Cloneable {
    public final NestedBlockStack config;
    private int code;
    private int limit;
    private int used;

    public Budget(NestedBlockStack config, int code) {
        this.config = config;
        this.code = code;
        // With no setLimit call, the limit stays at Integer.MAX_VALUE.
        this.limit = Integer.MAX_VALUE;
        this.used = 0;
    }

    public int getCode() {
        return this.code;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getUsed() {
        return this.used;
    }

    @Override
    public Object clone() {
        Budget copy = new Budget(this.config, this.code);
        copy.limit = this.limit;
        copy.used = this.used;
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        // The code is written in hexadecimal, so a code of 255 appears as ff.
        builder.append(Integer.toHexString(this.code));
        builder.append(StringDecoder.decode(""));
        builder.append(this.limit);
        builder.append(StringDecoder.decode(""));
        builder.append(this.used);
        builder.append(StringDecoder.decode(""));
        return builder.toString();
    }

    public int getLimit() {
        return this.limit;
    }

    public void addUsed(int amount) {
        // Nothing here compares used with limit. The sum is plain int addition, so it wraps past
        // Integer.MAX_VALUE: 2147483647 plus 1 gives -2147483648.
        this.used += amount;
    }
}
