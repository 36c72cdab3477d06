/*
 * Holds an immutable minimum and maximum; min may exceed max, and Range2Range then maps onto a
 * reversed axis.
 */
package gameClient.util;

/**
 * A one dimensional range [min, max].
 */
public class Range {
    private final double _min, _max;

    public Range(double min, double max) {
        _min = min;
        _max = max;
    }

    public double get_min() {
        return _min;
    }

    public double get_max() {
        return _max;
    }
}
