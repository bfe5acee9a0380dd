/*
 * Checks the menu screens. Choose's buttons each start their screen, and its update button opens a
 * view intent on the app's store page. The VietNam gallery never repeats a picture until all have
 * been shown, and the eight link buttons on obsara_2 each open a different address.
 */
package obsara.game.aircraft

import android.content.Intent
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The menu, the gallery and the link pages. */
@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @Test
    fun chooseOpensTheGameTheLinksTheGalleryAndTheStore() {
        val choose = Robolectric.setupActivity(Choose::class.java)
        // Each button must start its own screen. next takes each intent in turn, so the starts
        // cannot be mixed up.
        val screens = mapOf(R.id.bt_play to Screen::class.java, R.id.bt_obsara to obsara_2::class.java, R.id.bt_vietnam to VietNam::class.java)
        for ((button, screen) in screens) {
            choose.findViewById<View>(button).performClick()
            assertEquals(screen.name, next(choose).component!!.className)
        }
        choose.findViewById<View>(R.id.bt_update).performClick()
        val store = next(choose)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=obsara.game.aircraft", store.dataString)
    }

    @Test
    fun galleryShowsEachPictureOnceBeforeShowingThemAgain() {
        val gallery = Robolectric.setupActivity(VietNam::class.java)
        val picture = gallery.findViewById<ImageView>(R.id.img_show)
        // The pictures are indexed 0 through dem_vietnam, so there are dem_vietnam + 1 of them.
        val count = cl_Declare.dem_vietnam + 1
        // indexOf gives -1 when the opening drawable is not one of the gallery pictures. Otherwise
        // that picture must already be marked as shown.
        val opening = cl_Declare.pict_vietnam.indexOf(shadowOf(picture.drawable).createdFromResId)
        assertTrue(opening == -1 || cl_Declare.vn_show[opening])
        repeat(2 * count) {
            // These are the unshown pictures before the click. The picture shown next must be one
            // of them, or any picture once all have been shown.
            val unshown = (0 until count).filter { !cl_Declare.vn_show[it] }
            picture.performClick()
            val shown = cl_Declare.pict_vietnam.indexOf(shadowOf(picture.drawable).createdFromResId)
            assertTrue(shown in unshown.ifEmpty { 0 until count })
            assertTrue(cl_Declare.vn_show[shown])
            // Once all pictures had been shown, the marks start over, so only the new picture is
            // marked.
            if (unshown.isEmpty()) assertEquals(1, cl_Declare.vn_show.count { it })
        }
    }

    @Test
    fun eachLinkButtonOpensItsOwnAddress() {
        val links = Robolectric.setupActivity(obsara_2::class.java)
        val buttons = listOf(
            R.id.imgbt_facebook, R.id.imgbt_youtube, R.id.imgbt_loserplayer, R.id.imgbt_blackjack,
            R.id.imgbt_tank, R.id.imgbt_angryface, R.id.imgbt_rememberme, R.id.imgbt_aircraftfighting
        )
        val addresses = buttons.map {
            links.findViewById<View>(it).performClick()
            val intent = next(links)
            assertEquals(Intent.ACTION_VIEW, intent.action)
            intent.dataString
        }
        // Eight buttons, eight different addresses. The fifth button, the tank one, is also pinned
        // to its exact address.
        assertEquals(8, addresses.toSet().size)
        assertEquals("https://store.example/apps/details?id=example.game.tank", addresses[4])
    }
}
