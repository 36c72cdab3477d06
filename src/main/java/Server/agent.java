package Server;

import api.geo_location;

import java.io.Serializable;

/**
 * This interface represents the set of operations applicable on a
 * robot(Agent) in a game. Each Agents has a current position,
 * an id and a current value.
 *
 */
public interface agent extends Serializable {
    /**
     * Interface methods are implicitly public and abstract; because the interface extends
     * Serializable, implementations must keep their fields serializable.
     */
    public int getSrcNode();

    public int getID();

    public double getSpeed();

    public geo_location getLocation() ;

    public boolean move();

    public boolean isMoving();

    public double getMoney();

    public void randomWalk();

    public void addMoney(double m);

    public boolean setNextNode(int dest);

    public String toJSON();

    public void setSpeed(double v);

    public double getBatLevel();

    public void setTurboSpeedWeight(double w);

    public double turboSpeedWeight();

    public void setDoubleSpeedWeight(double w);

    public double doubleSpeedWeight();

    public int getNextNode() ;
}
