package gameClient.util;

import api.geo_location;

/**
 * Maps points of a world range linearly onto a frame range.
 */
public class Range2Range {
    private final Range2D _world, _frame;

    public Range2Range(Range2D world, Range2D frame) {
        _world = world;
        _frame = frame;
    }

    /**
     * @return the point of the frame that lies where p lies in the world
     */
    public geo_location world2frame(geo_location p) {
        double x = map(p.x(), _world.x_range(), _frame.x_range());
        double y = map(p.y(), _world.y_range(), _frame.y_range());
        return new Point3D(x, y, p.z());
    }

    private static double map(double v, Range from, Range to) {
        double ratio = (v - from.get_min()) / (from.get_max() - from.get_min());
        return to.get_min() + ratio * (to.get_max() - to.get_min());
    }
}
