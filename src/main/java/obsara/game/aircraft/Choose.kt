/*
 * Provides a landscape menu activity with an ad banner and four image buttons. Three buttons show
 * a short toast and then start another activity, Screen, obsara_2 or VietNam, from a newly created
 * thread. The fourth opens the app's store page through an ACTION_VIEW intent on the UI thread.
 * mAdView is assigned during onCreate, before any use.
 */
package obsara.game.aircraft

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class Choose : AppCompatActivity() {

    /**
     * It is lateinit, so it must only be touched after onCreate has found the view.
     */
    lateinit var mAdView : AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose)

        //landscape
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val bt_dh2 = findViewById<ImageView>(R.id.bt_obsara)
        val bt_vn = findViewById<ImageView>(R.id.bt_vietnam)
        val bt_rate = findViewById<ImageView>(R.id.bt_update)

        //ads
        MobileAds.initialize(this) {}
        mAdView = this.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        //bt play
        findViewById<ImageView>(R.id.bt_play).setOnClickListener {

            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()

            // startActivity is called from this worker thread rather than the UI thread. Each tap
            // starts its own thread.
            val thread = Thread {
                val intent = Intent(this@Choose, Screen::class.java)
                startActivity(intent)
            }
            thread.start()
        }

        //bt obsara_2
        bt_dh2.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()

            val thread = Thread {
                val intent = Intent(this@Choose, obsara_2::class.java)
                startActivity(intent)
            }
            thread.start()
        }

        //bt vietnam
        bt_vn.setOnClickListener {

            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()

            val thread = Thread {
                val intent = Intent(this@Choose, VietNam::class.java)
                startActivity(intent)
            }
            thread.start()
        }

        //bt rate
        bt_rate.setOnClickListener {

            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()

            // The store URI is parsed into the intent data, so any installed handler for that link
            // can open it.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=obsara.game.aircraft")
            startActivity(intent)
        }

    }
}
