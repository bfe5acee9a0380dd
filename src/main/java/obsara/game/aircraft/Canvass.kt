/*
 * Renders the game as a custom view whose onDraw redraws itself in a loop by calling invalidate()
 * at the end. While a round runs, each frame recycles the shared layer bitmaps held in cl_Declare,
 * has the cl_Draw helpers rebuild bullet, explosion, object and decoration layers, and composes
 * them into all_bitmap. That bitmap is then shown, or a win or lose image replaces it once endgame
 * is set. Otherwise the current menu picture is shown. All frame state lives in cl_Declare
 * companion fields that this view reads and writes.
 */
package obsara.game.aircraft

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import obsara.game.aircraft.cl_Declare.Companion.all_bitmap
import obsara.game.aircraft.cl_Declare.Companion.bullet_bitmap
import obsara.game.aircraft.cl_Declare.Companion.count_explosion
import obsara.game.aircraft.cl_Declare.Companion.dem_bullet
import obsara.game.aircraft.cl_Declare.Companion.dem_time
import obsara.game.aircraft.cl_Declare.Companion.endgame
import obsara.game.aircraft.cl_Declare.Companion.explosion_bitmap
import obsara.game.aircraft.cl_Declare.Companion.framegame
import obsara.game.aircraft.cl_Declare.Companion.game_height
import obsara.game.aircraft.cl_Declare.Companion.game_width
import obsara.game.aircraft.cl_Declare.Companion.id_screen
import obsara.game.aircraft.cl_Declare.Companion.mx_explosion
import obsara.game.aircraft.cl_Declare.Companion.ob_bitmap
import obsara.game.aircraft.cl_Declare.Companion.ok_rungame
import obsara.game.aircraft.cl_Declare.Companion.pict_screen
import obsara.game.aircraft.cl_Declare.Companion.stepframe
import obsara.game.aircraft.cl_Declare.Companion.ve_bullet
import obsara.game.aircraft.cl_Declare.Companion.ve_explosion
import obsara.game.aircraft.cl_Draw.Companion.draw_all
import obsara.game.aircraft.cl_Draw.Companion.draw_beautiful
import obsara.game.aircraft.cl_Draw.Companion.draw_bullet
import obsara.game.aircraft.cl_Draw.Companion.draw_explosion
import obsara.game.aircraft.cl_Draw.Companion.draw_ob

class Canvass(context: Context) : View(context) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.color = Color.BLUE
        // Text size follows stepframe, so the countdown digits scale with the frame step.
        paint.textSize = stepframe

        // ok_rungame chooses between the gameplay frame and the menu screen on every redraw.
        if (ok_rungame) {
            //update all bitmap
            recycle_bitmap()

            //bullets
            ve_bullet = false
            // ve_bullet stays false unless at least one bullet exists, so it reflects only the
            // current frame.
            if (dem_bullet > 0) {
                ve_bullet = true
                draw_bullet()
            }

            //explosions: draw once if any is active
            ve_explosion = false
            // Indices start at 1, so row 0 of mx_explosion is never checked. The first row with a
            // positive third column triggers a single draw_explosion call for all explosions.
            for (u in 1..count_explosion) {
                if (mx_explosion[u][2] > 0) {
                    draw_explosion()
                    ve_explosion = true
                    break
                }
            }

            draw_ob()
            draw_beautiful()

            //copy all_bitmap
            draw_all()

            // With endgame 0 the composed frame is shown. Any other value hands the frame to
            // draw_endgame instead.
            if (endgame != 0){
                draw_endgame(canvas)
            } else {
                canvas.drawBitmap(all_bitmap,0f,0f,paint)
            }

            // The remaining time is drawn at the screen centre only for values below 10, for
            // example 9 down to 0.
            if (dem_time < 10) {
                canvas.drawText(dem_time.toString(), game_width / 2f, game_height / 2f, paint)
            }
        } else {
            //The menu screen
            val framestart = BitmapFactory.decodeResource(getResources(), pict_screen[id_screen])
            framegame = obdraw.resizeBitmap(framestart, game_width.toFloat(), game_height.toFloat())

            canvas.drawBitmap(framegame, 0f, 0f,paint)
        }
        // Calling invalidate() schedules the next onDraw, which keeps frames coming without a
        // separate game loop.
        invalidate()
    }

    fun draw_endgame(canvas: Canvas) {
        recycle_bitmap()
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        framegame = BitmapFactory.decodeResource(getResources(), R.drawable.you_lose2)
        // endgame 2 shows the win image. Any other nonzero value keeps the lose image decoded
        // above.
        if (endgame == 2) {
            framegame = BitmapFactory.decodeResource(getResources(), R.drawable.you_win)
        }
        canvas.drawBitmap(obdraw.resizeBitmap(framegame,game_width.toFloat(),game_height.toFloat()),0f,0f,paint)
    }

    companion object obdraw {
        //manage all bitmap

        fun resizeBitmap(bitmap: Bitmap, width: Float, height: Float): Bitmap{
            // Filtering is off, so scaling uses nearest-neighbour sampling.
            return Bitmap.createScaledBitmap(
                bitmap, width.toInt(), height.toInt(),
                false
            )
        }

        /**
         * A recycled Bitmap cannot be drawn again, so all four layers must be reassigned before
         * the next draw.
         */
        fun recycle_bitmap() {
            all_bitmap.recycle()
            ob_bitmap.recycle()
            bullet_bitmap.recycle()
            explosion_bitmap.recycle()
        }
    }
}
