/*
 * Stages holds an ordered list of stages and a cursor. Each stage sets a number, a move limit and
 * a minimum grade. testNext checks a result against the stage at the cursor and, if it passes,
 * moves the cursor one step, stopping at the last stage.
 */
package Server;

import java.util.ArrayList;

class Stage {
    private int _grade;
    private int _num;
    private int _max_move;

    public Stage(int add_num,int add_max_move,int add_grade){
        set_grade(add_grade);
        set_max_move(add_max_move);
        set_num(add_num);
    }

    public int get_max_move() {
        return _max_move;
    }

    public void set_max_move(int _max_move) {
        this._max_move = _max_move;
    }

    public int get_num() {
        return _num;
    }

    public void set_grade(int _grade) {
        this._grade = _grade;
    }

    public int get_grade() {
        return _grade;
    }

    public void set_num(int _num) {
        this._num = _num;
    }

    static class Stages extends ArrayList<Stage>{
        private int _curr = 0;

        /**
         * Example: with the cursor on stage 0 (limit 290, grade 125), a result of num 0, 290 moves
         * and grade 130 passes, so the cursor goes to index 1 and 1 is returned.
         */
        public int testNext(Stage st2){
            Stage s1 = this.get(_curr);
            if(s1.next(st2.get_num(), st2.get_max_move(), st2.get_grade())){
                if(_curr < this.size()-1)
                    _curr++;
            }
            return this.get(_curr).get_num();
        }

        public void setCurr(int numStage){
            // The cursor only moves forward. From index 0, setCurr(4) skips 0, 1 and 3 and stops
            // on stage 5.
            while(this.get(_curr).get_num()<numStage && _curr < this.size()-1){
                _curr++;
            }
        }

        public Stages(){_curr = 0;}

        public static Stages getStages_game_Ex4(){
            Stages ans = new Stages();
            // The three arrays are read in parallel: index i gives one stage.
            int[] num = {0,1,3,5,9,11,13,16,19,20,23};

            int[] max_move = {290,580,580,500,580,580,580,290,580,290,1140};

            int[] grade = {125,436,713,570,480,1050,310,235,250,200,1000};

            for (int i = 0; i < num.length; i++) {
                Stage s1 = new Stage(num[i], max_move[i], grade[i]);
                ans.add(s1);
            }
            return ans;
        }


        public int getCurr() {
            return _curr;
        }
    }

    /**
     * Passes only if the numbers match, the moves are within the limit and the grade reaches the
     * threshold.
     */
    public boolean next(int add_num, int max_move, int add_grade) {
        boolean ans = true;
        if(add_num != this.get_num()){ans = false;}
        else if(max_move > this.get_max_move()){ans = false;}
        else if(add_grade < this.get_grade()){ans = false;}
        return ans;
    }

}
