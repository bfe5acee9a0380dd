/*
 * Renders each game layer into its own full-screen ARGB_8888 bitmap and composes them into the
 * frame. draw_ob, draw_bullet, draw_explosion and draw_beautiful each allocate a fresh game_width
 * by game_height bitmap, draw from shared cl_Declare arrays and store it in ob_bitmap,
 * bullet_bitmap, explosion_bitmap or beautiful_bitmap. draw_all then stacks the background,
 * objects, bullets and explosions when their flags are set, and clouds last, into all_bitmap, so
 * it shows whatever layers were last stored and those must exist before it runs.
 */
package obsara.game.aircraft

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import obsara.game.aircraft.Sound.Companion.call_sound_explosion
import obsara.game.aircraft.cl_Declare.Companion.ImageArray_Object
import obsara.game.aircraft.cl_Declare.Companion.all_bitmap
import obsara.game.aircraft.cl_Declare.Companion.angle_object
import obsara.game.aircraft.cl_Declare.Companion.beautiful_bitmap
import obsara.game.aircraft.cl_Declare.Companion.bullet
import obsara.game.aircraft.cl_Declare.Companion.bullet_bitmap
import obsara.game.aircraft.cl_Declare.Companion.bullet_height
import obsara.game.aircraft.cl_Declare.Companion.bullet_right
import obsara.game.aircraft.cl_Declare.Companion.bullet_right1
import obsara.game.aircraft.cl_Declare.Companion.bullet_width
import obsara.game.aircraft.cl_Declare.Companion.canvas_cloud1
import obsara.game.aircraft.cl_Declare.Companion.canvas_cloud2
import obsara.game.aircraft.cl_Declare.Companion.canvas_cloud3
import obsara.game.aircraft.cl_Declare.Companion.canvas_explosion
import obsara.game.aircraft.cl_Declare.Companion.cloud_number
import obsara.game.aircraft.cl_Declare.Companion.count_explosion
import obsara.game.aircraft.cl_Declare.Companion.dem_bullet
import obsara.game.aircraft.cl_Declare.Companion.demobject
import obsara.game.aircraft.cl_Declare.Companion.direct
import obsara.game.aircraft.cl_Declare.Companion.explosion_bitmap
import obsara.game.aircraft.cl_Declare.Companion.framegame
import obsara.game.aircraft.cl_Declare.Companion.game_height
import obsara.game.aircraft.cl_Declare.Companion.game_width
import obsara.game.aircraft.cl_Declare.Companion.height_object
import obsara.game.aircraft.cl_Declare.Companion.mt_cloud
import obsara.game.aircraft.cl_Declare.Companion.mx_explosion
import obsara.game.aircraft.cl_Declare.Companion.ob_bitmap
import obsara.game.aircraft.cl_Declare.Companion.player_right_speed
import obsara.game.aircraft.cl_Declare.Companion.score
import obsara.game.aircraft.cl_Declare.Companion.speedup
import obsara.game.aircraft.cl_Declare.Companion.stepframe
import obsara.game.aircraft.cl_Declare.Companion.ve_bullet
import obsara.game.aircraft.cl_Declare.Companion.ve_explosion
import obsara.game.aircraft.cl_Declare.Companion.vtx_object
import obsara.game.aircraft.cl_Declare.Companion.vty_object
import obsara.game.aircraft.cl_Declare.Companion.width_object

class cl_Draw {
    companion object {
        //Vẽ explosion
        fun draw_explosion() {
            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.color = Color.BLACK
            val all = Bitmap.createBitmap(game_width, game_height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(all)
            for (dem in 1..count_explosion) {
                if (mx_explosion[dem][2] > 0) {
                    mx_explosion[dem][2] = mx_explosion[dem][2] - 1
                    val x = mx_explosion[dem][0]
                    // The sprite is shifted up and left by half of stepframe from the stored
                    // point.
                    val y = mx_explosion[dem][1] - stepframe / 2
                    //vẽ anh
                    canvas.drawBitmap(
                        canvas_explosion, x - stepframe / 2,
                        y, paint
                    )
                    // Only sets the shared call_sound_explosion flag; nothing here plays a sound.
                    if (!call_sound_explosion) {
                        call_sound_explosion = true
                    }
                }
            }
            // Replaces the previous layer even when no explosion is active, leaving a fully
            // transparent bitmap.
            explosion_bitmap = all
        }

        //Vẽ long mây
        fun draw_beautiful() {
            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.color = Color.BLACK
            val clouds = Bitmap.createBitmap(game_width, game_height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(clouds)
            // mt_cloud is flat with four slots per cloud at 4i-3 to 4i: variant, one slot not read
            // here, x, y; cloud 2 reads slots 5, 7 and 8.
            for (i in 1..cloud_number) {
                val d = i * 4
                val r = mt_cloud[d - 3].toInt()
                val x = mt_cloud[d - 1]
                val y = mt_cloud[d]
                var bitmap = canvas_cloud1
                // Variants 0, 1 and 2 pick the three cloud images; any other value falls back to
                // canvas_cloud1.
                if (r == 0) {
                    bitmap = canvas_cloud1
                } else if (r == 1) {
                    bitmap = canvas_cloud2
                } else if (r == 2) {
                    bitmap = canvas_cloud3
                }
                //vẽ anh
                canvas.drawBitmap(bitmap, x, y, paint)
            }
            beautiful_bitmap = clouds
        }

        //Vẽ all_bitmap
        fun draw_all() {
            val paint = Paint()
            paint.style = Paint.Style.STROKE
            paint.isAntiAlias = true
            paint.color = Color.BLACK
            val all = Bitmap.createBitmap(game_width, game_height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(all)
            // Draw order sets the stacking: background, objects, bullets, explosions, then clouds
            // above all.
            canvas.drawBitmap(framegame, 0f, 0f, paint)
            canvas.drawBitmap(ob_bitmap, 0f, 0f, paint)
            //Vẽ vien dan
            if (ve_bullet) {
                canvas.drawBitmap(bullet_bitmap, 0f, 0f, paint)
            }
            //Vẽ explosion
            if (ve_explosion) {
                canvas.drawBitmap(explosion_bitmap, 0f, 0f, paint)
            }
            //Mây
            canvas.drawBitmap(beautiful_bitmap, 0f, 0f, paint)
            all_bitmap = all
        }

        //Vẽ multibullet
        fun draw_bullet() {
            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.color = Color.BLACK
            val all = Bitmap.createBitmap(game_width, game_height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(all)
            var bitmap: Bitmap
            // Bullet row layout as read here: 0 and 1 top-left x and y, 2 quadrant, 3 to 5 line a,
            // b, c, 6 image choice; row 0 is skipped.
            for (dem in 1..dem_bullet) {
                val matrix = Matrix()
                // The angle comes from the bullet's own line and quadrant, measured at its centre.
                val dir = cl_Direction.find_angle(
                    bullet[dem][2].toInt(),
                    bullet[dem][3],
                    bullet[dem][4],
                    bullet[dem][5],
                    bullet[dem][0] + bullet_width / 2,
                    bullet[dem][1] + bullet_height / 2
                )
                matrix.postRotate(dir) //Quy quay
                // The rotated bullet_right1 is always built, then replaced by a rotated
                // bullet_right when column 6 is 0, so any nonzero value keeps bullet_right1.
                bitmap = Bitmap.createBitmap(
                    bullet_right1, 0, 0, bullet_right1
                        .width, bullet_right1.height, matrix, true
                )
                if (bullet[dem][6] == 0f) {
                    bitmap = Bitmap.createBitmap(
                        bullet_right, 0,
                        0, bullet_right.width, bullet_right.height, matrix, true
                    )
                }
                // Rotation enlarges the bitmap to its bounding box, so the image's top-left, not
                // its centre, lands on the stored corner.
                canvas.drawBitmap(
                    bitmap,
                    bullet[dem][0],
                    bullet[dem][1],
                    paint
                )
            }
            bullet_bitmap = all
        }

        //Vẽ object
        fun draw_ob() {
            val paint = Paint()
            paint.style = Paint.Style.STROKE
            paint.isAntiAlias = true
            paint.color = Color.BLACK
            val all = Bitmap.createBitmap(game_width, game_height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(all)
            var bitmap: Bitmap
            // While score is 5 or less the last object index is skipped; with demobject 3, objects
            // 0 to 2 are drawn, then 0 to 3 once score passes 5.
            var lastd = demobject
            if (score <= 5) {
                //Bỏ đi phi co thuyen đi them
                lastd = demobject - 1
            }
            for (vt in 0..lastd) {
                val matrix = Matrix()
                // Each image is rotated by its object's angle in degrees, the same signed value
                // cl_Direction turns into aim lines.
                matrix.postRotate(angle_object[vt]) //Quy quay
                bitmap = Bitmap.createBitmap(
                    ImageArray_Object[vt], 0, 0,
                    ImageArray_Object[vt].width, ImageArray_Object[vt].height, matrix, true
                )
                //Xet quay neu di nhanh
                if (speedup && vt == 0) {
                    bitmap =
                        Bitmap.createBitmap(
                            player_right_speed, 0, 0,
                            player_right_speed.width, player_right_speed.height, matrix, true
                        )
                }
                //vẽ quay anh
                canvas.drawBitmap(
                    bitmap,
                    vtx_object[vt],
                    vty_object[vt],
                    paint
                )
                //Test turn
                if (vt == 0) {
                    paint.style = Paint.Style.FILL
                    paint.color = Color.RED
                    val xaim = vtx_object[0] + width_object[0] / 2
                    val yaim = vty_object[0] + height_object[0] / 2
                    val a = direct[1][0]
                    val b = direct[2][0]
                    val c = direct[3][0]
                    // findx asks Line.axbyc_xy for the line's x at the given y, here 0 and
                    // game_height.
                    val x_aim_tren = Line.axbyc_xy(0f, 0f, a, b, c, "findx")
                    //Test duong cat ven trai va phâi
                    val x_aim_ven = Line.axbyc_xy(0f, game_height.toFloat(), a, b, c, "findx")
                    canvas.drawCircle(x_aim_tren, 0f, 10f, paint)
                    canvas.drawLine(x_aim_tren, 0f, xaim, yaim, paint)
                    paint.color = Color.BLUE
                    canvas.drawCircle(x_aim_ven, game_height.toFloat(), 10f, paint)
                    canvas.drawLine(x_aim_ven, game_height.toFloat(), xaim, yaim, paint)
                }
            }
            ob_bitmap = all
        }
    }
}
