/*
 * Moves the player and enemy objects and respawns destroyed enemies, with all positions, sizes and
 * direction data read from and written back to shared arrays in cl_Declare. choose_direct_chasing
 * aims an object at the player's centre and stores the line and a quarter code in
 * cl_Declare.direct, which move_object then reads to slide the object along that line. check_die
 * ends the game when the player's blood reaches 3, and otherwise re-places each enemy at 3 or
 * more, then re-aims, moves and fires it.
 */
package obsara.game.aircraft

import java.lang.Math

class Object {

    companion object tank{

        var in_bullet = BooleanArray(10)

        /**
         * Walks outward from the object's centre along the line ax+by+c=0 in tenths of step, and
         * each accepted point becomes the new top-left corner. A point is rejected once it lies
         * farther than stepob from the starting corner or leaves the field. For example, step=10
         * advances 1 unit per pass, for about 11 passes.
         */
        fun move_object(vt:Int, step:Float){
            val dr=cl_Declare.direct[0][vt].toInt()
            val a=cl_Declare.direct[1][vt]
            val b=cl_Declare.direct[2][vt]
            val c=cl_Declare.direct[3][vt]
            var nowx=cl_Declare.vtx_object[vt]
            var nowy=cl_Declare.vty_object[vt]
            // The object's centre, from which the walk along the line starts.
            var xlocalobject=cl_Declare.vtx_object[vt]+cl_Declare.width_object[vt]/2
            var ylocalobject=cl_Declare.vty_object[vt]+cl_Declare.height_object[vt]/2
            var stepplus=step/10;
            var step1=0f
            var stepx=0f
            var stepy=0f
            var flag="x"
            var dist:Double
            var dx=cl_Declare.width_object[vt]/2
            var dy=cl_Declare.height_object[vt]/2
            var stepob=cl_Declare.stepob
            // last position written back to the object; stays 0 until the first accepted step
            var nowx1=0f
            var nowy1=0f

            while (true)
            {
                step1+=stepplus
                if(flag=="x") {
                    // X pass: the quarter code picks the sign of the x step, and y is solved from
                    // the line.
                    if (dr == 1 || dr == 4 || dr == 0) stepx = xlocalobject + step1
                    else if (dr == 2 || dr == 3) stepx = xlocalobject - step1
                    stepy = Line.axbyc_xy(stepx, 0f, a, b, c, "findy")
                }
                else
                {
                    // Y pass for the same line: y is stepped and x is solved, which still moves
                    // when a near-vertical line makes x steps overshoot at once.
                    if(dr==1||dr==2||dr==0) stepy=ylocalobject-step1
                    else if(dr==3||dr==4) stepy=ylocalobject+step1
                    stepx = Line.axbyc_xy(0f, stepy, a, b, c, "findx")
                }
                var dongx=stepx-dx
                var dongy=stepy-dy
                // Distance from the corner the move started at, not from the last accepted point,
                // so the total move is capped at stepob.
                dist=Math.pow((nowx-dongx).toDouble(),2.0)+Math.pow((nowy-dongy).toDouble(),2.0);
                dist=Math.pow(dist,0.5);
                // While speedup is on, the player's cap becomes step_player.
                if(cl_Declare.speedup&&vt==0) stepob=cl_Declare.step_player
                if(dist>stepob||stepx>cl_Declare.game_width||stepy>cl_Declare.game_height||stepx<0||stepy<0) {
                    // Switches to the y pass only while still in the x pass with no point accepted
                    // yet; any later rejection ends the move and keeps the last written corner.
                    if(nowx1==0f&&nowy1==0f&&flag=="x")
                    {
                        flag="y"
                        step1=0f
                    }
                    else
                    {
                        return;
                    }
                }
                else
                {
                    nowx1=stepx-dx
                    nowy1=stepy-dy
                    cl_Declare.vtx_object[vt]=nowx1
                    cl_Declare.vty_object[vt]=nowy1
                }
                if (step1>step) break;
            }
            return
        }

        fun choose_direct_chasing(vt:Int){
            var nx=cl_Declare.vtx_object[0]+cl_Declare.width_object[0]/2
            var ny=cl_Declare.vty_object[0]+cl_Declare.height_object[0]/2
            var ox=cl_Declare.vtx_object[vt]+cl_Declare.width_object[vt]/2
            var oy=cl_Declare.vty_object[vt]+cl_Declare.height_object[vt]/2
            Line.ax_by_c(nx,ny,ox,oy)
            // direct rows 0 to 3 hold the quarter code and the line's a, b and c, all read back by
            // move_object.
            cl_Declare.direct[0][vt]=cl_Direction.find_quarter(ox,oy,nx,ny).toFloat()
            cl_Declare.direct[1][vt]=cl_Declare.axbyc_a
            cl_Declare.direct[2][vt]=cl_Declare.axbyc_b
            cl_Declare.direct[3][vt]=cl_Declare.axbyc_c
            cl_Declare.angle_object[vt]=cl_Direction.angle_two_point(ox,oy,nx,ny)
            // A single correction brings the angle back inside -360 to 360 when it is off by less
            // than one full turn.
            if(cl_Declare.angle_object[vt]<-360f) cl_Declare.angle_object[vt]+=360f
            if(cl_Declare.angle_object[vt]>360f) cl_Declare.angle_object[vt]-=360f
            cl_Direction.estimate_direction(vt)
            return;
        }
        fun check_die(){
            if(cl_Declare.blood[0]>=3)
            {
                cl_Declare.endgame=1
                return
            }
            // Enemies use indexes 1..demobject, because index 0 is the player.
            for(i in 1..cl_Declare.demobject)
                if(cl_Declare.blood[i]>=3)
                {
                    var x=0.0f
                    var y=0.0f
                    cl_Declare.score++
                    // respawn at a random spot far enough from the player
                    while(true)
                    {
                        // IntRange.random() includes both ends, and it throws if the field is less
                        // than twice the object's size.
                        x=( (cl_Declare.width_object[i].toInt()..(cl_Declare.game_width-cl_Declare.width_object[i]).toInt()).random()).toFloat();
                        y=(cl_Declare.height_object[i].toInt()..(cl_Declare.game_height-cl_Declare.height_object[i]).toInt()).random().toFloat();
                        val a=cl_Declare.vtx_object[0]
                        val b=cl_Declare.vty_object[0]
                        val a1=Math.pow((a-x).toDouble(),2.0)
                        val b1=Math.pow((b-y).toDouble(),2.0)
                        val ab=Math.pow(a1+b1,0.5)
                        // Distance is measured between top-left corners and must be at least rada,
                        // so the loop retries until a spot is that far away.
                        if(ab>=cl_Declare.rada) {
                            break;
                        }
                    }
                    cl_Declare.blood[i]=0
                    cl_Declare.vtx_object[i]=x
                    cl_Declare.vty_object[i]=y
                    // Re-aims, moves and fires at once, so the respawned enemy acts in the same
                    // tick.
                    choose_direct_chasing(i)
                    move_object(i, cl_Declare.stepob)
                    Bullet.call_bullet(i)
                }
        }
    }
}
