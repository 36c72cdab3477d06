package gameClient;

/**
 * Holds the time step of the game's loop, which the agents' algorithms set.
 */
public class ClientThereadedGame {
    /** the time step the game waits between moves, in milliseconds */
    public static final long LOW_SPEED_DT = 100;
    public static long _dt = LOW_SPEED_DT;
}
