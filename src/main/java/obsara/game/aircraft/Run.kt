/*
 * Advances the game by one tick. It moves clouds, clears bullets and explosions, resets the
 * per-tick sound flags, then moves the player and each living enemy, and finally moves every
 * bullet.
 */
package obsara.game.aircraft

class Run {

    companion object{

        fun runable(){
            cl_Declare.time++
            cl_Declare.time_beauty++
            for(i in 1..cl_Declare.cloud_number)
            {
                Beautiful.check_beauty(i,cl_Declare.mt_cloud)
                Beautiful.move_beautiful(i,cl_Declare.mt_cloud,cl_Declare.step_beauty)
            }
            Bullet.clear_bullet()
            Bullet.resort_explosion()
            Sound.refresh_sound()
            var lastd:Int;
            // Until the score passes 5, the last enemy is skipped entirely.
            if(cl_Declare.score<=5) lastd=cl_Declare.demobject-1
            else lastd=cl_Declare.demobject
            for(i in 0..lastd)
            {
                // Objects with blood of 3 or more do not move; check_die later respawns the
                // enemies among them.
                if(cl_Declare.blood[i]<3)
                    if(i==0)
                        Object.tank.move_object(0,cl_Declare.step_player)
                if(i!=0&&cl_Declare.blood[i]<3)
                {
                    // Each enemy re-aims at the player's current centre every tick before moving
                    // and firing.
                    Object.tank.choose_direct_chasing(i)
                    Object.tank.move_object(i,cl_Declare.stepob)
                    Bullet.call_bullet(i)
                }
            }
            // Di Chuyen dan
            for(i in 1..cl_Declare.dem_bullet)
                // Bullets move after every object, so bullets fired this tick also advance this
                // tick.
                Bullet.move_bullet(i,cl_Declare.step_bullet)
            return
        }

    }

}
