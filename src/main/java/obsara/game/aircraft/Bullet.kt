package obsara.game.aircraft

import obsara.game.aircraft.Line.Companion.axbyc_xy
import obsara.game.aircraft.cl_Declare.Companion.blood
import obsara.game.aircraft.cl_Declare.Companion.bullet
import obsara.game.aircraft.cl_Declare.Companion.bullet_height
import obsara.game.aircraft.cl_Declare.Companion.bullet_number
import obsara.game.aircraft.cl_Declare.Companion.bullet_width
import obsara.game.aircraft.cl_Declare.Companion.count_explosion
import obsara.game.aircraft.cl_Declare.Companion.dem_bullet
import obsara.game.aircraft.cl_Declare.Companion.demobject
import obsara.game.aircraft.cl_Declare.Companion.direct
import obsara.game.aircraft.cl_Declare.Companion.distance_explosion
import obsara.game.aircraft.cl_Declare.Companion.game_height
import obsara.game.aircraft.cl_Declare.Companion.game_width
import obsara.game.aircraft.cl_Declare.Companion.height_object
import obsara.game.aircraft.cl_Declare.Companion.limit_bullet
import obsara.game.aircraft.cl_Declare.Companion.mx_explosion
import obsara.game.aircraft.cl_Declare.Companion.rada
import obsara.game.aircraft.cl_Declare.Companion.stepframe
import obsara.game.aircraft.cl_Declare.Companion.stepob
import obsara.game.aircraft.cl_Declare.Companion.vtx_object
import obsara.game.aircraft.cl_Declare.Companion.vty_object
import obsara.game.aircraft.cl_Declare.Companion.width_object
import kotlin.math.abs
import kotlin.math.pow

class Bullet {
    companion object {

        //goi nhung vien bullet lan luot den den vi tri xac dinh boi goc nhin 1 object
        fun call_bullet(vt_mine: Int) {
            // The player (index 0) may have limit_bullet times demobject shots alive at once; each
            // other object gets limit_bullet.
            var max_bullet = limit_bullet
            if (vt_mine == 0) max_bullet *= demobject
            if (bullet_number[vt_mine] <= max_bullet - 1) {
                bullet_number[vt_mine] = bullet_number[vt_mine] + 1
                // dem_bullet is incremented before writing, so live bullets occupy rows
                // 1..dem_bullet and row 0 stays unused.
                dem_bullet = dem_bullet + 1;
                bullet[dem_bullet][0] =
                    vtx_object[vt_mine] +
                            width_object[vt_mine] / 2
                bullet[dem_bullet][1] =
                    vty_object[vt_mine] +
                            height_object[vt_mine] / 2
                bullet[dem_bullet][2] = direct[0][vt_mine]//ky hieu direct
                bullet[dem_bullet][3] = direct[1][vt_mine]//he so duong thang
                bullet[dem_bullet][4] = direct[2][vt_mine]//he so duong thang
                bullet[dem_bullet][5] = direct[3][vt_mine]//he so duong thang
                // Column 6 records the shooter so hits and the per-shooter count can be traced
                // back to it.
                bullet[dem_bullet][6] = vt_mine.toFloat()//phan biet vien dua vao object
                bullet[dem_bullet][7] = 0F//co explosion
            }
        }

        //kiem tra bullet co trung doi thu
        fun bullet_in_distance(vt_check: Int): Boolean {
            val vt_absx = abs(vtx_object[0] - vtx_object[vt_check])
            val vt_absy = abs(vty_object[0] - vty_object[vt_check])
            // Either axis alone within range returns true, so this is a cross-shaped band, not a
            // circle.
            if (vt_absx <= distance_explosion + stepframe / 2 || vt_absy <= distance_explosion + stepframe / 2) return true;
            return false;
        }

        //di chuyển bullet den vi tri moi
        fun move_bullet(vt: Int, velocity: Float) {
            val dr = bullet[vt][2].toInt();
            val sa = bullet[vt][3];
            val sb = bullet[vt][4]
            val sc = bullet[vt][5]
            val vtx_b = bullet[vt][0] + bullet_width / 2
            val vty_b = bullet[vt][1] + bullet_height / 2
            var x_y = "x";
            var i = 0.0F
            var vtx_new = 0.0F;
            var vty_new = 0.0F;
            // The step along the line is a tenth of velocity, so each axis pass makes up to about
            // eleven probes before i exceeds velocity.
            val v = velocity / 10
            do {
                i += v
                // Stepping first along x, then along y if the first x step already jumps farther
                // than velocity, keeps steep lines from overshooting.
                if (x_y == "x") {
                    if (dr == 1 || dr == 4 || dr == 0) {
                        vtx_new = vtx_b + i
                    } else if (dr == 2 || dr == 3) {
                        vtx_new = vtx_b - i
                    }
                    // The line coefficients in columns 3..5 give the other coordinate for each
                    // probe.
                    vty_new = axbyc_xy(vtx_new, 0F, sa, sb, sc, "findy")
                } else {
                    if (dr == 1 || dr == 2 || dr == 0) {
                        vty_new = vty_b - i
                    } else if (dr == 3 || dr == 4) {
                        vty_new = vty_b + i
                    }
                    vtx_new = axbyc_xy(0F, vty_new, sa, sb, sc, "findx")
                }
                val dist =
                    ((vtx_b - vtx_new).toDouble().pow(2) + (vty_b - vty_new).toDouble().pow(
                        2
                    )).pow(0.5)
                // Each accepted probe moves the bullet and tests for a hit; the last accepted
                // probe before the loop ends is the final position.
                if (dist <= velocity) {
                    bullet[vt][0] = vtx_new - bullet_width / 2
                    bullet[vt][1] = vty_new - bullet_height / 2
                    //kiem tra no
                    if (check_Explosion(bullet[vt][6].toInt(), vtx_new, vty_new)) {
                        bullet[vt][7] = 1F//explosion
                        return
                    }
                } else if (dist > velocity && x_y == "x") {
                    i = 0F;
                    x_y = "y";
                } else break
            } while (i <= velocity)
        }

        //kiem tra vi tri va cham
        fun check_Explosion(bullet_mine: Int, vtx: Float, vty: Float): Boolean {
            var explosion = false
            if (demobject >= 0) for (i in 0..demobject) {
                // Only objects with fewer than 3 hits are tested, and player shots hit only others
                // while other shots hit only the player.
                if (blood[i] < 3) if (bullet_mine == 0 && i != 0 || bullet_mine != 0 && i == 0) {
                    val vtx_x = vtx_object[i] + width_object[i] / 2;
                    val vty_y = vty_object[i] + height_object[i] / 2;
                    val dist = ((vtx - vtx_x).toDouble().pow(2) + (vty - vty_y).toDouble().pow(2)).pow(0.5)
                    if (dist <= distance_explosion) {
                        // A single shot can damage every object within distance_explosion, each
                        // adding one explosion record.
                        blood[i] += 1;
                        save_explosion(vtx, vty);
                        explosion = true;
                    }
                }
            }
            return explosion
        }

        //lưu trữ vị trí của đám mây vụ nổ
        fun save_explosion(vtx: Float, vty: Float) {
            count_explosion += 1
            mx_explosion[count_explosion][0] = vtx
            mx_explosion[count_explosion][1] = vty
            // 5 is the starting life of an explosion record; a record at 0 is treated as free by
            // resort_explosion.
            mx_explosion[count_explosion][2] = 5F
        }

        //sắp xếp lại vị trí cơn mây vụ nổ ,giống cơn mây thì , cơn sau lên vị trí cơn trước
        fun resort_explosion() {
            // Filled slots are packed to the front, and count_explosion ends as their number.
            if (count_explosion >= 1) for (i in 1..count_explosion) {
                if (mx_explosion[i][2] == 0F) {
                    mx_explosion[i][0] = 0F;
                    mx_explosion[i][1] = 0F;
                    // The nearest later live record is moved forward and its slot cleared.
                    if (i + 1 <= count_explosion) for (j in i + 1..count_explosion) {
                        if (mx_explosion[j][2] != 0F) {
                            mx_explosion[i][0] = mx_explosion[j][0];
                            mx_explosion[i][1] = mx_explosion[j][1];
                            mx_explosion[i][2] = mx_explosion[j][2];
                            mx_explosion[j][0] = 0F;
                            mx_explosion[j][1] = 0F;
                            mx_explosion[j][2] = 0F;
                            break;
                        }
                    }
                }
            }
            count_explosion = (1..count_explosion).count { mx_explosion[it][2] != 0F }
        }

        //kiểm tra có đạn bụng quanh hay không , nếu có thì quay bụng lại
        fun check_in_bullet(vt: Int): Boolean {
            var beat = false;

            val dist_ob = (
                (vtx_object[0] - vtx_object[vt]).toDouble().pow(2) + (vty_object[0] - vty_object[vt]).toDouble().pow(
                    2
                )).pow(0.5);
            // Only runs when the object is farther than rada from the player and the player has
            // shots recorded.
            if (bullet_number[0] > 0 && dist_ob > rada) for (i in 1..bullet_number[0]) {
                val a = i * 4 - 3;
                if (bullet[0][a] == 0F && bullet[0][a + 2] != 0F) {
                    val vtx = bullet[0][a + 2];
                    val vty = bullet[0][a + 3];
                    val dist_now = ((vtx - vtx_object[vt]).toDouble().pow(2) + (vty - vty_object[vt]).toDouble().pow(2)).pow(0.5);
                    if (dist_now <= rada) {
                        var vt_x = vtx_object[vt]
                        var vt_y = vty_object[vt]
                        //o doan nay lay vi tri tiep theo cua may bay
                        if (direct[0][vt] == 1F) vt_y = vty_object[vt] - stepob
                        if (direct[0][vt] == 2F) vt_y = vty_object[vt] + stepob
                        if (direct[0][vt] == 3F) vt_x = vtx_object[vt] - stepob
                        if (direct[0][vt] == 4F) vt_x = vtx_object[vt] + stepob
                        // If the next step brings the object closer to the shot, the object
                        // reverses direction and the search stops at the first such shot.
                        val vt_next =
                            ((bullet[0][a + 2] - vt_x).toDouble().pow(2) + (bullet[0][a + 3] - vt_y).toDouble().pow(2)).pow(0.5);
                        if (vt_next < dist_now) {
                            beat = true;
                            if (direct[0][vt] == 1F) direct[0][vt] =
                                2F else if (direct[0][vt] == 2F) direct[0][vt] =
                                1F else if (direct[0][vt] == 3F) direct[0][vt] =
                                4F else if (direct[0][vt] == 4F) direct[0][vt] = 3F;
                            break
                        }
                    }
                }
            }
            return beat;
        }

        //clear vien dan khoi danh sach khi vien dan do no hoac vuot qua kich thuoc ban
        fun clear_bullet() {
            var count = 0;
            // Rows off the board or marked exploded are zeroed and their shooter count lowered,
            // but column 6 is kept until a later row is moved in. A row that a move emptied holds
            // no bullet (a bullet's line always has a or b), so no count is lowered for it.
            if (dem_bullet >= 1) for (j in 1..dem_bullet) {
                val vt_x = bullet[j][0];
                val vt_y = bullet[j][1];
                val held = bullet[j][3] != 0F || bullet[j][4] != 0F
                var delete = 0;
                val delete2 = vt_x >= game_width || vt_y >= game_height;
                if (vt_x <= 0 || delete2 || vt_y <= 0 || bullet[j][7] == 1F) {
                    bullet[j][0] = 0F
                    bullet[j][1] = 0F
                    bullet[j][2] = 0F
                    bullet[j][3] = 0F
                    bullet[j][4] = 0F
                    bullet[j][5] = 0F
                    bullet[j][7] = 0F
                    if (held && bullet_number[bullet[j][6].toInt()] >= 1) bullet_number[bullet[j][6].toInt()] =
                        bullet_number[bullet[j][6].toInt()] - 1;
                    delete = 1
                }
                // The first later row still on the board and not exploded is moved into the freed
                // row j, keeping live bullets packed toward the low indices.
                if (delete == 1) if (j + 1 <= dem_bullet) for (i in j + 1..dem_bullet) {
                    val vt_x1 = bullet[i][0];
                    val vt_y1 = bullet[i][1];
                    val in_width =
                        vt_x1 < game_width;
                    val in_height =
                        vt_y1 < game_height
                    if (in_height && in_width && vt_x1 > 0 && vt_y1 > 0 && bullet[i][7] == 0F) {
                        bullet[j][0] = bullet[i][0];
                        bullet[j][1] = bullet[i][1];
                        bullet[j][2] = bullet[i][2]
                        bullet[j][3] = bullet[i][3]
                        bullet[j][4] = bullet[i][4]
                        bullet[j][5] = bullet[i][5]
                        bullet[j][6] = bullet[i][6]
                        bullet[j][7] = bullet[i][7]
                        bullet[i][0] = 0F
                        bullet[i][1] = 0F
                        bullet[i][2] = 0F
                        bullet[i][3] = 0F
                        bullet[i][4] = 0F
                        bullet[i][5] = 0F
                        bullet[i][6] = 0F
                        bullet[i][7] = 0F
                        break
                    }
                }
            }
            // The new count is the number of rows with positive x, so live rows must be contiguous
            // from 1 for later loops to reach them.
            if (dem_bullet >= 1) for (i in 1..dem_bullet) if (bullet[i][0] > 0) count++
            dem_bullet = count;
        }
    }
}
