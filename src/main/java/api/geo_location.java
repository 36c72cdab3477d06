package api;

/**
 * This interface represents a geo location (x, y, z) in space.
 */
public interface geo_location {
    public double x();

    public double y();

    public double z();

    public double distance(geo_location g);
}
