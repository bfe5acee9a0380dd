/*
 * Start menu activity: it locks landscape, opens the private "HighestScore" preferences, and wires
 * six images to call_game with screen ids 0 to 5. call_game reads the stored best score on the UI
 * thread, then uses a new thread to set the shared start flags and launch the Game activity.
 */
package obsara.game.aircraft

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class Screen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE


        // Stores the preferences and their editor in cl_Declare so other code can read and save
        // the best score.
        cl_Declare.sharedPreferences = getSharedPreferences("HighestScore", Context.MODE_PRIVATE)
        cl_Declare.editor=cl_Declare.sharedPreferences.edit()
        findViewById<ImageView>(R.id.img_screen).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                call_game(0)
            }
        })
        findViewById<ImageButton>(R.id.img_screen1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                call_game(1)
            }
        })
        findViewById<ImageButton>(R.id.img_screen2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                call_game(2)
            }
        })
        findViewById<ImageButton>(R.id.img_screen3).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                call_game(3)
            }
        })
        findViewById<ImageView>(R.id.img_screen4).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                call_game(4)
            }
        })
        findViewById<ImageView>(R.id.img_screen5).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                call_game(5)
            }
        })
    }

    /**
     * load_highest_score runs before the thread starts, so highest_score is set before Game opens.
     */
    fun call_game(number: Int) {
        Toast.makeText(this,"Waiting to Load",Toast.LENGTH_SHORT).show()
        load_highest_score()
        val thread = Thread(object : Runnable{
            override fun run() {
                // The flags are written before startActivity, so Game sees this screen id and a
                // reset dem_time when it starts.
                cl_Declare.id_screen = number
                cl_Declare.dem_time = 0
                cl_Declare.startgame = true
                cl_Declare.ok_newgame=false

                val intent = Intent(this@Screen, Game::class.java)
                startActivity(intent)
            }
        })
        thread.start()
    }
    fun load_highest_score(){
        if(cl_Declare.sharedPreferences!=null)
        {
            // Falls back to 0 when no "Highest" value has been saved.
            cl_Declare.highest_score=cl_Declare.sharedPreferences.getInt("Highest",0)
        }
        else Toast.makeText(cl_Declare.mcontext,"No highest",Toast.LENGTH_LONG).show()
    }
}
