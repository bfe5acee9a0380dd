/*
 * Runs the game screen: it fixes landscape, measures the game and joystick areas into the shared
 * cl_Declare fields, and adds a Canvass view plus a touch view whose finger position sets the
 * player's angle. The new-game button resets state through cl_Initial and starts run_game, which
 * posts one Runnable on the main looper every 700 ms; each tick advances the game through runable
 * and keeps the best score up to date. The flags stop_runnable, exitgame, ok_rungame and endgame
 * decide on each tick whether the loop goes on, holds for a pause that onResume resumes, or ends
 * with the interstitial ad and the back menu.
 */
package obsara.game.aircraft

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

import obsara.game.aircraft.Bullet.Companion.call_bullet
import obsara.game.aircraft.Object.tank
import obsara.game.aircraft.Run.Companion.runable
import obsara.game.aircraft.Sound.Companion.call_sound
import obsara.game.aircraft.Sound.Companion.call_sound_explosion
import obsara.game.aircraft.Sound.Companion.startsound
import obsara.game.aircraft.cl_Declare.Companion.angle_object
import obsara.game.aircraft.cl_Declare.Companion.bullet_number
import obsara.game.aircraft.cl_Declare.Companion.dem_time
import obsara.game.aircraft.cl_Declare.Companion.demobject
import obsara.game.aircraft.cl_Declare.Companion.diem_x
import obsara.game.aircraft.cl_Declare.Companion.diem_y
import obsara.game.aircraft.cl_Declare.Companion.editor
import obsara.game.aircraft.cl_Declare.Companion.endgame
import obsara.game.aircraft.cl_Declare.Companion.exitgame
import obsara.game.aircraft.cl_Declare.Companion.game_height
import obsara.game.aircraft.cl_Declare.Companion.game_width
import obsara.game.aircraft.cl_Declare.Companion.handler
import obsara.game.aircraft.cl_Declare.Companion.highest_score
import obsara.game.aircraft.cl_Declare.Companion.id_screen
import obsara.game.aircraft.cl_Declare.Companion.limit_bullet
import obsara.game.aircraft.cl_Declare.Companion.mcontext
import obsara.game.aircraft.cl_Declare.Companion.move_ox
import obsara.game.aircraft.cl_Declare.Companion.move_oy
import obsara.game.aircraft.cl_Declare.Companion.ok_newgame
import obsara.game.aircraft.cl_Declare.Companion.ok_rungame
import obsara.game.aircraft.cl_Declare.Companion.pict_screen
import obsara.game.aircraft.cl_Declare.Companion.runnable
import obsara.game.aircraft.cl_Declare.Companion.score
import obsara.game.aircraft.cl_Declare.Companion.soundPool
import obsara.game.aircraft.cl_Declare.Companion.speedup
import obsara.game.aircraft.cl_Declare.Companion.startgame
import obsara.game.aircraft.cl_Declare.Companion.step_player
import obsara.game.aircraft.cl_Declare.Companion.step_speedup
import obsara.game.aircraft.cl_Declare.Companion.stepob
import obsara.game.aircraft.cl_Declare.Companion.stop_runnable
import obsara.game.aircraft.cl_Direction.Companion.angle_two_point
import obsara.game.aircraft.cl_Direction.Companion.estimate_direction

class Game : AppCompatActivity() {

    /**
     * Banner view, loaded once in onCreate.
     */
    lateinit var mAdView: AdView
    /**
     * Loaded in onCreate and shown only by the loop's final branch, and only if loading has
     * finished by then.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    // set by the loop of this screen when a pause, not the end of the round, stopped it
    private var paused = false

    /**
     * Pausing only matters once a game has been started; exitgame records the pause, so that the
     * loop holds a running round and onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        if (startgame == true) {
            // With stop_runnable set, the next tick skips the main branch; since exitgame is also
            // set, a running round with endgame 0 goes to the pause branch and not the end branch.
            stop_runnable = true
            startsound = false
            exitgame = true;
        }
    }

    override fun onResume() {
        super.onResume()

        // exitgame is set only by onPause, so this block runs only after a pause that came while a
        // game was started.
        if (exitgame && startgame) {
            stop_runnable = false
            startsound = true
            exitgame = false
            // A round that the pause stopped goes on from where it was.
            if (paused) {
                paused = false
                // run_game stored this handler and runnable; if paused is false (no round was
                // held), nothing is posted and the loop stays off.
                handler.post(runnable)
            }
        }
        // The background is the pict_screen entry at index id_screen and is reapplied on each
        // resume.
        findViewById<LinearLayout>(R.id.game).setBackgroundResource(pict_screen[id_screen])
    }

    /**
     * Joystick view: draws a ring at the last touch point; the touch listener updates diem_x and
     * diem_y and calls invalidate to redraw it.
     */
    inner class canvas_touch(context: Context) : View(context) {
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            val paint = Paint()
            paint.style = Paint.Style.STROKE    // đường tròn không tô màu
            paint.isAntiAlias = true  // tạo đường cong mềm mại
            paint.setColor(Color.BLACK)

            // Radius is 40 px with a stroke-only paint, so only the outline is drawn.
            canvas.drawCircle(diem_x, diem_y, 40.0F, paint)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // These listeners run on every layout pass, so game_width, game_height, move_ox and
        // move_oy follow the latest measured sizes.
        var vto_game = findViewById<LinearLayout>(R.id.game).getViewTreeObserver()!!
        vto_game.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                game_width = findViewById<LinearLayout>(R.id.game).measuredWidth
                game_height = findViewById<LinearLayout>(R.id.game).measuredHeight
            }
        })
        var vto_move = findViewById<LinearLayout>(R.id.move).getViewTreeObserver()!!
        vto_move.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // move_ox and move_oy are the centre of the joystick area, the origin for every
                // angle computed in the touch listener.
                move_ox = findViewById<LinearLayout>(R.id.move).measuredWidth / 2f
                move_oy = findViewById<LinearLayout>(R.id.move).measuredHeight / 2f
            }
        })

        findViewById<TextView>(R.id.txt_best).setTextColor(Color.BLUE)
        findViewById<TextView>(R.id.txt_best).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.txt_best).setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            18.0F
        )
        findViewById<TextView>(R.id.txt_best).text = "  " + highest_score
        // mcontext must be set here, before Canvass and canvas_touch are built with it.
        mcontext = this
        // Canvas
        findViewById<LinearLayout>(R.id.game).addView(Canvass(mcontext))
        // Canvas touch

        var mydraw_touch = canvas_touch(mcontext)
        findViewById<LinearLayout>(R.id.move).addView(mydraw_touch)
        mydraw_touch.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                // Only DOWN and MOVE update the angle; on UP the last angle stays, so the player
                // keeps its heading after the finger lifts. Returning true for every event keeps
                // the MOVE events coming after DOWN.
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        diem_x = motionEvent!!.x
                        diem_y = motionEvent!!.y
                        angle_object[0] = angle_two_point(move_ox, move_oy, diem_x, diem_y)
                        // A single 360 correction each way: 400 becomes 40 and -400 becomes -40,
                        // while values from -360 to 360 are left as they are.
                        if (angle_object[0] < -360) {
                            angle_object[0] += 360.0F
                        }
                        if (angle_object[0] > 360) {
                            angle_object[0] -= 360.0F
                        }
                        // Index 0 is the same player slot used by angle_object[0] and
                        // bullet_number[0].
                        estimate_direction(0)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        diem_x = motionEvent!!.x
                        diem_y = motionEvent!!.y
                        angle_object[0] = angle_two_point(move_ox, move_oy, diem_x, diem_y)
                        if (angle_object[0] < -360) {
                            angle_object[0] += 360.0F
                        }
                        if (angle_object[0] > 360) {
                            angle_object[0] -= 360.0F
                        }
                        estimate_direction(0)
                    }
                }
                mydraw_touch.invalidate()
                return true
            }
        })
        // Sound - Banner
        mInterstitialAd = InterstitialAd(mcontext);
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        mInterstitialAd.loadAd(AdRequest.Builder().build());

        MobileAds.initialize(mcontext) {}
        mAdView = findViewById(R.id.adView)
        mAdView.loadAd(AdRequest.Builder().build())


        findViewById<ImageView>(R.id.bt_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // With ok_rungame false, the pause that follows when the Screen activity opens
                // fails the pause branch, so that tick ends the round: the ad is shown and sound
                // is released.
                ok_rungame = false
                Toast.makeText(
                    mcontext, "Waiting to Load"
                    , Toast.LENGTH_SHORT
                ).show()
                Thread {
                    val intent = Intent(mcontext, Screen::class.java)
                    startActivity(intent) // chuyen ve màn hình chính
                }.start()
            }
        })

        findViewById<ImageView>(R.id.img_new).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                Toast.makeText(
                    mcontext, "Waiting to Load"
                    , Toast.LENGTH_SHORT
                ).show()
                // newgame posts the first tick to the main looper, and that tick runs only after
                // this handler returns, so it already sees ok_rungame and ok_newgame as true.
                newgame()
                ok_rungame = true
                ok_newgame = true
                // The final branch of the loop makes this menu visible again and hides the two
                // controls shown here.
                findViewById<LinearLayout>(R.id.layout_back).visibility = View.INVISIBLE
                findViewById<Button>(R.id.bt_shoot_normal).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_speedup).visibility = View.VISIBLE

            }
        })
        findViewById<Button>(R.id.bt_shoot_normal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A shot is fired only while player bullet count is at most limit_bullet * demobject - 1.
                // With limit_bullet = 5, counts 0 to 9 still fire.
                if (bullet_number[0] <= limit_bullet * demobject - 1) {
                    call_bullet(0)
                }
            }
        })
        findViewById<ImageView>(R.id.img_speedup).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The boost lasts one tick: after runable the loop sets speedup back to false and
                // step_player back to stepob, so pressing again before then changes nothing.
                if (speedup == false) {
                    speedup = true
                    step_player = step_speedup
                }
            }
        })
    }

    /**
     * Order matters: state is cleared, then positions and frames are set up, and only after that
     * the controls are shown and the loop starts.
     */
    fun newgame() {
        cl_Initial.clear()
        cl_Initial.setup_position()
        cl_Initial.setup_frame()

        //========= hien thi speed up va shoot
        findViewById<LinearLayout>(R.id.shoot).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.control).visibility = View.VISIBLE

        // ========= chay runable
        run_game()

    }

    fun run_game() {
        // Each call replaces the shared handler and runnable, so onResume always posts the loop
        // created most recently.
        handler = Handler(Looper.getMainLooper())
        runnable = object : Runnable {
            override fun run() {
                // Runs on every tick before the flags are tested, including ticks that pause or
                // end the loop.
                tank.check_die()
                if (stop_runnable == false && endgame == 0) {
                    // Warm-up: while dem_time is at most 10, ticks only count up. From 0 that is
                    // 11 ticks, about 7.7 s at 700 ms, before runable first runs.
                    if (dem_time <= 10) {
                        dem_time++
                    } else {
                        // The score is saved only when it beats the best strictly; each tick that
                        // raises it writes preferences and shows a toast again.
                        if (score > highest_score) {
                            highest_score = score
                            save_highest_score()
                        }

                        if (call_sound_explosion == true) {
                            // Clearing the flag before the thread starts plays each requested
                            // explosion only once.
                            call_sound_explosion = false
                            Thread {
                                call_sound("Explosion")
                            }.start()
                        }
                        runable()
                        if (speedup == true) {
                            speedup = false
                            step_player = stepob
                        }
                    }
                    // Only this branch posts again; the other two branches let the loop stop.
                    handler.postDelayed(runnable, 700)
                } else if (exitgame && ok_rungame && endgame == 0) {
                    // Paused mid-round: the loop stops without ending the round, and onResume
                    // posts it again.
                    paused = true
                } else {
                    // Reached when the loop is stopped without the pause conditions, or when
                    // endgame is no longer 0.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    release_game()
                    // Drops any post of this runnable that is still queued.
                    handler.removeCallbacks(runnable)
                    findViewById<LinearLayout>(R.id.layout_back).visibility = View.VISIBLE
                    findViewById<Button>(R.id.bt_shoot_normal).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.img_speedup).visibility = View.INVISIBLE
                }
            }
        }
        handler.post(runnable)
    }

    /**
     * Leaves stop_runnable true, so the loop stays off until onResume or a new game changes the
     * flags.
     */
    fun release_game() {
        stop_runnable = true
        soundPool.release()
        startsound = false
    }

    fun save_highest_score() {
        // Stored under the key "Highest"; commit writes it synchronously before the toast and the
        // label update.
        editor.putInt("Highest", highest_score)
        editor.commit()
        Toast.makeText(
            mcontext, "Game Highest Score is saved!"
            , Toast.LENGTH_LONG
        ).show()
        findViewById<TextView>(R.id.txt_best).setText(" " + highest_score)

    }
}
