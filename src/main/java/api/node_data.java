package api;

/**
 * This interface represents a node (vertex) of a directed weighted graph.
 */
public interface node_data {
    public int getKey();

    public geo_location getLocation();

    public void setLocation(geo_location p);

    public double getWeight();

    public void setWeight(double w);

    public String getInfo();

    public void setInfo(String s);

    public int getTag();

    public void setTag(int t);
}
