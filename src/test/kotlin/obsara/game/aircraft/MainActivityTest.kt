/*
 * Setting startgame to false first means that the click on MainActivity's quote image is what
 * raises it, since cl_Declare keeps values between tests. The same click must also start Choose.
 */
package obsara.game.aircraft

import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun quoteStartsTheGameAndOpensChoose() {
        cl_Declare.startgame = false
        val main = Robolectric.setupActivity(MainActivity::class.java)
        main.findViewById<ImageView>(R.id.img_quote).performClick()
        assertTrue(cl_Declare.startgame)
        assertEquals(Choose::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
