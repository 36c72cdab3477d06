package gameClient.util;

/**
 * A two dimensional range: an x range and a y range.
 */
public class Range2D {
    private final Range _x_range, _y_range;

    public Range2D(Range x, Range y) {
        _x_range = x;
        _y_range = y;
    }

    public Range x_range() {
        return _x_range;
    }

    public Range y_range() {
        return _y_range;
    }
}
