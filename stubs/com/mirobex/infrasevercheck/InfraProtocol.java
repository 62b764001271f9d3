// Stand-in for the mirobex infrared library (not served by any registry): an infrared code as the
// hub takes and gives it, the code (hex digits) framed as "IR" + 4-digit hex length + code + 2-digit
// hex sum of its characters.
package com.mirobex.infrasevercheck;

public class InfraProtocol {
    public static String packInfraSendData(String code) {
        return String.format("IR%04X%s%02X", code.length(), code, sum(code));
    }

    // The code in a frame from the hub; "-1" when the frame is cut or its sum is wrong.
    public static String unpackInfraStudyData(String frame) {
        try {
            int n = Integer.parseInt(frame.substring(2, 6), 16);
            String code = frame.substring(6, 6 + n);
            int check = Integer.parseInt(frame.substring(6 + n, 8 + n), 16);
            return frame.startsWith("IR") && check == sum(code) ? code : "-1";
        } catch (RuntimeException e) {
            return "-1";
        }
    }

    private static int sum(String code) {
        int s = 0;
        for (int i = 0; i < code.length(); i++)
            s += code.charAt(i);
        return s & 0xff;
    }
}
