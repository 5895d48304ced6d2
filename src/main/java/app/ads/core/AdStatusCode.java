/*
 * Wraps an integer status code so it can be compared and matched against plain ints, and turns it
 * into text through AgentUtils.
 */
package app.ads.core;

import com.velvovik.internal.AgentUtils;

public final class AdStatusCode implements Comparable<Integer> {
    private final int value;

    public AdStatusCode(int value) {
        this.value = value;
    }

    public AdStatusCode(String statusString) {
        // The string form is turned into the int by AgentUtils.parseStatusCode.
        this.value = AgentUtils.parseStatusCode(statusString);
    }

    @Override
    public int compareTo(Integer anInt) {
        // Compares against a raw int, e.g. a code of 3 against 5 gives a negative result.
        return Integer.compare(value, anInt);
    }

    public int getValue() {
        return value;
    }

    public String describe() {
        return AgentUtils.getErrorMessage(value);
    }

    @Override
    public boolean equals(Object o) {
        // Equal to another AdStatusCode or to an Integer with the same value, so new
        // AdStatusCode(3).equals(3) is true.
        if (o instanceof AdStatusCode) {
            return value == ((AdStatusCode) o).value;
        } else if (o instanceof Integer) {
            return value == (int) o;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The value itself is the hash, which matches equals for AdStatusCode pairs.
        return value;
    }

    @Override
    public String toString() {
        // Gives the AgentUtils message text, not the number.
        return describe();
    }
}
