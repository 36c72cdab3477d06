package api;

/**
 * This interface represents a directed, weighted edge of a graph.
 */
public interface edge_data {
    public int getSrc();

    public int getDest();

    public double getWeight();

    public String getInfo();

    public void setInfo(String s);

    public int getTag();

    public void setTag(int t);
}
