// Stand-in for the mirobex infrared library (not served by any registry): a remote's code library
// is one text of codes, "code;" per key in key order, "-1" for a key not learned yet.
package com.mirobex.infrasevercheck;

public class AirControlCmd {
    // The code of a key; "-1" when it is not learned or not in the library.
    public static String tvControlCmd(String lib, int key) {
        String[] codes = lib == null ? new String[0] : lib.split(";", -1);
        return key >= 0 && key < codes.length - 1 && !codes[key].isEmpty() ? codes[key] : "-1";
    }

    // The library with the key's code replaced (the library grows with "-1" entries to reach it).
    public static String tvUpdateLibCmd(String lib, int key, String code) {
        StringBuilder out = new StringBuilder();
        String[] codes = lib == null ? new String[0] : lib.split(";", -1);
        int n = Math.max(codes.length - 1, key + 1);
        for (int i = 0; i < n; i++)
            out.append(i == key ? code : i < codes.length - 1 ? codes[i] : "-1").append(';');
        return out.toString();
    }
}
