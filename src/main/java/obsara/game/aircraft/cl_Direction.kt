/*
 * Converts object headings in degrees to aim lines and back into rotation angles, sharing results
 * through cl_Declare fields. estimate_direction first calls find_point_rotation, which writes
 * phantu_object, rotation_x and rotation_y, then builds a line through that point and the object's
 * centre and copies it into direct. find_angle and angle_two_point turn a line or two points back
 * into a signed angle, and find_quarter sorts a point into a screen quadrant with y growing
 * downward.
 */
package obsara.game.aircraft

import java.lang.Math
import obsara.game.aircraft.cl_Declare.Companion.angle_object
import obsara.game.aircraft.cl_Declare.Companion.axbyc_a
import obsara.game.aircraft.cl_Declare.Companion.axbyc_b
import obsara.game.aircraft.cl_Declare.Companion.axbyc_c
import obsara.game.aircraft.cl_Declare.Companion.direct
import obsara.game.aircraft.cl_Declare.Companion.height_object
import obsara.game.aircraft.cl_Declare.Companion.phantu_object
import obsara.game.aircraft.cl_Declare.Companion.rotation_x
import obsara.game.aircraft.cl_Declare.Companion.rotation_y
import obsara.game.aircraft.cl_Declare.Companion.stepframe
import obsara.game.aircraft.cl_Declare.Companion.vtx_object
import obsara.game.aircraft.cl_Declare.Companion.vty_object
import obsara.game.aircraft.cl_Declare.Companion.width_object

class cl_Direction{
	companion object{
        /**
         * Places a point r away from (ox, oy), with negative angles turning upward; angle -135, r
         * 10 gives aangle 135, quadrant 2, quarter_angle 45 and a point about 7.07 left of and
         * above the centre.
         */
        fun find_point_rotation(ox: Float, oy: Float, r: Float, angle: Float) {
            //Tìm góc ngắm tại điểm



            val aangle: Float = if (angle > 0f) {
                360f - angle
            } else {
                Math.abs(angle)
            }
            // Counts started 90-degree sectors: aangle 30 or 90 gives 1, 135 gives 2, 0 gives 0
            // (treated like 1); above 360 it passes 4 and no branch below writes rotation_x or
            // rotation_y.
            phantu_object = (aangle / 90f).toInt() + if ((aangle % 90f).toInt() > 0) 1 else 0
            //vuong huong sang phai
            var quarter_angle = aangle
            if (phantu_object > 1) {
                if (phantu_object == 2) {//Đảo vị trí sang quadrant 1 xong tính nhu binh thuong
                    quarter_angle = 90 - (quarter_angle - 90)
                } else if (phantu_object == 3) {
                    quarter_angle -= 180
                } else if (phantu_object == 4) {
                    quarter_angle = 360 - quarter_angle
                }
            }
            //Góc  quarter_angle được goi chieu vuong phải
            val radians = quarter_angle * 3.14 / 180f
            val cos = r * Math.cos(radians.toFloat().toDouble())
            val sin = r * Math.sin(radians.toFloat().toDouble())
            if (phantu_object <= 1) {
                rotation_x = ox + cos.toFloat()
                rotation_y = oy - sin.toFloat()
            } else if (phantu_object == 2) {
                rotation_x = ox - cos.toFloat()
                rotation_y = oy - sin.toFloat()
            } else if (phantu_object == 3) {
                rotation_x = ox - cos.toFloat()
                rotation_y = oy + sin.toFloat()
            } else if (phantu_object == 4) {
                rotation_x = ox + cos.toFloat()
                rotation_y = oy + sin.toFloat()
            }
        }
        //Dự doán huớng ngắm based hình
        fun estimate_direction(vt: Int) {
            //So sánh bằng trung tâm object
            val x_aim = vtx_object[vt] + width_object[vt] / 2f
            val y_aim = vty_object[vt] + height_object[vt] / 2f
            //Tìm điểm xoay
            find_point_rotation(
                x_aim,
                y_aim,
                stepframe / 2f,
                angle_object[vt]
            )
            Line.ax_by_c(rotation_x, rotation_y, x_aim, y_aim)
            //Lưu trữ hệ số đuong thắng
            direct[0][vt] = phantu_object.toFloat()
            direct[1][vt] = axbyc_a
            direct[2][vt] = axbyc_b
            direct[3][vt] = axbyc_c
        }
        //Du doán góc ngắm
        fun find_angle(quarter: Int, ax: Float, by: Float, c: Float, x: Float, y: Float): Float{
            //Tìm duong
            var x_dbu: Float = 0f
            if (quarter == 3 || quarter == 2) {///对准左边
                x_dbu = x - 10
            }
            if (quarter == 1 || quarter == 4 || quarter == 0) {///对准右边
                x_dbu = x + 10
            }
            val y_dbu: Float = Line.axbyc_xy(x_dbu, 0f, ax, by, c, "findy")
            //gốc giữa dru-->doi tuong
            val l_tong: Double =
                Math.pow(
                    Math.pow((x_dbu - x).toDouble(), 2.0) +
                            Math.pow((y_dbu - y).toDouble(), 2.0), 0.5
                )
            val l_x: Float = Math.abs(x_dbu - x)
            // acos of horizontal over full length gives the angle off the horizontal, 0 to 90
            // degrees.
            var angle_result =
                (Math.acos((l_x / l_tong)) * 180 / 3.14).toFloat()
            // Quadrants 0 and 1 give -θ, 2 gives -(180-θ), 3 gives -(180+θ), 4 keeps θ; θ=30 in
            // quadrant 2 yields -150, which find_point_rotation maps back to quadrant 2 with
            // quarter_angle 30.
            if (quarter == 0 || quarter == 1) {
                angle_result = -angle_result
            } else if (quarter == 2) {
                angle_result = -(180 - angle_result)
            } else if (quarter == 3) {
                angle_result = 180f + angle_result
                angle_result = -angle_result
            }
            return angle_result
        }
        /**
         * Same sign rule as find_angle, but the quadrant comes from find_quarter on the two points
         * instead of a stored line.
         */
        fun angle_two_point(ox: Float, oy: Float, x: Float, y: Float): Float {
            //gốc giữa dru-->doi tuong
            val l_tong: Double =
                Math.pow(
                    Math.pow((x - ox).toDouble(), 2.0) +
                            Math.pow((y - oy).toDouble(), 2.0), 0.5
                )
            val l_x: Float = Math.abs(x - ox)
            var angle_result =
                Math.acos((l_x / l_tong).toFloat().toDouble()).toFloat() * 180f / 3.14f
            //Quyong huong
            val dir_aim = find_quarter(ox, oy, x, y)
            //Đổi hướng cho đúng dấu đo
            if (dir_aim == 0 || dir_aim == 1) {
                angle_result = -angle_result
            } else if (dir_aim == 2) {
                angle_result = -(180 - angle_result)
            } else if (dir_aim == 3) {
                angle_result = 180f + angle_result
                angle_result = -angle_result
            }
            return angle_result
        }
        //Góc phần tư của điểm ngắm so với object, 0 nếu không xác định
        fun find_quarter(x_ob: Float, y_ob: Float, x_aim: Float, y_aim: Float): Int {
            // Edges go to the first matching test, so a point straight right is quadrant 1; with
            // ordinary coordinates one test always holds, so 0 comes only from NaN input.
            return if (x_aim >= x_ob && y_aim <= y_ob) {
                1
            } else if (x_aim <= x_ob && y_aim <= y_ob) {
                2
            } else if (x_aim <= x_ob && y_aim >= y_ob) {
                3
            } else if (x_aim >= x_ob && y_aim >= y_ob) {
                4
            } else {
                0
            }
        }
	}
}
