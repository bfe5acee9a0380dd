/*
 * Shows images from pict_vietnam, using vn_show to mark which ones have been seen. Each tap picks
 * a random image not yet shown, and once every image has been shown the marks are cleared so the
 * cycle restarts.
 */
package obsara.game.aircraft

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

class VietNam : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vietnam)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val img_vietnam= findViewById<ImageView>(R.id.img_show)
        // The range includes dem_vietnam, so both arrays need dem_vietnam+1 entries; if this pick
        // was already shown, the layout's image stays.
        var vt=(0..cl_Declare.dem_vietnam).random();
        if(cl_Declare.vn_show[vt]==false)
        {
            cl_Declare.vn_show[vt]=true
            img_vietnam.setImageResource(cl_Declare.pict_vietnam[vt])
        }


        img_vietnam.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // keep picking until an image not yet shown is found
                while (true)
                {
                    // check returns false only when every image has been shown, and then clear
                    // resets all the marks, so an unseen image exists before the draws.
                    if(check()==false) clear()
                    val a =(0..cl_Declare.dem_vietnam).random();
                    // Three candidates per pass: a from the whole range, a1 from a upward, and b1
                    // from below a once a exceeds 1. The first unseen one is shown.
                    val a1 =(a..cl_Declare.dem_vietnam).random();
                    var b1=(0..cl_Declare.dem_vietnam).random();
                    if(a>1) b1=(0..a-1).random()
                    if(cl_Declare.vn_show[a]==false) {
                        cl_Declare.vn_show[a]=true
                        img_vietnam.setImageResource(cl_Declare.pict_vietnam[a])
                        break;
                    }
                    else if(cl_Declare.vn_show[a1]==false){
                        cl_Declare.vn_show[a1]=true
                        img_vietnam.setImageResource(cl_Declare.pict_vietnam[a1])
                        break;
                    }
                    else if(cl_Declare.vn_show[b1]==false) {
                        cl_Declare.vn_show[b1]=true
                        img_vietnam.setImageResource(cl_Declare.pict_vietnam[b1])
                        break;
                    }
                }
            }
        })
    }

    fun check():Boolean{
        var f=0;
        for(i in 0..cl_Declare.dem_vietnam)
        {
            if(cl_Declare.vn_show[i]==false) f=1;
        }
        if(f==1) return true;
        else return false;
    }

    fun clear(){
        for(i in 0..cl_Declare.dem_vietnam)
        {
            cl_Declare.vn_show[i]=false
        }
    }
}
