/*
 * Shows the links screen in landscape and turns each of its eight image views into a link button.
 * Each button owns one ACTION_VIEW Intent built once in onCreate. A click shows a short toast,
 * sets that Intent's data to a fixed web or store address and hands it to startActivity, so
 * whichever installed app handles the address opens it.
 */
package obsara.game.aircraft

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class obsara_2 : AppCompatActivity() {

    /**
     * Views are looked up by id after setContentView, so every id used here must exist in
     * activity_obsara. The orientation request then fixes the screen to landscape.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_obsara)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Facebook page
        val imgFacebook = findViewById<ImageButton>(R.id.imgbt_facebook)
        // The Intent is reused across clicks, and each click sets the same address again, so
        // repeated taps open the same page.
        val Facebook = Intent(Intent.ACTION_VIEW)
        imgFacebook.setOnClickListener {
            // The toast is shown before startActivity, so it appears while the chosen app opens.
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            Facebook.data = Uri.parse("https://social.example/studio-page")
            startActivity(Facebook)
        }
        // YouTube channel
        val imgYoutube = findViewById<ImageView>(R.id.imgbt_youtube)
        val Youtube = Intent(Intent.ACTION_VIEW)
        imgYoutube.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            Youtube.data = Uri.parse("https://video.example/channel/studio-channel")
            startActivity(Youtube)
        }
        // Loserplayer
        val imgbt_loserplayer = findViewById<ImageButton>(R.id.imgbt_loserplayer)
        val loser = Intent(Intent.ACTION_VIEW)
        imgbt_loserplayer.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            loser.data = Uri.parse("https://store.example/apps/details?id=example.game.loserplayer")
            startActivity(loser)
        }
        // blackjack
        val imgbt_blackjack = findViewById<ImageButton>(R.id.imgbt_blackjack)
        val blackjack = Intent(Intent.ACTION_VIEW)
        imgbt_blackjack.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            blackjack.data = Uri.parse("https://store.example/apps/details?id=example.game.blackjack")
            startActivity(blackjack)
        }
        // tank
        val imgbt_tank = findViewById<ImageButton>(R.id.imgbt_tank)
        val tank = Intent(Intent.ACTION_VIEW)
        imgbt_tank.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            tank.data = Uri.parse("https://store.example/apps/details?id=example.game.tank")
            startActivity(tank)
        }
        // angryface
        val imgbt_angryface = findViewById<ImageButton>(R.id.imgbt_angryface)
        val angryface = Intent(Intent.ACTION_VIEW)
        imgbt_angryface.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            angryface.data = Uri.parse("https://store.example/apps/details?id=example.game.bomb")
            startActivity(angryface)
        }
        // rememberme
        val imgbt_rememberme = findViewById<ImageView>(R.id.imgbt_rememberme)
        val rememberme = Intent(Intent.ACTION_VIEW)
        imgbt_rememberme.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            rememberme.data = Uri.parse("https://store.example/apps/details?id=example.game.rememberme")
            startActivity(rememberme)
        }
        // aircraft
        val imgbt_aircraftfighting = findViewById<ImageView>(R.id.imgbt_aircraftfighting)
        val aircraftfighting = Intent(Intent.ACTION_VIEW)
        imgbt_aircraftfighting.setOnClickListener {
            Toast.makeText(this, "Waiting to Load", Toast.LENGTH_SHORT).show()
            aircraftfighting.data = Uri.parse("https://store.example/apps/details?id=example.game.aircraft")
            startActivity(aircraftfighting)
        }
    }
}
