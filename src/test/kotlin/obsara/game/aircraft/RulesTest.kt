/*
 * Tests the rule helpers directly, without any activity. board() puts three 72 x 72 objects at
 * (100,100), (250,200) and (400,300), with centres (136,136), (286,236) and (436,336), all at
 * angle 0, and resets the counters and step sizes the tests read. Each test calls Line,
 * cl_Direction, Bullet, Object, Beautiful, Math or cl_Barrier and reads the results back from
 * cl_Declare, since the helpers return most results through those fields.
 */
package obsara.game.aircraft

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/** The rules that the jobs rest on, part by part, on a 600 x 480 board with stepframe 48. */
class RulesTest {
    @Before
    fun board() {
        cl_Declare.game_width = 600
        cl_Declare.game_height = 480
        cl_Declare.stepframe = 48f
        cl_Declare.stepob = 14f
        cl_Declare.step_player = 14f
        cl_Declare.speedup = false
        cl_Declare.rada = 144f
        cl_Declare.distance_explosion = 48f
        cl_Declare.bullet_width = 24f
        cl_Declare.bullet_height = 12f
        cl_Declare.demobject = 2
        cl_Declare.score = 0
        cl_Declare.endgame = 0
        cl_Declare.dem_bullet = 0
        cl_Declare.count_explosion = 0
        for (k in 0..2) {
            place(k, 100f + 150 * k, 100f + 100 * k, 0f)
            cl_Declare.blood[k] = 0
            cl_Declare.bullet_number[k] = 0
        }
    }

    /**
     * estimate_direction recomputes object k's quarter and line in direct from the new pose, so
     * the tests that read direct see values that match the placed object.
     */
    private fun place(k: Int, x: Float, y: Float, angle: Float) {
        cl_Declare.vtx_object[k] = x
        cl_Declare.vty_object[k] = y
        cl_Declare.width_object[k] = 72f
        cl_Declare.height_object[k] = 72f
        cl_Declare.angle_object[k] = angle
        cl_Direction.estimate_direction(k)
    }

    /**
     * ax_by_c leaves its result in axbyc_a, axbyc_b and axbyc_c, and this reads them back.
     */
    private fun line() = floatArrayOf(cl_Declare.axbyc_a, cl_Declare.axbyc_b, cl_Declare.axbyc_c)

    @Test
    fun lineFormsAndTheZeroDivisorValue() {
        // Through (0,0) and (1,2) comes -2x + y = 0: x = 2 gives y = 4, and y = 6 gives x = 3. The
        // vertical line through x = 3 is stored as (1, 0, 3), and findx returns 3 for it. When the
        // divisor is zero (b for findy, a for findx), the helper returns 20.
        Line.ax_by_c(0f, 0f, 1f, 2f)
        assertArrayEquals(floatArrayOf(-2f, 1f, 0f), line(), 1e-6f)
        assertEquals(4f, Line.axbyc_xy(2f, 0f, -2f, 1f, 0f, "findy"))
        assertEquals(3f, Line.axbyc_xy(0f, 6f, -2f, 1f, 0f, "findx"))
        Line.ax_by_c(3f, 1f, 3f, 5f)
        assertArrayEquals(floatArrayOf(1f, 0f, 3f), line(), 0f)
        assertEquals(3f, Line.axbyc_xy(0f, 9f, 1f, 0f, 3f, "findx"))
        assertEquals(20f, Line.axbyc_xy(7f, 0f, 1f, 0f, 3f, "findy"))
        assertEquals(20f, Line.axbyc_xy(0f, 7f, 0f, 1f, 3f, "findx"))
    }

    @Test
    fun quartersAnglesAndTheRotationPoint() {
        // y grows downward, so up-right is quarter 1 and the numbers run 2, 3, 4 through up-left,
        // down-left and down-right. Angles are in degrees, negative going upward, and down-left
        // comes out as -225 rather than 135.
        val quarters = listOf(1f to -1f, -1f to -1f, -1f to 1f, 1f to 1f).map { (x, y) -> cl_Direction.find_quarter(0f, 0f, x, y) }
        assertEquals(listOf(1, 2, 3, 4), quarters)
        val angles = listOf(10f to -10f, -10f to -10f, -10f to 10f, 10f to 10f).map { (x, y) -> cl_Direction.angle_two_point(0f, 0f, x, y) }
        assertArrayEquals(floatArrayOf(-45f, -135f, -225f, 45f), angles.toFloatArray(), 0.1f)
        // find_angle gives the same angles from a quarter and a line: here y = x.
        assertEquals(45f, cl_Direction.find_angle(4, -1f, 1f, 0f, 5f, 5f), 0.1f)
        assertEquals(-135f, cl_Direction.find_angle(2, -1f, 1f, 0f, 5f, 5f), 0.1f)

        // The rotation point lies at radius 10 from (100,100) in the angle's direction, within
        // 0.05.
        for (angle in listOf(-90f, 30f, -120f, 0f)) {
            cl_Direction.find_point_rotation(100f, 100f, 10f, angle)
            val radians = java.lang.Math.toRadians(angle.toDouble())
            assertEquals(100 + 10 * cos(radians).toFloat(), cl_Declare.rotation_x, 0.05f)
            assertEquals(100 + 10 * sin(radians).toFloat(), cl_Declare.rotation_y, 0.05f)
        }
        cl_Direction.find_point_rotation(0f, 0f, 1f, -90f)
        assertEquals(1, cl_Declare.phantu_object)
        // At 30 degrees, down and to the right, the quarter is 4, and the line passes through the
        // centre (136,136).
        place(0, 100f, 100f, 30f)
        assertEquals(4f, cl_Declare.direct[0][0])
        // The stored line runs through the object's centre.
        val d = cl_Declare.direct
        assertEquals(0f, d[1][0] * 136 + d[2][0] * 136 + d[3][0], 0.01f)
    }

    @Test
    fun eachShooterHasItsOwnBulletLimit() {
        // The player stops at 10 bullets and an enemy at 5, which gives 15 rows.
        repeat(12) { Bullet.call_bullet(0) }
        repeat(7) { Bullet.call_bullet(1) }
        assertEquals(10, cl_Declare.bullet_number[0])
        assertEquals(5, cl_Declare.bullet_number[1])
        assertEquals(15, cl_Declare.dem_bullet)
        // A bullet starts at its shooter's centre, on its line, with the shooter in column 6.
        assertArrayEquals(floatArrayOf(136f, 136f) + cl_Declare.direct.map { it[0] } + 0f + 0f, cl_Declare.bullet[1], 0f)
        assertEquals(1f, cl_Declare.bullet[15][6])
    }

    @Test
    fun shotsHitFoesOnlyAndLeaveAnExplosionRecord() {
        // A hit needs a shot near a foe of its shooter. The player's shot at the player misses,
        // and so does enemy 1's shot at enemy 2. The player's shot at enemy 2 hits, and so does
        // enemy 2's shot near the player, so blood reads 1, 0, 1. The second record sits at the
        // hit point with 5 frames left.
        assertFalse(Bullet.check_Explosion(0, 136f, 136f)) // the player's own shot
        assertFalse(Bullet.check_Explosion(1, 436f, 336f)) // an enemy's shot at another enemy
        assertTrue(Bullet.check_Explosion(0, 436f, 336f))
        assertTrue(Bullet.check_Explosion(2, 150f, 150f))
        assertArrayEquals(intArrayOf(1, 0, 1), cl_Declare.blood)
        assertEquals(2, cl_Declare.count_explosion)
        assertArrayEquals(floatArrayOf(150f, 150f, 5f), cl_Declare.mx_explosion[2].copyOf(3), 0f)
        // The point is 49 px from enemy 1's centre, past distance_explosion, which is 48.
        assertFalse(Bullet.check_Explosion(0, 286f + 49f, 236f)) // just out of range
        cl_Declare.blood[2] = 3
        assertFalse(Bullet.check_Explosion(0, 436f, 336f)) // a dead enemy is not hit
    }

    @Test
    fun aBulletMovesAlongItsLineUntilItHits() {
        Bullet.call_bullet(0)
        // The bullet moves with velocity 35 along the player's line: x stays within 35 of 136, and
        // the stored y ends 6 px above 136, half of bullet_height.
        Bullet.move_bullet(1, 35f)
        // Its centre moves right along the player's line, at most velocity from where it was.
        assertTrue(cl_Declare.bullet[1][0] in 156f..171f)
        assertEquals(136f, cl_Declare.bullet[1][1] + 6f)
        // Enemy 1 now stands in the shot's path with centre (236,136), so the next move marks the
        // shot as exploded and gives enemy 1 a hit.
        place(1, 200f, 100f, 0f)
        Bullet.move_bullet(1, 35f)
        assertEquals(1f, cl_Declare.bullet[1][7])
        assertEquals(1, cl_Declare.blood[1])
    }

    @Test
    fun clearedBulletsLowerTheirShooterCountAndTheRestArePacked() {
        // The rows are enemy 1, player, player, enemy 2. Row 1 has left the 600-wide board and row
        // 4 has exploded, so both go. The two player rows move up into rows 1 and 2, and the
        // counts become 2, 0, 0.
        Bullet.call_bullet(1)
        Bullet.call_bullet(0)
        Bullet.call_bullet(0)
        Bullet.call_bullet(2)
        cl_Declare.bullet[1][0] = 700f // enemy 1's shot left the board
        cl_Declare.bullet[4][7] = 1f // enemy 2's shot exploded
        Bullet.clear_bullet()
        assertEquals(2, cl_Declare.dem_bullet)
        assertEquals(listOf(0f, 0f), (1..2).map { cl_Declare.bullet[it][6] })
        assertTrue((1..2).all { cl_Declare.bullet[it][0] == 136f })
        assertArrayEquals(intArrayOf(2, 0, 0), cl_Declare.bullet_number)
    }

    @Test
    fun spentExplosionRecordsAreDroppedAndTheRestPacked() {
        // Four records at x = 1 to 4. Records 1 and 3 have no frames left, so 2 and 4 move up to
        // rows 1 and 2, and the freed rows get zero frames.
        for (x in 1..4) Bullet.save_explosion(x.toFloat(), 0f)
        cl_Declare.mx_explosion[1][2] = 0f
        cl_Declare.mx_explosion[3][2] = 0f
        Bullet.resort_explosion()
        assertEquals(2, cl_Declare.count_explosion)
        assertEquals(listOf(2f, 4f), (1..2).map { cl_Declare.mx_explosion[it][0] })
        assertEquals(0f, cl_Declare.mx_explosion[3][2] + cl_Declare.mx_explosion[4][2])
    }

    @Test
    fun anObjectHeadingDownTowardAPlayerShotTurnsBack() {
        place(1, 400f, 100f, 0f)
        // Sets enemy 1's quarter to 2 and counts one player shot. check_in_bullet reports the
        // danger and changes the quarter to 1.
        cl_Declare.direct[0][1] = 2f
        cl_Declare.bullet_number[0] = 1
        cl_Declare.bullet[0] = floatArrayOf(0f, 0f, 0f, 400f, 200f, 0f, 0f, 0f) // a shot below it
        assertTrue(Bullet.check_in_bullet(1))
        assertEquals(1f, cl_Declare.direct[0][1])
    }

    @Test
    fun objectsMoveAlongTheirLineAndStayOnTheBoard() {
        // At -90 degrees the object moves straight up by the step: y goes from 100 to 86. At 0
        // degrees it moves right: x goes from 500 to 514.
        place(0, 100f, 100f, -90f)
        Object.move_object(0, 14f)
        assertEquals(100f, cl_Declare.vtx_object[0], 0.5f)
        assertEquals(86f, cl_Declare.vty_object[0], 1.5f)
        place(0, 500f, 100f, 0f)
        Object.move_object(0, 14f)
        assertEquals(514f, cl_Declare.vtx_object[0], 1.5f)
        place(0, 564f, 100f, 0f) // its centre would leave the board
        Object.move_object(0, 14f)
        assertEquals(564f, cl_Declare.vtx_object[0])
        // An enemy turns to the player and closes in.
        Object.choose_direct_chasing(2)
        val before = hypot(cl_Declare.vtx_object[2] - 564f, cl_Declare.vty_object[2] - 100f)
        Object.move_object(2, 14f)
        assertEquals(before - 14f, hypot(cl_Declare.vtx_object[2] - 564f, cl_Declare.vty_object[2] - 100f), 1.5f)
    }

    @Test
    fun aDeadEnemyScoresAndComesBackFarAwayAndADeadPlayerEndsTheGame() {
        // A dead enemy adds 1 to the score and has its blood reset. It comes back at least rada -
        // stepob (130) from (100,100), with one bullet counted.
        cl_Declare.blood[1] = 3
        Object.check_die()
        assertEquals(1, cl_Declare.score)
        assertEquals(0, cl_Declare.blood[1])
        val far = hypot(cl_Declare.vtx_object[1] - 100f, cl_Declare.vty_object[1] - 100f)
        assertTrue(far >= cl_Declare.rada - cl_Declare.stepob)
        assertEquals(1, cl_Declare.bullet_number[1])
        // With the player dead, endgame is 1, and enemy 2's death in the same check adds nothing
        // to the score.
        cl_Declare.blood[0] = 3
        cl_Declare.blood[2] = 3
        Object.check_die()
        assertEquals(1, cl_Declare.endgame)
        assertEquals(1, cl_Declare.score)
    }

    @Test
    fun cloudsMoveAndArePlacedAgainPastAnEdge() {
        // Slot 1 is the picture, slot 2 the direction and slots 3 and 4 x and y. Directions 1 to 4
        // move the cloud up, down, left and right by 10.
        val cloud = floatArrayOf(0f, 2f, 0f, 100f, 50f)
        for ((direction, to) in listOf(1 to (100f to 40f), 2 to (100f to 60f), 3 to (90f to 50f), 4 to (110f to 50f))) {
            cloud[2] = direction.toFloat(); cloud[3] = 100f; cloud[4] = 50f
            Beautiful.move_beautiful(1, cloud, 10f)
            assertEquals(to, cloud[3] to cloud[4])
        }
        // A cloud on the board is left where the last move put it. At x = 600 it is placed again:
        // direction 4, a position on the board and a picture code from 0 to demcloud.
        Beautiful.check_beauty(1, cloud)
        assertEquals(110f to 50f, cloud[3] to cloud[4])
        cloud[3] = 600f
        Beautiful.check_beauty(1, cloud)
        assertEquals(4f, cloud[2])
        assertTrue(cloud[3] in 0f..600f && cloud[4] in 0f..480f && cloud[1] in 0f..2f)
    }

    @Test
    fun geometryHelpers() {
        assertEquals(5.0, Math.distance(0f, 0f, 3f, 4f), 1e-9)
        assertEquals(5.0, cl_Barrier.distance(0, 0, 3, 4), 1e-9)
        // Pins one true and one false case for each class's check_point_dagiac.
        assertTrue(Math.check_point_dagiac(2, 4, 4, 1, 1, 4) && cl_Barrier.check_point_dagiac(1, 1, 1, 1, 4, 4))
        assertFalse(Math.check_point_dagiac(5, 2, 1, 1, 4, 4) || cl_Barrier.check_point_dagiac(2, 0, 1, 1, 4, 4))
        // check_impact: true means that the two boxes do not touch.
        assertFalse(Math.check_impact(4, 0, 0, 50, 50, 3, 40, 40, 50, 50))
        assertTrue(Math.check_impact(4, 0, 0, 50, 50, 3, 100, 100, 50, 50))
    }

    @Test
    fun barriersBlockObjectsThatTouchThem() {
        // With one barrier, its x is barrier[0][1] and its y barrier[1][2], both 110. A 40 x 40
        // object at (100,100) touches it and gets false, one at (300,300) gets true, and one off
        // the board gets false.
        cl_Declare.stepframe = 20f
        cl_Declare.barrier_number = 1
        cl_Declare.barrier = arrayOf(intArrayOf(0, 110, 0), intArrayOf(0, 0, 110))
        assertFalse(cl_Barrier.check_ob_barrier(4, 100, 100, 40, 40))
        assertTrue(cl_Barrier.check_ob_barrier(4, 300, 300, 40, 40))
        assertFalse(cl_Barrier.check_ob_barrier(1, -5, 300, 40, 40)) // off the board
    }
}
