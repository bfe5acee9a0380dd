package obsara.game.aircraft

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.media.SoundPool
import android.os.Handler

/**
 * Global state of the game, shared by every screen through this companion object.
 */
class cl_Declare {
    /**
     * Every field lives as long as the process, so a round, screen or test sees what the last one
     * left unless it sets the value again.
     */
    companion object {
        // Android
        lateinit var mcontext: Context
        lateinit var sharedPreferences: SharedPreferences
        lateinit var editor: SharedPreferences.Editor
        lateinit var soundPool: SoundPool
        lateinit var handler: Handler
        lateinit var runnable: Runnable

        // Trạng thái game
        var startgame = false
        var exitgame = false
        var ok_rungame = false
        var ok_newgame = false
        var stop_runnable = false
        var speedup = false
        var obchasing = false
        var darkmode = false
        var darkmode_ok = false
        var ve_bullet = false
        var ve_explosion = false

        var time = 0
        var time_beauty = 0
        var dem_time = 0
        var score = 0
        var highest_score = 0
        var endgame = 0
        var id_screen = 0
        var div = 10
        var number_tank = 0
        var dem_darkmode = 0
        var dem_skipedframe = 0
        var game_width = 0
        var game_height = 0
        var phantu_object = 0

        // Objects 0..demobject: the player at 0 and two others
        var demobject = 2
        /**
         * Sized once, from demobject 2, when the companion is first used: three entries, the
         * player at 0 and enemies 1 and 2. Changing demobject later does not resize them.
         */
        var angle_object = FloatArray(demobject + 1)
        var vtx_object = FloatArray(demobject + 1)
        var vty_object = FloatArray(demobject + 1)
        var width_object = FloatArray(demobject + 1)
        var height_object = FloatArray(demobject + 1)
        var blood = IntArray(demobject + 1)
        var bullet_number = IntArray(demobject + 1)
        // Rows: quarter, a, b, c of each object's line
        var direct = Array(4) { FloatArray(demobject + 1) }

        // Bullets in rows 1..dem_bullet: x, y, quarter, a, b, c, shooter, exploded
        var limit_bullet = 5
        var dem_bullet = 0
        var bullet = Array(100) { FloatArray(8) }
        // Explosions in rows 1..count_explosion: x, y, frames left, -, image, status
        var count_explosion = 0
        var mx_explosion = Array(100) { FloatArray(6) }

        // Clouds: four slots each from index 1; picture codes 0..demcloud
        var cloud_number = 6
        var dr_cloud = 0
        var demcloud = 2
        /**
         * With cloud_number 6 this is 25 slots. Cloud T keeps its picture code at 4T-3, its
         * direction at 4T-2, x at 4T-1 and y at 4T, so index 0 is unused.
         */
        var mt_cloud = FloatArray(4 * cloud_number + 1)

        // Barriers T = 1..barrier_number: x in barrier[0][2T-1], y in barrier[1][2T]
        var barrier_number = 0
        /**
         * Built while barrier_number is 0, so each row has a single cell. A new barrier_number
         * needs a new array of 2 * barrier_number + 1 cells per row.
         */
        var barrier = Array(2) { IntArray(2 * barrier_number + 1) }

        var move_ox = 0f
        var move_oy = 0f
        var diem_x = 0f
        var diem_y = 0f
        var stepframe = 0f
        var obsize = 0f
        var stepob = 0f
        var step_player = 0f
        var step_speedup = 0f
        var step_bullet = 0f
        var step_beauty = 0f
        var bullet_height = 0f
        var bullet_width = 0f
        var distance_explosion = 0f
        var rada = 0f
        var axbyc_a = 0f
        var axbyc_b = 0f
        var axbyc_c = 0f
        var rotation_x = 0f
        var rotation_y = 0f

        // Pictures
        val pict_screen = intArrayOf(
            R.drawable.screen_1, R.drawable.screen_2, R.drawable.screen_3,
            R.drawable.screen_4, R.drawable.screen_5, R.drawable.screen_6
        )
        /**
         * The dem_ counts are last indices, not sizes: dem_aircraft 2 for three pictures,
         * dem_vietnam 3 for four.
         */
        var dem_aircraft = 2
        val pict_aircraft = intArrayOf(R.drawable.aircraft_1, R.drawable.aircraft_2, R.drawable.aircraft_3)
        var dem_vietnam = 3
        val pict_vietnam = intArrayOf(
            R.drawable.vietnam_1, R.drawable.vietnam_2, R.drawable.vietnam_3, R.drawable.vietnam_4
        )
        /**
         * One flag per picture in pict_vietnam, four with dem_vietnam 3.
         */
        var vn_show = BooleanArray(dem_vietnam + 1)

        lateinit var framegame: Bitmap
        lateinit var all_bitmap: Bitmap
        lateinit var ob_bitmap: Bitmap
        lateinit var bullet_bitmap: Bitmap
        lateinit var beautiful_bitmap: Bitmap
        lateinit var explosion_bitmap: Bitmap
        lateinit var tank_left: Bitmap
        lateinit var player_right_speed: Bitmap
        lateinit var bullet_right: Bitmap
        lateinit var bullet_right1: Bitmap
        lateinit var canvas_explosion: Bitmap
        lateinit var canvas_cloud1: Bitmap
        lateinit var canvas_cloud2: Bitmap
        lateinit var canvas_cloud3: Bitmap
        var ImageArray_Object = ArrayList<Bitmap>()

        /** Releases the sound pool of the last round, if one was built. */
        fun release_sound() {
            // Without the check, a release before the first round builds the pool would throw
            // UninitializedPropertyAccessException.
            if (::soundPool.isInitialized) soundPool.release()
        }
    }
}
