package com.mirobex.infrasevercheck;

import static org.junit.Assert.assertEquals;

import com.example.smartlife.util.Fileservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfraredLibraryTest {

    @Test
    public void aLearnedKeyIsStoredEncryptedAndSentFramed() throws Exception {
        String blank = "-1;-1;-1;";
        String learned = InfraProtocol.unpackInfraStudyData(InfraProtocol.packInfraSendData("A1B2C3"));
        String lib = AirControlCmd.tvUpdateLibCmd(blank, 1, learned);
        assertEquals("-1;A1B2C3;-1;", lib);
        assertEquals("-1", AirControlCmd.tvControlCmd(lib, 2));
        assertEquals("-1", AirControlCmd.tvControlCmd(lib, 7));

        Fileservice.saveContentTosdCard("tv:brand:1", KeysUtil.desEncrypt(lib, "VSTB123456::888888"));
        String stored = Fileservice.getInputstream("tv:brand:1");
        assertEquals(lib, KeysUtil.desDecrypt(stored, "VSTB123456::888888"));
        assertEquals("A1B2C3", AirControlCmd.tvControlCmd(KeysUtil.desDecrypt(stored, "VSTB123456::888888"), 1));

        String frame = InfraProtocol.packInfraSendData("A1B2C3");
        assertEquals("-1", InfraProtocol.unpackInfraStudyData(frame.substring(0, frame.length() - 1)));
        assertEquals("-1", InfraProtocol.unpackInfraStudyData(frame.replace('A', 'B')));
    }
}
