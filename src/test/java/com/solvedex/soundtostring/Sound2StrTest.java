/*
 * Checks that recognized speech reaches Unity only between DoInit and DoDestroy, as one
 * GameEntry.Sound2Str message per call, and that JsonParser joins first candidates.
 */
package com.solvedex.soundtostring;

import static org.junit.Assert.assertEquals;

import com.beltavo.sdk.QuickMainActivity;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Sound2StrTest {
    @Test
    public void speechComesBackAsOneJoinedMessageOnlyAfterDoInit() {
        Robolectric.buildActivity(QuickMainActivity.class).setup();
        // Clearing after setup drops messages the activity sent while starting.
        UnityPlayer.messages.clear();
        byte[] speech = "打开 地图 please".getBytes(StandardCharsets.UTF_8);
        Sound2Str.DoDestroy();
        // After DoDestroy the call sends nothing.
        Sound2Str.ChangeSound2String(speech, "16000", "mandarin");
        assertEquals(List.of(), UnityPlayer.messages);
        Sound2Str.DoInit();
        Sound2Str.ChangeSound2String(speech, "16000", "mandarin");
        Sound2Str.DoDestroy();
        Sound2Str.DoInit();
        // Each initialized call gives one message with the whole text, spaces included, whatever
        // rate and language are passed.
        Sound2Str.ChangeSound2String("again".getBytes(StandardCharsets.UTF_8), "8000", "cantonese");
        assertEquals(List.of("GameEntry.Sound2Str(打开 地图 please)", "GameEntry.Sound2Str(again)"), UnityPlayer.messages);
    }

    @Test
    public void parserJoinsFirstCandidatesAndRejectsOtherText() {
        // Only the first candidate of each entry counts: "a" and "b" join to "ab" and "x" is
        // ignored.
        assertEquals("ab", JsonParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"a\"},{\"w\":\"x\"}]},{\"cw\":[{\"w\":\"b\"}]}]}"));
        assertEquals("", JsonParser.parseIatResult("oops"));
    }
}
