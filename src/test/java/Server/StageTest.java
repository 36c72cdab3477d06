/*
 * Checks when Stages advances its current index and that setCurr never moves it backward.
 */
package Server;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StageTest {
    @Test
    public void testNextAdvancesOnlyOnAPassingResult() {
        Stage.Stages stages = Stage.Stages.getStages_game_Ex4();
        // A result for stage 1, a second value raised to 291, or a third value lowered to 124 each
        // leave the index at 0; only (0, 200, 300) moves it to 1.
        assertEquals(0, stages.testNext(new Stage(1, 290, 125)));
        assertEquals(0, stages.testNext(new Stage(0, 291, 125)));
        assertEquals(0, stages.testNext(new Stage(0, 290, 124)));
        assertEquals(1, stages.testNext(new Stage(0, 200, 300)));
        assertEquals(1, stages.getCurr());

        stages.setCurr(23);
        // At the last index a passing result leaves the index unchanged.
        assertEquals(23, stages.testNext(new Stage(23, 1140, 1000)));
        assertEquals(stages.size() - 1, stages.getCurr());
    }

    @Test
    public void setCurrMovesForwardOnly() {
        Stage.Stages stages = Stage.Stages.getStages_game_Ex4();
        stages.setCurr(10);
        assertEquals(11, stages.get(stages.getCurr()).get_num());
        // Asking for an earlier index leaves the stage numbered 11 current.
        stages.setCurr(1);
        assertEquals(11, stages.get(stages.getCurr()).get_num());
    }
}
