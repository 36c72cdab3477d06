package gameClient.util;

import api.geo_location;

import java.io.Serializable;

/**
 * A point in 3D space; its string form is "x,y,z".
 */
public class Point3D implements geo_location, Serializable {
    private final double _x, _y, _z;

    public Point3D(double x, double y, double z) {
        _x = x;
        _y = y;
        _z = z;
    }

    /**
     * reads the "x,y,z" form that toString() writes
     *
     * @param s
     */
    public Point3D(String s) {
        String[] a = s.split(",");
        _x = Double.parseDouble(a[0]);
        _y = Double.parseDouble(a[1]);
        _z = Double.parseDouble(a[2]);
    }

    @Override
    public double x() {
        return _x;
    }

    @Override
    public double y() {
        return _y;
    }

    @Override
    public double z() {
        return _z;
    }

    /**
     * @return the Euclidean distance between this point and p
     */
    @Override
    public double distance(geo_location p) {
        double dx = x() - p.x(), dy = y() - p.y(), dz = z() - p.z();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public String toString() {
        return _x + "," + _y + "," + _z;
    }
}
