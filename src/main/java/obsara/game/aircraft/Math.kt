/*
 * Geometry helpers for collisions: a Euclidean distance, a test of whether a point lies inside a
 * rectangle, and a box overlap test built on that point test by sampling one box on a grid.
 */
package obsara.game.aircraft

class Math {

    companion object {
        //tinh khoang cach 2 diem ( Vector)
        fun distance(x: Float, y: Float, x1: Float, y1: Float): Double {
            return java.lang.Math.pow((java.lang.Math.pow((x - x1).toDouble(), 2.0) + java.lang.Math.pow(
                (y - y1).toDouble(),
                2.0
            )), 1.0 / 2.0)
        }

        /**
         * True when (x,y) lies inside the rectangle with corners (x1,y1) and (x2,y2), edges
         * included: the distances to both edges add up to the span only between them. With x1 = 0,
         * x2 = 10: x = 4 gives 4 + 6 = 10, inside; x = 12 gives 12 + 2 = 14, outside.
         */
        fun check_point_dagiac(x: Int, y: Int, x1: Int, y1: Int, x2: Int, y2: Int): Boolean {
            var check = false
            val vectorx = kotlin.math.abs(x - x1) + kotlin.math.abs(x - x2)
            val vectory = kotlin.math.abs(y - y1) + kotlin.math.abs(y - y2)
            if (vectorx == kotlin.math.abs(x1 - x2) && vectory == kotlin.math.abs(y1 - y2)) {
                check = true
            }
            return check
        }

        /**
         * Returns true when the boxes do not touch. Directions 1 and 2 put height along x; 3 and 4
         * put width along x. Points of the second box are sampled from its corner in steps of
         * width1/5 and height1/5, edges included, for example every 4 px when width1 is 20, and
         * any sample that falls inside the first box sets the result to false.
         */
        fun check_impact(dr: Int,vtx: Int,vty: Int,height: Int,width: Int,
            dr1: Int,vtx1: Int,vty1: Int,height1: Int,width1: Int
        ): Boolean {
            // va cham thong ke
            var check = true
            var vt0x: Int = 0;
            var vt0y: Int = 0;
            var vt2x: Int = 0;
            var vt2y: Int = 0
            if (dr == 1 || dr == 2) {
                vt2x = vtx + height
                vt2y = vty + width
            }
            if (dr == 4 || dr == 3) {
                vt2x = vtx + width
                vt2y = vty + height
            }
            if (dr1 == 1 || dr1 == 2) {
                vt0x = vtx1 + height1
                vt0y = vty1 + width1
            }
            if (dr1 == 4 || dr1 == 3) {
                vt0x = vtx1 + width1
                vt0y = vty1 + height1
            }

            val buocx = width1 / 5
            val buocy = height1 / 5
            for (i in vtx1..vt0x step buocx) {
                for (j in vty1..vt0y step buocy) {
                    if (check_point_dagiac(
                            i,
                            j,
                            vtx,
                            vty,
                            vt2x,
                            vt2y
                        ) == true
                    ) {
                        check = false
                    }
                }
            }
            return check
        }
    }
}
