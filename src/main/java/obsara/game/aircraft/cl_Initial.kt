/*
 * Resets and builds one round of the game, with all its state held in cl_Declare's shared fields.
 * clear zeroes the counters, derives the sizes and speeds from the screen, rebuilds the sound pool
 * and empties the bullet, blood and explosion tables. setup_position then places the player and
 * the other objects, and setup_frame decodes and scales the bitmaps. Each step reads what an
 * earlier one wrote: setup_position sizes objects from obsize set in clear, and setup_frame scales
 * object pictures to the width_object and height_object that setup_position sets. So they need to
 * run as clear, then setup_position, then setup_frame.
 */
package obsara.game.aircraft

import java.lang.Math
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import kotlin.math.min

class cl_Initial {
    companion object{
        /**
         * Decodes each picture from the app resources and scales it with
         * Canvass.obdraw.resizeBitmap. The background is stretched to the full game size, while
         * the ob, bullet, beautiful, all and explosion bitmaps keep their decoded size.
         */
        fun setup_frame() {
            // screen background
            cl_Declare.framegame =
                Canvass.obdraw.resizeBitmap(BitmapFactory.decodeResource(cl_Declare.mcontext.resources, cl_Declare.pict_screen[cl_Declare.id_screen]), cl_Declare.game_width.toFloat(), cl_Declare.game_height.toFloat())
            // ob
            cl_Declare.ob_bitmap = BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.tank_right)
            // bullet
            cl_Declare.bullet_bitmap = BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.bullet_left)
            // beautiful
            cl_Declare.beautiful_bitmap = BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.cloud_8)
            // all
            cl_Declare.all_bitmap = BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.grass1)
            // explosion
            cl_Declare.explosion_bitmap = BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.explosion)

            // tank_left is decoded from the tank_right picture and, like player_right_speed, is
            // scaled to object 0's size.
            cl_Declare.tank_left = Canvass.obdraw.resizeBitmap(
                BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.tank_right), cl_Declare.width_object[0], cl_Declare.height_object[0])
            cl_Declare.player_right_speed = Canvass.obdraw.resizeBitmap(
                BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.player_right_speed), cl_Declare.width_object[0], cl_Declare.height_object[0])
            // object 0 is the player, the others get a random aircraft picture
            for(k in 0..cl_Declare.demobject)
            {
                // The range is inclusive, so pict_aircraft needs dem_aircraft + 1 entries. For k
                // == 0 the drawn picture is still decoded and then replaced.
                var picobject = (0..cl_Declare.dem_aircraft).random()
                var pic_ob =  Canvass.obdraw.resizeBitmap(
                    BitmapFactory.decodeResource(cl_Declare.mcontext.resources, cl_Declare.pict_aircraft[picobject]), cl_Declare.width_object[k], cl_Declare.height_object[k])
                if (k == 0) pic_ob =  Canvass.obdraw.resizeBitmap(
                    BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.player_right), cl_Declare.width_object[k], cl_Declare.height_object[k])
                // Images are appended, so list index k matches object k only when
                // ImageArray_Object is empty before the call.
                cl_Declare.ImageArray_Object.add(pic_ob)
            }
            cl_Declare.bullet_right = Canvass.obdraw.resizeBitmap(
                BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.bullet_right), cl_Declare.bullet_width, cl_Declare.bullet_height)
            cl_Declare.bullet_right1 = Canvass.obdraw.resizeBitmap(
                BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.bullet_right1), cl_Declare.bullet_width, cl_Declare.bullet_height)
            // A square of side 2 * distance_explosion, which clear sets to stepframe; with
            // stepframe 72 the explosion is 144 by 144.
            cl_Declare.canvas_explosion =  Canvass.obdraw.resizeBitmap(
                BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.explosion), 2 * cl_Declare.distance_explosion, 2 * cl_Declare.distance_explosion)
            // cloud
            val cloud1: Bitmap = BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.cloud_8)
            val cloud2: Bitmap = BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.cloud_9)
            val cloud3: Bitmap = BitmapFactory.decodeResource(cl_Declare.mcontext.resources, R.drawable.cloud_10)
            // Each cloud is scaled to a square of side 2 * stepframe.
            cl_Declare.canvas_cloud1 = Canvass.obdraw.resizeBitmap(cloud1, 2 * cl_Declare.stepframe, 2 * cl_Declare.stepframe)
            cl_Declare.canvas_cloud2 = Canvass.obdraw.resizeBitmap(cloud2, 2 * cl_Declare.stepframe, 2 * cl_Declare.stepframe)
            cl_Declare.canvas_cloud3 = Canvass.obdraw.resizeBitmap(cloud3, 2 * cl_Declare.stepframe, 2 * cl_Declare.stepframe)
        }

        /**
         * Positions are drawn so each object stays a full width or height inside every edge: with
         * a game width of 1280 and obsize 108, x falls in 108..1172.
         */
        fun setup_position() {
            cl_Declare.width_object[0] = cl_Declare.obsize
            cl_Declare.height_object[0] = cl_Declare.obsize
            var x = (cl_Declare.width_object[0].toInt()..(cl_Declare.game_width - cl_Declare.width_object[0]).toInt()).random()
            var y = (cl_Declare.height_object[0].toInt()..(cl_Declare.game_height - cl_Declare.height_object[0]).toInt()).random()

            cl_Declare.vtx_object[0] =  x.toFloat()
            cl_Declare.vty_object[0] = y.toFloat()
            cl_Declare.angle_object[0] = 0f
            // The direction is estimated only after the object's position and angle 0 are stored.
            cl_Direction.estimate_direction(0)

            for( k in 1..cl_Declare.demobject)             {
                cl_Declare.width_object[k] = cl_Declare.obsize
                cl_Declare.height_object[k] = cl_Declare.obsize
                // place each other object at least rada away from the player
                do {
                    x = (cl_Declare.width_object[k].toInt()..( cl_Declare.game_width - cl_Declare.width_object[k]).toInt()).random()
                    y = (cl_Declare.height_object[k].toInt()..( cl_Declare.game_height - cl_Declare.height_object[k]).toInt()).random()
                    // This is the straight-line distance to the player, and raising it to 0.5
                    // takes the square root. With rada 216, a draw 150 to the right and 100 down
                    // gives about 180, so it is drawn again.
                    var d = (Math.pow((cl_Declare.vtx_object[0] -  x).toDouble(), 2.0) + Math.pow(
                                (cl_Declare.vty_object[0] - y).toDouble(), 2.0)
                        )
                    d = Math.pow(d, 0.5)

                } while(d < cl_Declare.rada)
                cl_Declare.vtx_object[k] = x.toFloat()
                cl_Declare.vty_object[k] = y.toFloat()
                cl_Declare.angle_object[k] = 0f
                cl_Direction.estimate_direction(k)
            }
        }
        /**
         * Starts a round with two objects besides the player (demobject 2, indexes 0..2) and
         * derives sizes from stepframe, a tenth of the shorter screen side. With a 1280 by 720
         * game, stepframe is 72, obsize 108, stepob 72/3-2 = 22, step_speedup 66, step_bullet 55,
         * the bullet 36 by 18 and rada 216.
         */
        fun clear() {
            cl_Declare.dem_time = 0
            cl_Declare.speedup = false
            cl_Declare.score = 0
            cl_Declare.div = 10
            Sound.startsound = true
            cl_Declare.ok_rungame = true
            cl_Declare.obchasing = false
            cl_Declare.stop_runnable = false
            cl_Declare.endgame = 0
            cl_Declare.demobject = 2
            cl_Declare.number_tank = cl_Declare.demobject
            cl_Declare.stepframe = (min(cl_Declare.game_height,cl_Declare.game_width)/cl_Declare.div).toFloat()
            cl_Declare.obsize = 1.5f * cl_Declare.stepframe
            cl_Declare.stepob = cl_Declare.stepframe/3-2
            cl_Declare.step_player = cl_Declare.stepob
            cl_Declare.step_speedup = 3 * cl_Declare.step_player
            cl_Declare.step_bullet = 2.5f * cl_Declare.stepob
            cl_Declare.step_beauty = cl_Declare.stepframe/3
            cl_Declare.bullet_height = cl_Declare.stepframe/4
            cl_Declare.bullet_width = 2*cl_Declare.bullet_height
            cl_Declare.distance_explosion = cl_Declare.stepframe
            cl_Declare.rada = 3*cl_Declare.stepframe

            cl_Declare.darkmode = false
            cl_Declare.darkmode_ok = false
            cl_Declare.dem_darkmode = 0
            cl_Declare.dem_skipedframe = 0
            // source for beautiful
            cl_Declare.cloud_number = 6
            // dr_cloud is drawn from 1 to 4 inclusive and is also stored as a float in mt_cloud[2]
            // before the six clouds are set up with both.
            cl_Declare.dr_cloud = (1..4).random()
            cl_Declare.mt_cloud[2] = cl_Declare.dr_cloud.toFloat()
            if(cl_Declare.cloud_number> 0) for( k in 1..cl_Declare.cloud_number)  Beautiful.initial_beautiful(k,cl_Declare.dr_cloud,cl_Declare.mt_cloud)
            //Intialize Sound
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                // The pool is only rebuilt here on Lollipop and newer; below that the load calls
                // use whatever soundPool already holds.
                // The last round's pool is released before a new one takes its place.
                cl_Declare.release_sound()
                cl_Declare.soundPool = SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(200).build()
            }
            // The returned ids are kept in Sound for later playback, and they refer to whichever
            // pool soundPool holds at this point.
            Sound.explosion_id = cl_Declare.soundPool.load(cl_Declare.mcontext, R.raw.explosion, 1)
            Sound.rocket_id = cl_Declare.soundPool.load(cl_Declare.mcontext, R.raw.rocket, 2)
            Sound.bulletrun_id = cl_Declare.soundPool.load(cl_Declare.mcontext, R.raw.bullet_run, 3)
            // Each used bullet row holds eight values, and all of them are zeroed before the
            // bullet count is reset.
            for( k in 0..cl_Declare.dem_bullet)             {
                for( m in 0..7) cl_Declare.bullet[k][m] = 0f
            }
            cl_Declare.dem_bullet = 0

            // Per-object counters are reset for the player and for each other object, so these
            // arrays need demobject + 1 slots.
            for( k in 0..cl_Declare.demobject) cl_Declare.bullet_number[k] = 0
            for( k in 0..cl_Declare.demobject) cl_Declare.blood[k] = 0

            // Each explosion entry is cleared before the explosion count returns to zero.
            for( k in 1..cl_Declare.count_explosion)             {
                cl_Declare.mx_explosion[k][0] = 0f // x position of bullet
                cl_Declare.mx_explosion[k][1] = 0f // y position of bullet
                cl_Declare.mx_explosion[k][2] = 0f //position speed
                cl_Declare.mx_explosion[k][4] = 0f // position image
                cl_Declare.mx_explosion[k][5] = 0f // Status > 0 then used 
            }
            cl_Declare.count_explosion = 0
        }
    }
}
