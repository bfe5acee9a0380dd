/*
 * Keeps moving background items in a float array, four slots per item: a random value up to
 * demcloud, a direction, then x and y. initial_beautiful places an item at random on the board,
 * move_beautiful shifts it, and check_beauty re-seeds any item at or past an edge, keeping its
 * direction.
 */
package obsara.game.aircraft

import kotlin.ranges.random

class Beautiful {
    companion object {
        //gan gia tri ban dau object beautiful
        fun initial_beautiful(i: Int, dr: Int, a: FloatArray) {
            // Item 1 uses slots 1 to 4, so slot 0 is never written and the array needs at least 4
            // times the item count plus 1 slots.
            val id = i * 4 - 3
            a[id] = (0..cl_Declare.demcloud).random().toFloat()
            a[id + 1] = dr.toFloat()
            a[id + 2] = (0..cl_Declare.game_width).random().toFloat()
            a[id + 3] = (0..cl_Declare.game_height).random().toFloat()
        }

        //kiem tra beautiful , neu khong dung thi khoi tao lai
        fun check_beauty(i: Int, a: FloatArray) {
            val id = i * 4 - 3
            val dr = a[id + 1].toInt()
            val vtx = a[id + 2]
            val vty = a[id + 3]
            if (vty <= 0 || vtx <= 0 || vtx >= cl_Declare.game_width || vty >= cl_Declare.game_height) {
                initial_beautiful(i, dr, a)
            }
        }

        //di chuyển beautify đến vị trí mới
        fun move_beautiful(i: Int, a: FloatArray, step: Float) {
            val id = i * 4 - 3
            val direct = a[id + 1].toInt()
            val old_x = a[id + 2]
            val old_y = a[id + 3]
            //huong ngoai 1..4 thi vi tri ve 0
            var vtx = 0F
            var vty = 0F
            // Direction 1 lowers y, 2 raises y, 3 lowers x and 4 raises x; for example, x 10, step
            // 2 and direction 3 give x 8.
            if (direct == 1) vtx = old_x
            if (direct == 1) vty = old_y - step
            if (direct == 2) vtx = old_x
            if (direct == 2) vty = old_y + step
            if (direct == 3) vtx = old_x - step
            if (direct == 3) vty = old_y
            if (direct == 4) vtx = old_x + step
            if (direct == 4) vty = old_y
            a[id + 2] = vtx
            a[id + 3] = vty

        }
    }
}
