/*
 * Geometry on straight lines: ax_by_c turns two points into line coefficients stored in
 * cl_Declare, and axbyc_xy solves a line for one coordinate given the other.
 */
package obsara.game.aircraft

class Line {
    companion object {
        /**
         * For x1 != x2, b is 1, a = (y2 - y1) / (x1 - x2) and c = (x2*y1 - y2*x1) / (x1 - x2);
         * points (0,0) and (2,2) give a = -1, c = 0, that is y = x.
         */
        fun ax_by_c(x1: Float, y1: Float, x2: Float, y2: Float) {
            // axbyc_b == 1: dang ax + by + c = 0; axbyc_b == 0: duong thang x = c
            var axbyc_a: Float = 1.0F
            var axbyc_b: Float = 1.0F
            var axbyc_c: Float = x2
            if (x1 == x2) axbyc_b = 0.0F
            else {
                axbyc_c = (x2 * y1 - y2 * x1) / (x1 - x2)
                axbyc_a = (y2 - y1) / (x1 - x2)
            }
            cl_Declare.axbyc_a = axbyc_a
            cl_Declare.axbyc_b = axbyc_b
            cl_Declare.axbyc_c = axbyc_c
        }

        /**
         * "findy" solves for y and any other string solves for x; if the divisor is zero, 20 is
         * returned. With a = -1, b = 1, c = 0, x = 3 and "findy", the result is 3.
         */
        fun axbyc_xy(x: Float, y: Float, a: Float, b: Float, c: Float, st: String): Float {
            var value: Float = 20.0F
            if (st == "findy") {
                if (b != 0.0F) {
                    value = -(a * x + c) / b
                }
            } else {
                if (a != 0.0F) {
                    value = -(b * y + c) / a
                }
                // a vertical line is x = c
                if (b == 0.0F) value = c
            }
            return value
        }
    }
}
