/*
 * Start screen in landscape: tapping img_quote sets the shared startgame flag, which Game's
 * onPause and onResume check, and then opens Choose.
 */
package obsara.game.aircraft

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import obsara.game.aircraft.cl_Declare.Companion.startgame

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        findViewById<ImageView>(R.id.img_quote).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startgame = true
                val intent = Intent(this@MainActivity, Choose::class.java)
                startActivity(intent)
            }

        })
    }
}
