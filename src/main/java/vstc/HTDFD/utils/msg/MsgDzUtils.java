/*
 * Turns a message type code, given as a string, into display resources: getDZ picks a localized
 * label string and getBG picks an icon drawable, each read from the context's resources. getDZ
 * compares numeric codes as exact decimal strings. Both methods compare a set of word codes such
 * as "doorbell" or "lowpower" ignoring case. The two methods share no state and can be called in
 * any order. They know different sets of codes, and each falls back to a fixed resource when a
 * code has no branch.
 */
package vstc.HTDFD.utils.msg;

import android.content.Context;
import android.graphics.drawable.Drawable;

import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LogTools;

public class MsgDzUtils {
    /**
     * Walks the if-else chain from top to bottom and returns the label of the first matching code.
     * type must not be null, because the first comparison calls equals on it. Numeric codes must
     * match exactly, so "05" or " 5" miss the "5" branch and fall through to the default.
     */
    public static String getDZ(Context context,String type){
        String dztp;
        // Code "0" and every unknown code both resolve to the m0 string, so the returned label
        // alone does not tell them apart.
        if (type.equals("0")) {
            dztp = context.getResources().getString(R.string.m0);
        } else if (type.equals("1")) {
            dztp = context.getResources().getString(R.string.sensor_Alarm);
        } else if (type.equals("2")) {
            dztp = context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (type.equals("5")) {
            dztp = context.getResources().getString(R.string.sensor_list_Arming);
        } else if (type.equals("6")) {
            dztp = context.getResources().getString(R.string.sensor_list_disArming);
        } else if (type.equals("7")) {
            dztp = context.getResources().getString(R.string.sensor_sos);
        } else if (type.equals("8")) {
            dztp = context.getResources().getString(R.string.sensor_code);
        } else if (type.equals("10")) {
            dztp = context.getResources().getString(R.string.sensor_Doorbell);
        } else if (type.equals("11")) {
            dztp = context.getResources().getString(R.string.sensor_open);
        } else if (type.equals("12")) {
            dztp = context.getResources().getString(R.string.sensor_close);
        } else if (type.equals("13")) {
            dztp = context.getResources().getString(R.string.sensor_CameraGroups);
        } else if (type.equals("14")) {
            dztp = context.getResources().getString(R.string.sensor_cancel_alarm);
        } else if (type.equals("15")) {
            dztp = context.getResources().getString(R.string.mF);
        } else if (type.equals("16")) {
            dztp = context.getResources().getString(R.string.m10);
        } else if (type.equals("17")) {
            dztp = context.getResources().getString(R.string.m11);
        } else if (type.equals("18")) {
            dztp = context.getResources().getString(R.string.alerm_motion_alarm);
        } else if (type.equals("19")) {
            dztp = context.getResources().getString(R.string.m13);
        }
        else if (type.equals("20")) {
            dztp = context.getResources().getString(R.string.net_doorname);
        }else if (type.equals("21")) {
            dztp = context.getResources().getString(R.string.c_device_hyperthermia);
        }else if (type.equals("22")) {
            dztp = context.getResources().getString(R.string.c_device_lowtemperature);
        }else if (type.equals("23")) {
            dztp = context.getResources().getString(R.string.c_device_lowvoltage);
        }
        else if(type.equals("24")){
            dztp = context.getResources().getString(R.string.sensor_babycry);
        }
        else if(type.equals("25")){
            dztp=context.getResources().getString(R.string.privacy_instra_enter);
        }
        else if(type.equals("32")){
            dztp=context.getResources().getString(R.string.privacy_instra_exit);
        }
        else if(type.equals("4001")){
            dztp=context.getResources().getString(R.string.visit);
        }
        else if(type.equals("4002")){
            dztp=context.getResources().getString(R.string.be_pryed);

        }
        else if(type.equals("4003")){
            dztp=context.getResources().getString(R.string.smoke_alarm);

        }
        else if (type.equalsIgnoreCase("doorbell")) {
            dztp=context.getResources().getString(R.string.db_visitors);
        }
        else if (type.equalsIgnoreCase("online")) {
            dztp=context.getResources().getString(R.string.log_online);
        }
        else if (type.equalsIgnoreCase("offline")) {
            dztp=context.getResources().getString(R.string.safety_off_line);
        }
        else if (type.equalsIgnoreCase("handmove")) {
            dztp=context.getResources().getString(R.string.csvs_human_move);
        }
        else if (type.equalsIgnoreCase("dismantle")) {
            dztp=context.getResources().getString(R.string.dz_dismantle);
        }
        else if (type.equalsIgnoreCase("lowpower")) {
            dztp=context.getResources().getString(R.string.dz_lowpower);
        }
        else {
            // An unmatched code is logged with its raw value and still gets the m0 label, so a
            // non-null type always produces a label.
            LogTools.print("no action dz:" + type);
            dztp = context.getResources().getString(R.string.m0);
        }

        return dztp;
    }
    /**
     * Picks an icon in two stages. First it tries exact or case-insensitive string codes. For
     * anything else it parses the code as a decimal integer and matches the hex text. For example
     * "10" becomes "a" and gets visible_log, "18" becomes "12" and gets move_log, "24" becomes
     * "18" and gets baby_log, and "100" becomes "64" and gets timing_log.
     */
    public static Drawable getBG(Context context,String type) {
        Drawable bg = null;
        try{
            // These numeric codes are matched on their decimal text before any hex conversion, so
            // "25" and "32" get doorbell_log here and never reach the parse below.
            if(type.equals("25")){
                bg = context.getResources().getDrawable(R.drawable.doorbell_log);
            }

            else if(type.equals("32")){
                bg = context.getResources().getDrawable(R.drawable.doorbell_log);
            }
            else if(type.equals("4001")){
                bg=context.getResources().getDrawable(R.drawable.d1_log);

            }
            else if(type.equals("4003")){
                bg=context.getResources().getDrawable(R.drawable.log_newalarm);
            }
            else if(type.equals("D1")){
                bg=context.getResources().getDrawable(R.drawable.d1_log);

            }
            else if(type.equalsIgnoreCase("doorbell")){
                bg =context.getResources().getDrawable(R.drawable.visible_log);
            }
            else if(type.equalsIgnoreCase("offline")){
                bg=context.getResources().getDrawable(R.drawable.doorbell_log);

            }
            else if(type.equalsIgnoreCase("online")){
                bg=context.getResources().getDrawable(R.drawable.doorbell_log);

            }
            else if (type.equalsIgnoreCase("handmove")) {
                bg = context.getResources().getDrawable(R.drawable.log_newalarm);
            }
            else if (type.equalsIgnoreCase("dismantle")) {
                bg = context.getResources().getDrawable(R.drawable.log_newalarm);
            }
            else if (type.equalsIgnoreCase("lowpower")) {
                bg=context.getResources().getDrawable(R.drawable.low_log);
            }
            else {
                // numeric codes are matched by their hexadecimal form
                String dz = Integer.toHexString(Integer.parseInt(type));
                // Traced examples: "1" stays "1" and gives log_newalarm, and "20" becomes "14" and
                // gives visible_log. A number with no hex branch, such as "3", leaves bg null.
                if (dz.equals("1")) {
                    bg =context.getResources().getDrawable(R.drawable.log_newalarm);
                } else if (dz.equals("2")) {
                    bg=context.getResources().getDrawable(R.drawable.low_log);
                } else if (dz.equals("5")) {
                    bg = context.getResources().getDrawable(R.drawable.deployment_log);
                } else if (dz.equals("6")) {
                    bg = context.getResources().getDrawable(R.drawable.disarming_log);
                } else if (dz.equals("7")) {
                    bg = context.getResources().getDrawable(R.drawable.sos_log);
                } else if (dz.equals("12")) {
                    bg = context.getResources().getDrawable(R.drawable.move_log);
                } else if (dz.equals("a")) {
                    bg =context.getResources().getDrawable(R.drawable.visible_log);
                } else if (dz.equals("14")) {
                    bg = context.getResources().getDrawable(R.drawable.visible_log);
                } else if (dz.equals("18")) {
                    bg= context.getResources().getDrawable(R.drawable.baby_log);

                } else if (dz.equals("64")) {
                    bg= context.getResources().getDrawable(R.drawable.timing_log);
                }
            }

        }catch (Exception e){
            // non-numeric unknown codes use the default icon below
        }
        // Every path that leaves bg unset gets sos_log, the same icon as code "7". That covers
        // numeric codes with no branch, and non-numeric codes whose parseInt throws
        // NumberFormatException. It also covers negative numbers, whose hex form such as
        // "ffffffff" matches nothing. A null type also ends here, because its NullPointerException
        // is caught by the same handler.
        if (bg == null) {
            bg=context.getResources().getDrawable(R.drawable.sos_log);
        }
        return bg;
    }
}
