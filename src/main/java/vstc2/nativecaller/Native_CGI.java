/*
 * Builds CGI request strings for a device and sends each through NativeCaller.TransferMessage with
 * the caller's call id, logging in as admin with the supplied password. Methods are static, keep
 * no state and return nothing, so any reply comes back through NativeCaller rather than here. Most
 * requests go to trans_cmd_string.cgi, where cmd selects a group of operations (for example 2106
 * serves the low-power and DB1 detection calls) and command selects the read or write within it. A
 * few use camera_control.cgi, get_camera_params.cgi and the sensor preset CGIs.
 */
package vstc2.nativecaller;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.utilss.LogTools;

public class Native_CGI {

    //进入学习模式
    public static void studyCgi(String callId,String loginPas){
        // The command bytes, spaces included, go into the query string without URL encoding, so
        // the text reaches TransferMessage exactly as concatenated here.
        String json = "55 aa 01 00 00 06";//基础命令字
        json = "{\"cmd\":\""+json+"\"}";//加上（{“cmd”：””}）
          LogTools.rzi("start"+json);
        // Entering and leaving learning mode send the same cmd=2005&command=1 request with type=3;
        // only the bytes inside json differ.
        NativeCaller.TransferMessage(callId, "trans_cmd_string.cgi?cmd=2005&command=1"+
                "&mark=123456789&type=3&json="+json+"&loginuse=admin&loginpas="+loginPas,1);

    }

        //退出学习模式
        public static void outStudyCgi(String callId,String loginPas){
            String json = "55 aa 02 00 00 06";//基础命令字
            json = "{\"cmd\":\""+json+"\"}";//加上（{“cmd”：””}）
            LogTools.rzi(json);
            NativeCaller.TransferMessage(callId, "trans_cmd_string.cgi?cmd=2005&command=1"+
                    "&mark=123456789&type=3&json="+json+"&loginuse=admin&loginpas="+loginPas,1);

        }

        /**
         * sceneIndex is fixed at 5 here and in SetRziTimeCgi, so these calls always address that
         * one scene index.
         */
        public static void getScenesCgi(String callId,String loginPas){
            NativeCaller.TransferMessage(callId, "trans_cmd_string.cgi?cmd=2006&command=1"+
                    "&sceneIndex=5&loginuse=admin&loginpas="+loginPas,1);

        }
        /**
         * json is appended unencoded; the caller must supply the complete JSON text that command=5
         * expects.
         */
        public static void SetScenesCgi(String callId,String loginPas,String json){
            NativeCaller.TransferMessage(callId, "trans_cmd_string.cgi?cmd=2006&command=5"+
                    "&json="+json+"&loginuse=admin&loginpas="+loginPas,1);

        }
        public static void getRziTimeCgi(String callId,String loginPas){
            NativeCaller.TransferMessage(callId, "trans_cmd_string.cgi?cmd=2006&command=6"+
                    "&loginuse=admin&loginpas="+loginPas,1);

        }
        public static void SetRziTimeCgi(String callId,String loginPas,String json){
            NativeCaller.TransferMessage(callId, "trans_cmd_string.cgi?cmd=2006&command=2"+
                    "&sceneIndex=5"+
                    "&json="+json+"&loginuse=admin&loginpas="+loginPas,1);

        }
        /**
         * Unlike the other JSON bodies, this one is built with JSONObject, so quotes in cmd or
         * number are escaped; a put failure is only printed and the request is still sent with
         * whatever fields were added.
         */
        public static void addZigbee(String callId,String loginPas,String cmd,String number){
            JSONObject json = new JSONObject();
           try{
               json.put("cmd",cmd);
               json.put("name",number);
           }catch (JSONException e){
               e.printStackTrace();
           }
            NativeCaller.TransferMessage(callId, "trans_cmd_string.cgi?cmd=2005&command=5"+
                    "&mark=123456789&type=2&json="+json.toString()+
                    "&loginuse=admin&loginpas="+loginPas,1);

        }
        public static void deleteZigbee(String callId,String loginPas,String cmd){
            // cmd is wrapped without escaping, e.g. ab becomes {"cmd":"ab"} and is sent under
            // command=6.
            cmd="{\"cmd\":\""+cmd+"\"}";
            NativeCaller.TransferMessage(callId, "trans_cmd_string.cgi?cmd=2005&command=6"+
                    "&mark=123456789&type=2&json="+cmd+
                    "&loginuse=admin&loginpas="+loginPas,1);

        }

        public static void getZigbeeDevList(String callId,String loginPas,String json){
            //json只用于日志，不随请求发送
            json="{\"cmd\":\""+json+"\"}";
            LogTools.rzi("getZigbeeDevList **json"+json);
            NativeCaller.TransferMessage(callId, "trans_cmd_string.cgi?cmd=2005"+
                    "&command=7"+
                    "&mark=123456789&type=2"+
                    "&loginuse=admin&loginpas="+loginPas,1);

        }

    //获取低功耗开关状态
    public static void getLowPowerState(String callId,String loginPas){
        // The cmd=2106 calls differ only in command: 1 and 2 for low power, 3 and 4 for detection,
        // 8 and 9 for detection push.
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2106"+
                "&command=1"+
                "&mark=123456789"+
                "&loginuse=admin&loginpas="+loginPas,1);
    }
    //设置低功耗开关状态
        public static void setLowPowerState(String callId,String loginPas,boolean state){
            // Both branches send command=2 and differ only in lowPower: 30 when state is true, 0
            // when it is false.
            if(state){//开
                NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2106"+
                        "&command=2"+
                        "&lowPower=30"+
                        "&mark=123456789"+
                        "&loginuse=admin&loginpas="+loginPas,1);
            }else{ //关
                NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2106"+
                        "&command=2"+
                        "&lowPower=0"+
                        "&mark=123456789"+
                        "&loginuse=admin&loginpas="+loginPas,1);
            }
        }

    //DB1获取人形侦测开关状态
    public static void getDB1HumanDetectionState(String callId,String loginPas){
       NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2106"+
               "&command=3"+
               "&mark=123456789"+
               "&loginuse=admin&loginpas="+loginPas,1);
    }
    //DB1设置人形侦测开关状态
        public static void setDB1HumanDetectionState(String callId,String loginPas,String humanDetection){
            // humanDetection is forwarded unchecked, so callers must pass the literal 1 or 0 noted
            // inline.
            NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2106"+
                    "&command=4"+
                    "&humanDetection="+humanDetection+//1开始;0关闭
                    "&mark=123456789"+
                    "&loginuse=admin&loginpas="+loginPas,1);
        }

    //DB1获取人形侦测推送开关状态
    public static void getDB1HumanDetectionPushState(String callId,String loginPas){
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2106"+
                "&command=8"+
                "&mark=123456789"+
                "&loginuse=admin&loginpas="+loginPas,1);
    }
    //DB1设置人形侦测推送开关状态
    public static void setDB1HumanDetectionPushState(String callId,String loginPas,String humanDetection){
        // Same value rule as the detection switch, but the device reads it as pirPushSwitch under
        // command=9.
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2106"+
                "&command=9"+
                "&pirPushSwitch="+humanDetection+//1开始;0关闭
                "&mark=123456789"+
                "&loginuse=admin&loginpas="+loginPas,1);
    }
    //DB1获取DB1音量开关状态
    public static void getDB1VolState(String callId,String loginPas){
       // The DB1 audio calls go through the camera CGIs and send the password twice, as loginpas
       // and as pwd.
       NativeCaller.TransferMessage(callId,"get_camera_params.cgi?"+
               "loginuse=admin&loginpas="+loginPas+
               "&user=admin&pwd="+loginPas,1);
    }
    //DB1设置音量开关状态
    public static void setDB1VolState(String callId,String loginPas,String mute){
        // param is fixed at 25 and mute is forwarded as the value with no checks.
        NativeCaller.TransferMessage(callId,"camera_control.cgi?"+
                "param=25"+
                "&value="+mute+
                "&loginuse=admin&loginpas="+loginPas+
                "&user=admin&pwd="+loginPas,1);
    }

    //设置灯状态
    public static void setLightState(String callId,String loginPas,boolean state){
        // The boolean becomes 1 or 0 in the light field; the siren setter below uses the same
        // mapping.
        int Num = 0;
        if(state){
           Num= 1;
        }
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2109"+
                "&command=0"+
                "&light="+ Num+
                "&loginuse=admin&loginpas="+loginPas+
                "&user=admin&pwd="+loginPas,1);
    }
    //设置爆闪灯状态
    public static void setSireState(String callId,String loginPas,boolean state){
        int Num = 0;
        if(state){
            Num= 1;
        }
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2109"+
                "&command=0"+
                "&siren="+ Num+
                "&loginuse=admin&loginpas="+loginPas+
                "&user=admin&pwd="+loginPas,1);
    }
    //设置爆闪灯组合状态
    public static void setLightAndSirenState(String callId,String loginPas,boolean state){
        // One flag drives both fields, so light and siren always switch together, e.g. true sends
        // light=1&siren=1.
        int Num = 0;
        if(state){
            Num= 1;
        }
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2109"+
                "&command=0"+
                "&light="+Num+
                "&siren="+Num+
                "&loginuse=admin&loginpas="+loginPas+
                          "&user=admin&pwd="+loginPas,1);
    }

    //获取爆闪和灯Model
    public static void getLightAndSirenModel(String callId,String loginPas){
        // Modes are read with command=0; setSirenModel and setLightModel write with command=1,
        // each sending only its own mode field.
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2108"+
                "&command=0"+
                "&mark=123456789"+
                "&loginuse=admin&loginpas="+loginPas,1);
    }
    //设置爆闪Model
    public static void setSirenModel(String callId,String loginPas,int model){
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2108"+
                "&command=1"+
                "&sirenMode="+model+
                "&loginuse=admin&loginpas="+loginPas+
                        "&user=admin&pwd="+loginPas,1);
    }
    //设置灯Model
    public static void setLightModel(String callId,String loginPas,int model){
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2108"+
                "&command=1"+
                "&lightMode="+model+
                "&loginuse=admin&loginpas="+loginPas+
                        "&user=admin&pwd="+loginPas,1);
    }

    //获取灯计划
    public static void getDevicePlan(String callId,String loginPas,int type){
        // command is fixed at 11 and the plan kind goes in type, whereas setDevicePlan sends the
        // kind as command instead.
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2017"+
                "&command="+"11"+
                "&mark=123456789"+
                "&type="+type+
                "&loginuse=admin&loginpas="+loginPas,1);
    }
    //设置灯计划
    public static void setDevicePlan(String callId,String loginPas,int type,int enable,List<Integer> list){
        String plan="";
        String light_plan_enable = "";
        // Exactly 21 values are required; any other size returns without sending anything, and a
        // null list throws from size().
        if (list.size() == 21) {
            for (int i = 0; i < list.size(); i++) {
                // Values become light_plan1 to light_plan21 in list order, e.g. [5, 0, ...] yields
                // &light_plan1=5&light_plan2=0…; the enable flag is appended only on this path.
                plan += "&light_plan" + (i + 1) + "=" + String.valueOf(list.get(i));
            }
            light_plan_enable="&light_plan_enable="+enable;
        }else {
            return;
        }
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2017"+
                "&command="+type+
                "&mark=123456789"+
                plan+
                light_plan_enable+
                "&loginuse=admin&loginpas="+loginPas,1);
    }

    //获取亮度等级
    public static void getBrightState(String callId,String loginPas){
        // Within cmd=2110 reading uses command=1 and setting uses command=0.
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2110"+
                "&command=1"+
                "&loginuse=admin&loginpas="+loginPas,1);
    }
    //设置亮度等级
    public static void setBrightState(String callId,String loginPas,int Num){
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2110"+
                "&command=0"+
                "&lightLevel="+Num+
                "&loginuse=admin&loginpas="+loginPas,1);
    }


    //获取爆闪灯组合状态
    public static void getLightAndSirenStatte(String callId,String loginPas){
        // Reads with command=2 of cmd=2109, the group whose command=0 the three light and siren
        // setters above use.
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2109"+
                "&command=2"+
                "&loginuse=admin&loginpas="+loginPas,1);
    }

    public static void getLightModel(String callId,String loginPas){
    }

    //设置C64音量，智能麦开关
    public static void setVol(String callId,String loginPas,int position,int vol){
        // position is used directly as the camera_control param, so the caller decides which
        // setting vol changes; setDB1VolState is this same request with param fixed at 25.
        NativeCaller.TransferMessage(callId,"camera_control.cgi?"+
                "param="+position+
                "&value="+vol+
                "&loginuse=admin&loginpas="+loginPas+
                "&user=admin&pwd="+loginPas,1);
    }

    //设置隐私开关状态
    public static void setPrivacy(String callId,String loginPas,boolean enable){
        // enable gives b=1 and 3&1 is 1; disabled leaves b=3 and 3&3 is 3, so posturn is 1 or 3
        // and the mask changes neither value.
        int b = 3;
        if (enable){
            b = 1;
        }
        b=3&b;
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2013"+
                "&command=1"+
                "&posturn="+b+
                "&loginuse=admin&loginpas="+loginPas+
                "&user=admin&pwd="+loginPas,1);
    }
    //获取隐私开关状态
    public static void getPrivacyState(String callId,String loginPas){
        // The read request always sends posturn=1, whatever the current privacy state is.
        NativeCaller.TransferMessage(callId,"trans_cmd_string.cgi?cmd=2013"+
                "&command=2"+
                "&posturn="+ 1+
                "&loginuse=admin&loginpas="+loginPas+
                "&user=admin&pwd="+loginPas,1);

        //获取云台位置，和回到0建的预制位置
        //cmd：1（获取预制位置索引为0的位置坐标，即回到0度按键的预置位）
        //sensorid：接口用，为0
        NativeCaller.TransferMessage(callId,"get_sensor_preset.cgi?"+
                "cmd="+ 1+
                "&sensorid="+ 0+
                "&loginuse=admin&loginpas="+loginPas+
                "&user=admin&pwd="+loginPas,1);
    }



    //设置C64 night positio
    public static void setC64WatchPosition(String callId,String loginPas,int id){
        // 255 is written in decimal; per the inline note it is 0xff, the night position, and id
        // goes out as presetid.
        NativeCaller.TransferMessage(callId,"set_sensor_preset.cgi?"+
                "sensorid="+ 255+//sensorid:0 dayposition; 0xff night position;
                "&presetid="+ id+
                "&loginuse=admin&loginpas="+loginPas+
                "&user=admin&pwd="+loginPas,1);
    }


}
