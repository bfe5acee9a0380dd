/*
 * Plays short game sounds through cl_Declare.soundPool using sound ids held here. Run clears the
 * three call flags each tick through refresh_sound.
 */
package obsara.game.aircraft

import android.media.MediaPlayer
import android.util.Log

import java.io.IOException

class Sound {

    companion object{

        lateinit var sound_game: MediaPlayer
        lateinit var sound_bulletrun: MediaPlayer
        lateinit var sound_explosion: MediaPlayer
        lateinit var sound_rocket: MediaPlayer
        /**
         * Each id stays 0 until set outside this class; it is the SoundPool id passed to play.
         */
        var explosion_id=0
        var rocket_id=0
        var bulletrun_id=0
        var startsound=false
        var call_sound_explosion=false;
        var call_sound_rocket=false;
        var call_sound_bulletrun=false;


        fun refresh_sound(){
            call_sound_explosion=false;
            call_sound_rocket=false
            call_sound_bulletrun=false;
        }

        /**
         * The name must match exactly, and any other string plays nothing. Each play uses full
         * left and right volume, priority 0, no loop and normal rate.
         */
        fun call_sound(st:String){
            try
            {
                if(st=="Explosion") {
                    cl_Declare.soundPool.play(explosion_id,1f,1f, 0, 0, 1f)
                }
                if(st=="Rocket") {
                    cl_Declare.soundPool.play(rocket_id,1f,1f, 0, 0, 1f)
                }
                if(st=="Bullet_Run") {
                    cl_Declare.soundPool.play(bulletrun_id,1f,1f, 0, 0, 1f)
                }
            }
            catch (e:IOException) {
                Log.e("error", "failed to load sound files");
            }
        }

    }

}
