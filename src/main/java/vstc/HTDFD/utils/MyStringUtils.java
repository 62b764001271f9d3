/*
 * Stateless string helpers for the infrared remote screens and for simple text parsing. getNumbers
 * feeds infraredNameChange, which turns an entry containing a colon into a localized device name
 * followed by a number. The other infrared helpers map a device type ("Tv", "Air", "STB", "Fan",
 * "Box", "Switch", "Projector") or a numeric key-code string to a string resource or its localized
 * text. Unknown types fall back to the air-conditioner name, and unknown key codes fall back to
 * "0". spitValue pulls one named value out of semicolon-separated assignments, and changMac puts a
 * space after every two characters.
 */
package vstc.HTDFD.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vstc.HTDFD.client.R;

/**
 * 字符串工具类
 */

public class MyStringUtils {


    /**
     * 判断字符串是否是空
     */
    @SuppressLint("NewApi")
    public static boolean isEmpty(String param) {
        // Only null or length zero count as empty; a string of spaces returns false.
        return param == null || param.isEmpty();
    }


    /**
     * 提取字符串中的第一串数字
     */
    public static String getNumbers(String content) {
        // Matches runs of one or more digits; the loop returns on the first find, so "ch12a34"
        // gives "12". Input with no digits gives "", and a null content throws
        // NullPointerException in matcher().
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }


    public static String spitValue(String content,String des){
        // Splits on ";" into segments, e.g. "var a=1; b = 2" gives "var a=1" and " b = 2"; each
        // segment is trimmed and stripped of a leading "var " before comparison.
        String [] str = content.split(";");

        for (int i = 0; i < str.length; i++) {
            String str1 = str[i].trim();
            if(str1.startsWith("var ")){
                str1 = str1.substring(4,str1.length());
            }

            // The name must equal des, so with des "a" a segment "ab=3" does not match. The first
            // match in order wins.
            if (str1.startsWith(des) && (des.endsWith("=") || str1.length() == des.length()
                    || str1.substring(des.length()).trim().startsWith("="))) {
                // Returns everything after the first "=", keeping any leading space: for des "b",
                // the segment "b = 2" yields " 2". A segment equal to des with no "=" makes
                // indexOf return -1, so the whole segment is returned.
                return str1.substring(str1.indexOf("=")+1);
            }
        }
        // "-1" marks that no segment matched.
        return "-1";
    }


    /**
     * Maps a type name to a string resource id using case-sensitive equals; any other value,
     * including "air", gets the air-conditioner resource, and a null type throws
     * NullPointerException.
     */
    public static int infraredTypeChange(String type) {
        if (type.equals("Tv")) {
            return R.string.img_device_tv;
        } else if (type.equals("Air")) {
            return R.string.img_device_air_condition;
        } else if (type.equals("STB")) {
            return R.string.img_device_stb;
        } else if (type.equals("Fan")) {
            return R.string.img_device_fan;
        } else if (type.equals("Box")) {
            return R.string.img_device_box;
        } else if (type.equals("Switch")) {
            return R.string.img_device_light;
        } else if (type.equals("Projector")) {
            return R.string.img_device_projector;
        } else {
            return R.string.img_device_air_condition;
        }
    }

    /**
     * Replaces every occurrence of "stu_" plus the type with the localized device name, e.g.
     * "stu_Fan2" with type "Fan" becomes the fan text followed by "2"; userType does not affect
     * the result.
     */
    public static String infraredStuNameChange(Context context, String stuData, String type, String userType) {
        String p;
        if (type.equals("Tv")) {
            p = context.getString(R.string.rzi_device_tv);
        } else if (type.equals("Air")) {
            p = context.getString(R.string.rzi_device_air_condition);
        } else if (type.equals("STB")) {
            p = context.getString(R.string.rzi_device_stb);
        } else if (type.equals("Fan")) {
            p = context.getString(R.string.rzi_device_fan);
        } else if (type.equals("Box")) {
            p = context.getString(R.string.rzi_device_box);
        } else if (type.equals("Switch")) {
            p = context.getString(R.string.rzi_device_light);
        } else if (type.equals("Projector")) {
            p = context.getString(R.string.rzi_device_projector);
        } else {
            p = context.getString(R.string.rzi_device_air_condition);
        }
        String Str = stuData.replace("stu_" + type, p);
        return Str;
    }

    //帮助替换红外列表NAME
    public static String infraredNameChange(Context context, String htData, String type) {
        // Any exception, including NumberFormatException from a digit-free string or
        // NullPointerException from null input, makes the method return htData unchanged.
        try {

            if (htData.contains(":")) {
                String[] spList = htData.split(":");
                String mLast = spList[spList.length - 1];
                // The first digit run in the whole string is read and incremented, so "ir:3"
                // becomes the localized name plus 4; with no digits, parseInt("") throws and the
                // catch returns the input.
                int mum = Integer.parseInt(getNumbers(htData)) + 1;
                String p;
                if (type.equals("Tv")) {
                    p = context.getString(R.string.rzi_device_tv);
                } else if (type.equals("Air")) {
                    p = context.getString(R.string.rzi_device_air_condition);
                } else if (type.equals("STB")) {
                    p = context.getString(R.string.rzi_device_stb);
                } else if (type.equals("Fan")) {
                    p = context.getString(R.string.rzi_device_fan);
                } else if (type.equals("Box")) {
                    p = context.getString(R.string.rzi_device_box);
                } else if (type.equals("Switch")) {
                    p = context.getString(R.string.rzi_device_light);
                } else if (type.equals("Projector")) {
                    p = context.getString(R.string.rzi_device_projector);
                } else {
                    p = context.getString(R.string.rzi_device_air_condition);
                }
                return p + mum;
            } else {
                // Strings without a colon are returned as they are, with no lookup.
                return htData;
            }
        } catch (Exception e) {
            return htData;
        }
    }

    //帮助替换红外TV
    public static String tvNumchangeKey(Context context, String keyAgreement) {
        // Codes "8" to "16" map to the digits "1" to "9" and "18" maps to "0"; any unlisted code
        // also returns "0", so a result of "0" alone does not show whether the code was known.
        if (keyAgreement.equals("1"))
            return context.getString(R.string.vol_minus);
        else if (keyAgreement.equals("2"))
            return context.getString(R.string.ch_add);
        else if (keyAgreement.equals("3"))
            return context.getString(R.string.diy_tv_menu);
        else if (keyAgreement.equals("4"))
            return context.getString(R.string.ch_less);
        else if (keyAgreement.equals("5"))
            return context.getString(R.string.vol_add);
        else if (keyAgreement.equals("6"))
            return context.getString(R.string.smartlife_light_openclose);
        else if (keyAgreement.equals("7"))
            return context.getString(R.string.diy_tv_nosound);
        else if (keyAgreement.equals("8"))
            return "1";
        else if (keyAgreement.equals("9"))
            return "2";
        else if (keyAgreement.equals("10"))
            return "3";
        else if (keyAgreement.equals("11"))
            return "4";
        else if (keyAgreement.equals("12"))
            return "5";
        else if (keyAgreement.equals("13"))
            return "6";
        else if (keyAgreement.equals("14"))
            return "7";
        else if (keyAgreement.equals("15"))
            return "8";
        else if (keyAgreement.equals("16"))
            return "9";
        else if (keyAgreement.equals("17"))
            return context.getString(R.string.rzi_key_num);
        else if (keyAgreement.equals("18"))
            return "0";
        else if (keyAgreement.equals("19"))
            return context.getString(R.string.diy_tv_avtv);
        else if (keyAgreement.equals("20"))
            return context.getString(R.string.back);
        else if (keyAgreement.equals("21"))
            return context.getString(R.string.str_ok);

        else if (keyAgreement.equals("22"))
            return context.getString(R.string.upanddown0_wind_direction);
        else if (keyAgreement.equals("23"))
            return context.getString(R.string.diy_tv_left);
        else if (keyAgreement.equals("24"))
            return context.getString(R.string.diy_tv_right);
        else if (keyAgreement.equals("25"))
            return context.getString(R.string.upanddown90_wind_direction);
        else
            return "0";

    }

    //替换红外投影仪
    public static String projectNumchangeKey(Context context, String keyAgreement) {
        // Covers codes "1" to "22"; anything else, including null-safe-looking inputs such as "",
        // returns "0", and a null keyAgreement throws NullPointerException.
        if (keyAgreement.equals("1"))
            return context.getString(R.string.boot);
        else if (keyAgreement.equals("2"))
            return context.getString(R.string.rzi_mutiltv_poweroff);
        else if (keyAgreement.equals("3"))
            return context.getString(R.string.rzi_mutiltv_computer);
        else if (keyAgreement.equals("4"))
            return context.getString(R.string.rzi_mutiltv_video);
        else if (keyAgreement.equals("5"))
            return context.getString(R.string.rzi_mutiltv_info);
        else if (keyAgreement.equals("6"))
            return context.getString(R.string.rzi_mutiltv_zoombig);
        else if (keyAgreement.equals("7"))
            return context.getString(R.string.rzi_mutiltv_zoomsmall);
        else if (keyAgreement.equals("8"))
            return context.getString(R.string.rzi_mutiltv_picbig);
        else if (keyAgreement.equals("9"))
            return context.getString(R.string.rzi_mutiltv_picsmall);
        else if (keyAgreement.equals("10"))
            return context.getString(R.string.diy_tv_menu);
        else if (keyAgreement.equals("11"))
            return context.getString(R.string.str_ok);
        else if (keyAgreement.equals("12"))
            return context.getString(R.string.upanddown0_wind_direction);
        else if (keyAgreement.equals("13"))
            return context.getString(R.string.diy_tv_left);
        else if (keyAgreement.equals("14"))
            return context.getString(R.string.diy_tv_right);
        else if (keyAgreement.equals("15"))
            return context.getString(R.string.upanddown90_wind_direction);
        else if (keyAgreement.equals("16"))
            return context.getString(R.string.exit);
        else if (keyAgreement.equals("17"))
            return context.getString(R.string.vol_add);
        else if (keyAgreement.equals("18"))
            return context.getString(R.string.ch_less);
        else if (keyAgreement.equals("19"))
            return context.getString(R.string.diy_tv_nosound);
        else if (keyAgreement.equals("20"))
            return context.getString(R.string.mode_auto);
        else if (keyAgreement.equals("21"))
            return context.getString(R.string.mp3_pause);
        else if (keyAgreement.equals("22"))
            return context.getString(R.string.bright);
        else
            return "0";

    }


    //替换红外风扇
    public static String fanNumchangeKey(Context context, String keyAgreement) {
        // Codes "8" to "16" become the digits "1" to "9"; the rest map to localized fan functions,
        // and unknown codes return "0".
        if (keyAgreement.equals("1"))
            return context.getString(R.string.boot);
        else if (keyAgreement.equals("2"))
            return context.getString(R.string.wind_speed);
        else if (keyAgreement.equals("3"))
            return context.getString(R.string.fan_shake_text);
        else if (keyAgreement.equals("4"))
            return context.getString(R.string.rzi_mutilfan_type);
        else if (keyAgreement.equals("5"))
            return context.getString(R.string.smartlife_plug_timing);
        else if (keyAgreement.equals("6"))
            return context.getString(R.string.rzi_mutilfan_light);
        else if (keyAgreement.equals("7"))
            return context.getString(R.string.rzi_mutilfan_anoin);
        else if (keyAgreement.equals("8"))
            return "1";
        else if (keyAgreement.equals("9"))
            return "2";
        else if (keyAgreement.equals("10"))
            return "3";
        else if (keyAgreement.equals("11"))
            return "4";
        else if (keyAgreement.equals("12"))
            return "5";
        else if (keyAgreement.equals("13"))
            return "6";
        else if (keyAgreement.equals("14"))
            return "7";
        else if (keyAgreement.equals("15"))
            return "8";
        else if (keyAgreement.equals("16"))
            return "9";
        else if (keyAgreement.equals("17"))
            return context.getString(R.string.sleep);
        else if (keyAgreement.equals("18"))
            return context.getString(R.string.mode_cold);
        else if (keyAgreement.equals("19"))
            return context.getString(R.string.fan_blast_capacity);
        else if (keyAgreement.equals("20"))
            return context.getString(R.string.rzi_mutilfan_low);
        else if (keyAgreement.equals("21"))
            return context.getString(R.string.rzi_mutilfan_middle);
        else if (keyAgreement.equals("22"))
            return context.getString(R.string.rzi_mutilfan_hight);
        else
            return "0";

    }

    //替换红外Stb
    public static String stbNumchangeKey(Context context, String keyAgreement) {
        // Digits are shifted by one here: codes "2" to "10" give "1" to "9", and "12" gives "0",
        // which is the same text returned for unknown codes.
        if (keyAgreement.equals("1"))
            return context.getString(R.string.stb_standby);
        else if (keyAgreement.equals("2"))
            return "1";
        else if (keyAgreement.equals("3"))
            return "2";
        else if (keyAgreement.equals("4"))
            return "3";
        else if (keyAgreement.equals("5"))
            return "4";
        else if (keyAgreement.equals("6"))
            return "5";
        else if (keyAgreement.equals("7"))
            return "6";
        else if (keyAgreement.equals("8"))
            return "7";
        else if (keyAgreement.equals("9"))
            return "8";
        else if (keyAgreement.equals("10"))
            return "9";
        else if (keyAgreement.equals("11"))
            return context.getString(R.string.rzi_mutilstb_play);
        else if (keyAgreement.equals("12"))
            return "0";
        else if (keyAgreement.equals("13"))
            return context.getString(R.string.back);
        else if (keyAgreement.equals("14"))
            return context.getString(R.string.upanddown0_wind_direction);
        else if (keyAgreement.equals("15"))
            return context.getString(R.string.diy_tv_left);
        else if (keyAgreement.equals("16"))
            return context.getString(R.string.str_ok);
        else if (keyAgreement.equals("17"))
            return context.getString(R.string.diy_tv_right);
        else if (keyAgreement.equals("18"))
            return context.getString(R.string.upanddown90_wind_direction);
        else if (keyAgreement.equals("19"))
            return context.getString(R.string.vol_add);
        else if (keyAgreement.equals("20"))
            return context.getString(R.string.vol_less);
        else if (keyAgreement.equals("21"))
            return context.getString(R.string.ch_add);
        else if (keyAgreement.equals("22"))
            return context.getString(R.string.ch_less);
        else if (keyAgreement.equals("23"))
            return context.getString(R.string.diy_tv_menu);
        else
            return "0";

    }

    //每两个字符后添加空格
    public static String changMac(String s) {
        // Inserts a space after each pair of characters and drops the final trailing space; for
        // the even-length input "AABBCC" the regex gives "AA BB CC " and the substring gives "AA
        // BB CC".
        return s.replaceAll("(.{2})", "$1 ").substring(0, s.replaceAll("(.{2})", "$1 ").length() - 1);
    }

}
