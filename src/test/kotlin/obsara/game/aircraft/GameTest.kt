/*
 * Plays the app under Robolectric as a player would. openScreen stores a best score in preferences
 * and sets up Screen, a click on a background picture makes Screen start Game, and Game is built
 * from that intent. The main looper is then moved on in 700 ms steps to run the round, and the
 * asserts read cl_Declare's shared fields (positions, bullet and explosion rows, counters)
 * directly. cl_Declare outlives each test, so some tests reset a flag first and all of them start
 * rounds with the new-game button. Touches go to the pad view's first child and shots to the shoot
 * button.
 */
package obsara.game.aircraft

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.hypot

/** The activity that [activity] started; the game's screens start the next one on a thread. */
internal fun next(activity: Activity): Intent {
    // Polls up to 500 times, 10 ms apart (about five seconds), because the screens start the next
    // activity from another thread. nextStartedActivity takes the intent off the shadow's queue,
    // so each call returns a different start. If nothing is started in that time, it throws
    // AssertionError.
    repeat(500) {
        shadowOf(activity).nextStartedActivity?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no activity was started")
}

/** The jobs of a round, played through Screen and Game as a player would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameTest {
    /**
     * The index into this list is the picture number that openGame takes. The test with picture 4
     * expects background screen_5, so index k matches pict_screen[k].
     */
    private val pictures = listOf(
        R.id.img_screen, R.id.img_screen1, R.id.img_screen2, R.id.img_screen3, R.id.img_screen4, R.id.img_screen5
    )

    /**
     * commit writes synchronously, so the stored best is in place before any picture is clicked
     * and read by Screen.
     */
    private fun openScreen(best: Int): Screen {
        val screen = Robolectric.setupActivity(Screen::class.java)
        screen.getSharedPreferences("HighestScore", Context.MODE_PRIVATE).edit().putInt("Highest", best).commit()
        return screen
    }

    /**
     * setup takes Game through create, start and resume with the intent that Screen started, so
     * Game sees the chosen picture and best score as Screen passed them on.
     */
    private fun openGame(picture: Int = 0, best: Int = 0): ActivityController<Game> {
        val screen = openScreen(best)
        screen.findViewById<View>(pictures[picture]).performClick()
        return Robolectric.buildActivity(Game::class.java, next(screen)).setup()
    }

    /**
     * Moves the main looper clock on by 700 ms per count and runs every callback that falls due in
     * that time. The tests treat one such step as one game tick.
     */
    private fun tick(count: Int = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700L * count))

    /** New game, then the countdown, so that the next tick moves the round. */
    private fun play(game: Game) {
        // After a new game, eleven ticks cover the countdown. In the chase test the enemies are
        // still unmoved after ten ticks and start moving on the eleventh.
        game.findViewById<View>(R.id.img_new).performClick()
        tick(11)
    }

    /**
     * done is checked before each tick, so at most limit ticks run. If done still fails after the
     * last tick, the assert's message gives the limit.
     */
    private fun tickUntil(limit: Int, done: () -> Boolean) {
        repeat(limit) {
            if (done()) return
            tick()
        }
        assertTrue("not reached in $limit ticks", done())
    }

    /**
     * Draws the board view into a fresh ARGB bitmap of board size. Drawing also moves explosions
     * on: after one draw, a record that save_explosion stored with 5 frames left holds 4.
     */
    private fun draw(game: Game): Bitmap {
        val bitmap = Bitmap.createBitmap(cl_Declare.game_width, cl_Declare.game_height, Bitmap.Config.ARGB_8888)
        game.findViewById<LinearLayout>(R.id.game).getChildAt(0).draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * x and y are in the pad view's coordinates. The touch is relative to move_ox and move_oy: in
     * the turning test, 30 right and 30 up of that point gives angle -45.
     */
    private fun touchPad(game: Game, x: Float, y: Float) {
        val event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0)
        game.findViewById<LinearLayout>(R.id.move).getChildAt(0).dispatchTouchEvent(event)
    }

    /** Touches the pad toward enemy 1 (side 1) or away from it (side -1). */
    private fun aim(game: Game, side: Int) {
        val dx = centre(1)[0] - centre(0)[0]
        val dy = centre(1)[1] - centre(0)[1]
        val length = side * hypot(dx, dy) / 50
        touchPad(game, cl_Declare.move_ox + dx / length, cl_Declare.move_oy + dy / length)
    }

    /** A shot toward the nearest edge, then the player flies away from enemy 1. */
    private fun shootToTheNearestEdge(game: Game) {
        // The four gaps are left, right, top and bottom, each paired with a 50 px offset toward
        // that edge. Example: on an 800 x 480 board with the player at (100, 300), the gaps are
        // 100, 700, 300 and 180, so the touch is 50 px to the left.
        val (x, y) = centre(0).toList()
        val edges = listOf(x to (-50f to 0f), cl_Declare.game_width - x to (50f to 0f), y to (0f to -50f), cl_Declare.game_height - y to (0f to 50f))
        val (dx, dy) = edges.minBy { it.first }.second
        touchPad(game, cl_Declare.move_ox + dx, cl_Declare.move_oy + dy)
        game.findViewById<View>(R.id.bt_shoot_normal).performClick()
        aim(game, -1)
    }

    /**
     * vtx and vty hold the top-left corner, so the centre adds half the width and half the height.
     */
    private fun centre(k: Int) = floatArrayOf(
        cl_Declare.vtx_object[k] + cl_Declare.width_object[k] / 2,
        cl_Declare.vty_object[k] + cl_Declare.height_object[k] / 2
    )

    /**
     * Only VISIBLE counts, so a view that is INVISIBLE or GONE reads as false.
     */
    private fun visible(game: Game, id: Int) = game.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun eachScreenPicturePassesItsNumberAndTheBestScoreOnToGame() {
        val screen = openScreen(best = 7)
        // next takes each started intent in turn, so each click must start its own Game. The click
        // sets id_screen to the picture's index and carries the stored best of 7 into
        // highest_score.
        for (picture in 0..5) {
            screen.findViewById<View>(pictures[picture]).performClick()
            assertEquals(Game::class.java.name, next(screen).component!!.className)
            assertEquals(picture, cl_Declare.id_screen)
            assertEquals(7, cl_Declare.highest_score)
        }
    }

    @Test
    fun gameOpensOnTheChosenBackgroundWithTheBestScore() {
        cl_Declare.ok_rungame = false // as in a new process, before any round
        val game = openGame(picture = 4, best = 7).get()
        val background = game.findViewById<View>(R.id.game).background
        assertEquals(R.drawable.screen_5, shadowOf(background).createdFromResId)
        assertEquals("  7", game.findViewById<TextView>(R.id.txt_best).text.toString())
        // A frame drawn before any round has this colour at its corner.
        // threeHitsOnThePlayerEndTheRound expects another colour there once a round is lost.
        assertEquals(0xFFCFD8DC.toInt(), draw(game).getPixel(10, 10))
    }

    @Test
    fun newGamePlacesTheObjectsCountsDownThenEnemiesChaseFireAndExplode() {
        val game = openGame().get()
        game.findViewById<View>(R.id.img_new).performClick()
        // The new-game button resets the tick counter, and the loop below checks that each enemy
        // was placed at least rada from the player.
        assertEquals(0, cl_Declare.dem_time)
        for (k in 1..2) {
            val d = hypot(cl_Declare.vtx_object[0] - cl_Declare.vtx_object[k], cl_Declare.vty_object[0] - cl_Declare.vty_object[k])
            assertTrue(d >= cl_Declare.rada)
        }
        // During a round the shoot and control panels show and the back panel is hidden.
        assertTrue(visible(game, R.id.shoot) && visible(game, R.id.control) && !visible(game, R.id.layout_back))
        shootToTheNearestEdge(game)
        val enemy = centre(1)
        // Nine ticks bring dem_time to 10. After the next tick enemy 1 is still where it was, and
        // after the one after that it has moved.
        tick(9)
        assertEquals(10, cl_Declare.dem_time)
        tick()
        assertTrue(enemy contentEquals centre(1))
        tick()
        val (x, y) = centre(1).toList()
        // A positive dot product of the enemy's move with the line from its old centre to the
        // player means it moved toward the player.
        assertTrue((x - enemy[0]) * (centre(0)[0] - enemy[0]) + (y - enemy[1]) * (centre(0)[1] - enemy[1]) > 0)
        assertTrue(cl_Declare.bullet_number[1] > 0)
        // A copy of the first bullet row: a changed x or y after one tick shows that bullets move
        // each tick.
        val shot = cl_Declare.bullet[1].copyOf()
        tick()
        assertTrue(shot[0] != cl_Declare.bullet[1][0] || shot[1] != cl_Declare.bullet[1][1])
        // Clouds are drawn last, so a cloud's centre on the board shows a cloud colour.
        val frame = draw(game)
        val clouds = listOf(0xFFFFFFFF, 0xFFECEFF1, 0xFFB0BEC5).map { it.toInt() }
        // A cloud owns four slots from 4*it-3, so 4*it-1 and 4*it are its x and y. Adding
        // stepframe to them gives the point this test takes as its centre, and the first cloud
        // whose point lies inside the frame is used.
        val cloud = (1..cl_Declare.cloud_number).map {
            (cl_Declare.mt_cloud[4 * it - 1] + cl_Declare.stepframe).toInt() to (cl_Declare.mt_cloud[4 * it] + cl_Declare.stepframe).toInt()
        }.first { (cx, cy) -> cx < frame.width && cy < frame.height }
        assertTrue(frame.getPixel(cloud.first, cloud.second) in clouds)
        // The player's shot flies off the board and is cleared; if the player is shot down first,
        // it is tried again in a new round.
        for (round in 1..3) {
            // Waits for the player's shot to be cleared or the round to end. On a lost round it
            // starts a new one, shoots again and waits out the countdown, for at most three
            // rounds.
            tickUntil(40) { cl_Declare.bullet_number[0] == 0 || cl_Declare.endgame != 0 }
            if (cl_Declare.bullet_number[0] == 0) break
            game.findViewById<View>(R.id.img_new).performClick()
            shootToTheNearestEdge(game)
            tick(11)
        }
        assertEquals(0, cl_Declare.bullet_number[0])

        // Any explosion will do. Its record is checked only after one draw.
        tickUntil(80) { cl_Declare.count_explosion > 0 }
        draw(game)
        assertEquals(4f, cl_Declare.mx_explosion[1][2])
        val blast = cl_Declare.explosion_bitmap.getPixel(cl_Declare.mx_explosion[1][0].toInt(), cl_Declare.mx_explosion[1][1].toInt())
        // Overlapping explosions may round a channel by one step.
        assertTrue((0..24 step 8).all { kotlin.math.abs((blast shr it and 255) - (0xFFFF6D00.toInt() shr it and 255)) <= 2 })
    }

    @Test
    fun touchPadTurnsThePlayerTowardTheTouch() {
        val game = openGame().get()
        game.findViewById<View>(R.id.img_new).performClick()
        // y grows downward, so 30 right and 30 up is -45 degrees, which falls in quarter 1. The
        // player's stored line a*x + b*y + c then passes through its centre within 0.5.
        touchPad(game, cl_Declare.move_ox + 30, cl_Declare.move_oy - 30)
        assertEquals(-45f, cl_Declare.angle_object[0], 0.1f)
        assertEquals(1f, cl_Declare.direct[0][0])
        val (x, y) = centre(0).toList()
        val d = cl_Declare.direct
        assertEquals(0f, d[1][0] * x + d[2][0] * y + d[3][0], 0.5f)
        // After the countdown the player has moved right and up, along the touched heading.
        tick(12)
        assertTrue(centre(0)[0] > x && centre(0)[1] < y)
    }

    @Test
    fun shootFiresPlayerBulletsUpToTheLimit() {
        val game = openGame().get()
        game.findViewById<View>(R.id.img_new).performClick()
        // Twelve clicks, but the player's count stops at 10. Every row holds shooter 0 in column 6
        // because no enemy fires before the countdown ends.
        repeat(12) { game.findViewById<Button>(R.id.bt_shoot_normal).performClick() }
        assertEquals(10, cl_Declare.bullet_number[0])
        assertEquals(10, cl_Declare.dem_bullet)
        assertTrue((1..10).all { cl_Declare.bullet[it][6] == 0f })
    }

    @Test
    fun speedUpLastsOneTick() {
        val game = openGame().get()
        play(game)
        // Speed-up triples the player's step over stepob, and the next tick clears the flag and
        // restores the step.
        game.findViewById<View>(R.id.img_speedup).performClick()
        assertTrue(cl_Declare.speedup)
        assertEquals(3 * cl_Declare.stepob, cl_Declare.step_player)
        tick()
        assertFalse(cl_Declare.speedup)
        assertEquals(cl_Declare.stepob, cl_Declare.step_player)
    }

    /** Fires three shots at once at enemy 1, which hit it together, and flies away from its shots. */
    private fun killAnEnemy(game: Game) {
        // The three shots leave together from the same place, so they reach enemy 1 together.
        // Flying away keeps the player clear of enemy fire while the countdown runs. The wait ends
        // once either enemy has three hits.
        game.findViewById<View>(R.id.img_new).performClick()
        aim(game, 1)
        repeat(3) { game.findViewById<View>(R.id.bt_shoot_normal).performClick() }
        aim(game, -1)
        tick(11)
        tickUntil(40) { cl_Declare.blood[1] >= 3 || cl_Declare.blood[2] >= 3 }
    }

    @Test
    fun anEnemyHitThreeTimesScoresAndTheBestIsSaved() {
        val game = openGame(best = 0).get()
        killAnEnemy(game)
        // The death is counted on the tick after the third hit. It raises the score, writes the
        // new best to preferences and the text view, and shows the toast.
        tick()
        assertEquals(1, cl_Declare.score)
        assertEquals(1, game.getSharedPreferences("HighestScore", Context.MODE_PRIVATE).getInt("Highest", 0))
        assertEquals(" 1", game.findViewById<TextView>(R.id.txt_best).text.toString())
        assertEquals("Game Highest Score is saved!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun threeHitsOnThePlayerEndTheRound() {
        val game = openGame().get()
        play(game)
        // Waits for the enemies to bring the player down. The next tick stops the loop: the stop
        // flag is set, sound is off, no runnable is left on the handler, the back panel shows and
        // the play buttons hide.
        tickUntil(200) { cl_Declare.endgame != 0 }
        assertTrue(cl_Declare.blood[0] >= 3)
        tick()
        assertTrue(cl_Declare.stop_runnable)
        assertFalse(Sound.startsound)
        assertFalse(cl_Declare.handler.hasCallbacks(cl_Declare.runnable))
        assertTrue(visible(game, R.id.layout_back))
        assertFalse(visible(game, R.id.bt_shoot_normal) || visible(game, R.id.img_speedup))
        assertEquals(0xFFB71C1C.toInt(), draw(game).getPixel(10, 10))
    }

    @Test
    fun backOpensScreenAndTheNextRoundStartsClean() {
        val controller = openGame()
        val game = controller.get()
        play(game)
        // Waits for a bullet so that the round has state for the next round to clear.
        tickUntil(20) { cl_Declare.dem_bullet > 0 }
        game.findViewById<View>(R.id.bt_back).performClick()
        assertFalse(cl_Declare.ok_rungame)
        assertEquals(Screen::class.java.name, next(game).component!!.className)
        // Screen's start does not pause Game by itself here, so the test pauses and stops Game as
        // Screen covering it would.
        controller.pause().stop() // as Screen covers it
        tick()

        val again = openGame().get()
        again.findViewById<View>(R.id.img_new).performClick()
        assertEquals(0, cl_Declare.dem_bullet)
        assertEquals(0, cl_Declare.count_explosion)
        // The three counters are checked together through their sum.
        assertEquals(0, cl_Declare.score + cl_Declare.endgame + cl_Declare.dem_time)
        assertTrue(cl_Declare.bullet_number.all { it == 0 } && cl_Declare.blood.all { it == 0 })
    }

    @Test
    fun pauseHoldsTheRoundAndResumeGoesOnFromWhereItWas() {
        val controller = openGame()
        val game = controller.get()
        game.findViewById<View>(R.id.img_new).performClick()
        tick(2)
        // A pause and resume within one tick still leave only one loop running: two ticks raise
        // dem_time by exactly 2.
        controller.pause().resume() // shorter than a tick: the one loop goes on
        val running = cl_Declare.dem_time
        tick(2)
        assertEquals(running + 2, cl_Declare.dem_time)
        controller.pause()
        // While paused, three more ticks leave dem_time unchanged, and the back panel stays hidden
        // because pausing does not end the round.
        tick(3)
        val stopped = cl_Declare.dem_time
        tick(3)
        assertEquals(stopped, cl_Declare.dem_time)
        assertFalse(visible(game, R.id.layout_back))
        // Resume clears the stop and exit flags, turns sound back on and posts a tick at once, so
        // three ticks add 4.
        controller.resume()
        assertFalse(cl_Declare.stop_runnable || cl_Declare.exitgame)
        assertTrue(Sound.startsound)
        tick(3)
        assertEquals(stopped + 4, cl_Declare.dem_time) // the tick that resume posts, then three
        assertTrue(visible(game, R.id.bt_shoot_normal))
    }

    @Test
    fun aDrawnExplosionIsHeard() {
        val game = openGame().get()
        killAnEnemy(game)
        // The explosion is drawn first and then a tick runs. The loop below polls for the sound
        // for up to about five seconds.
        draw(game)
        tick()
        repeat(500) {
            if (shadowOf(cl_Declare.soundPool).wasResourcePlayed(R.raw.explosion)) return
            Thread.sleep(10)
        }
        throw AssertionError("the explosion was not played")
    }
}
