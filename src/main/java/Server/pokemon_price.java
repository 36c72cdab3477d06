package Server;

import api.geo_location;

import java.io.Serializable;

/** 
 * This interface represents the set of operations applicable on a 
 * pokemon (Elements) in a game. Each pokemon has a position, type, value 
 *
 */

interface pokemon_price extends Serializable {
    /**
     * Implementations must be Serializable too, since this interface extends it.
     */
    public String toJSON();
    public geo_location getPosition();

    public double getValue() ;

    public int getType() ;
    public double grap(agent a, double dist);
}
