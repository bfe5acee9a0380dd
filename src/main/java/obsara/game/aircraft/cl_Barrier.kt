/*
 * Tests whether an object's box may sit at a spot: the box must lie fully on screen, and no
 * sampled barrier point may fall inside it; check_ob_barrier builds the box, filters barriers by
 * distance and checks points with check_point_dagiac.
 */
package obsara.game.aircraft

import java.lang.Math
import obsara.game.aircraft.cl_Declare.Companion.barrier_number
import obsara.game.aircraft.cl_Declare.Companion.game_height
import obsara.game.aircraft.cl_Declare.Companion.game_width
import obsara.game.aircraft.cl_Declare.Companion.stepframe

class cl_Barrier {
    companion object obbarrier{
        fun distance(x: Int, y: Int, x1: Int, y1: Int): Double {
            return (Math.pow(
                Math.pow((x - x1).toDouble(), 2.0) + Math.pow(
                    (y - y1).toDouble(),
                    2.0
                )
                , 0.5))
        }
        //Điểm (x, y) nằm trong hình chữ nhật (x1, y1)-(x2, y2)
        fun check_point_dagiac(x: Int, y: Int, x1: Int, y1: Int, x2: Int, y2: Int): Boolean {
            // Corner order does not matter: |x-x1|+|x-x2| equals |x1-x2| only for x between them,
            // edges included; x1=1, x2=5 gives 4 at x=3 but 6 at x=6.
            return Math.abs(x - x1) + Math.abs(x - x2) == Math.abs(x1 - x2) &&
                    Math.abs(y - y1) + Math.abs(y - y2) == Math.abs(y1 - y2)
        }
        //Trường hợp có dính vào vật cản
        fun check_ob_barrier(dr: Int, vtx: Int, vty: Int, height: Int, width: Int): Boolean {
            var flag = false
            var xaim = 0
            var yaim = 0
            // Dr 1 or 2 lays the height along x; 3 or 4 lays the width along x; any other dr
            // leaves the far corner at 0,0.
            if (dr == 1 || dr == 2) {
                xaim = vtx + height
                yaim = vty + width
            }
            if (dr == 4 || dr == 3) {
                xaim = vtx + width
                yaim = vty + height
            }
            //Chỉ xét trường hợp có nằm trên màn hình chính
            if(vtx >= 0 && vtx <= game_width && vty >= 0 && vty <= game_height
                && xaim >= 0 && xaim <= game_width && yaim >= 0 && yaim <= game_height) {
                flag = true
                for (T in 1..barrier_number) {

                    val x_tu = cl_Declare.barrier[0][2 * T - 1]
                    val y_tu = cl_Declare.barrier[1][2 * T]
                    val x_den = (cl_Declare.barrier[0][2 * T - 1] + 2 * stepframe).toInt()
                    val y_den = (cl_Declare.barrier[1][2 * T] + 2 * stepframe).toInt()

                    val distance = distance(vtx, vty, x_tu, y_tu)
                    // Only barriers whose corner lies within twice the box's longer side of the
                    // box's corner are sampled.
                    if (distance <= 2 * Math.max(height, width)) {
                        // Stepframe 20 gives stride 4, so 11 by 11 points over the 2*stepframe
                        // square; the break leaves only the y loop, but flag never turns true
                        // again.
                        val step: Int = if (stepframe < 5) 1 else (stepframe / 5).toInt()
                        for (x in x_tu..x_den step step) {
                            for (y in y_tu..y_den step step) {
                                if (check_point_dagiac(x, y, vtx, vty, xaim, yaim)) { //vu cham xay ra
                                    flag = false
                                    break
                                }
                            }
                        }
                    }
                }
            }
            else{
                flag = false
            }
            return flag
        }
    }
}
