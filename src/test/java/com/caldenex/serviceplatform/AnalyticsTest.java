/*
 * Robolectric tests for the analytics path. They cover the envelope written when a screen pauses,
 * how many cached envelope files are kept, device id and channel lookup, the contract of the cache
 * processor, the crypto helpers, and the network gate. Envelopes are read straight from the .um
 * folder under the app's files directory, sorted by name.
 */
package com.caldenex.serviceplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.c.sdk.AnalyticsFacade;
import com.c.sdk.CacheFileProcessor;
import com.c.sdk.ContextCondition;
import com.c.sdk.CryptoUtils;
import com.c.sdk.EnvelopeCache;
import com.c.sdk.SdkConfig;
import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AnalyticsTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * File names carry the save time in milliseconds with equal digit counts. Name order is
     * therefore save order, and the last file is the newest.
     */
    private File[] envelopes() {
        File[] files = new File(app.getFilesDir(), ".um").listFiles();
        Arrays.sort(files);
        return files;
    }

    @Test
    public void leavingAScreenSavesItsPageAndTabEventsAndKeepsTheNewestTen() throws Exception {
        // setup runs create, start and resume, so MainActivity's page is open before the tab click
        // adds its event.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main.get().findViewById(R.id.tabInfo).performClick();
        // Pausing drives onPause, which writes the envelope read back below.
        main.pause();
        File[] files = envelopes();
        JSONObject envelope = new JSONObject(new String(Files.readAllBytes(files[files.length - 1].toPath()), "UTF-8"));
        assertEquals(MainActivity.class.getName(), envelope.getJSONObject("page").getString("name"));
        assertTrue(envelope.getJSONObject("page").getLong("duration") >= 0);
        assertEquals("internal", envelope.getString("channel"));
        List<String> events = new ArrayList<>();
        JSONArray list = envelope.getJSONArray("events");
        for (int i = 0; i < list.length(); i++) {
            events.add(list.getJSONObject(i).getString("id"));
        }
        // Both expected tab event ids must be in this single envelope.
        assertTrue(events.contains("首页"));
        assertTrue(events.contains("资讯"));

        // Twelve more pause cycles on top of the first envelope make thirteen saves, yet only ten
        // files remain. The 2 ms sleep keeps each millisecond-based file name distinct.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(2);
            AnalyticsFacade.onResume(app);
            AnalyticsFacade.onPause(app);
        }
        assertEquals(10, envelopes().length);
    }

    @Test
    public void deviceIdIsTheDevicesOwnElseOneKeptIdAndChannelComesFromSettings() throws Exception {
        // Robolectric lets the test set ANDROID_ID. The static deviceId is cleared first so that
        // SdkConfig looks the id up again.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        setStatic(SdkConfig.class, "deviceId", null);
        assertEquals("a1b2c3", SdkConfig.getDeviceId(app));

        // With no ANDROID_ID a generated id is used. Clearing the static again must yield the same
        // id, which proves it is persisted rather than made anew.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        setStatic(SdkConfig.class, "deviceId", null);
        String kept = SdkConfig.getDeviceId(app);
        assertNotEquals("", kept);
        setStatic(SdkConfig.class, "deviceId", null);
        assertEquals(kept, SdkConfig.getDeviceId(app));

        // The channel must match the value the envelope test reads.
        assertEquals("internal", SdkConfig.getChannel(app));
        assertEquals("5.6.3", SdkConfig.getVersion());
    }

    @Test
    public void cachedEnvelopesGoToTheProcessorAndAcceptedOnesAreDeleted() throws Exception {
        EnvelopeCache cache = new EnvelopeCache(app);
        assertFalse(cache.hasCachedFiles());
        // Three saves 2 ms apart give three distinct files. The processor keeps "keep", accepts
        // "done" and throws on "broken".
        for (String body : new String[]{"keep", "done", "broken"}) {
            Thread.sleep(2);
            cache.save(body.getBytes("UTF-8"));
        }
        List<String> seen = new ArrayList<>();
        cache.processCachedFiles(new CacheFileProcessor() {
            public void onStart(File dir) {
                seen.add("start");
            }

            public boolean processFile(File file) {
                String body;
                try {
                    body = new String(Files.readAllBytes(file.toPath()), "UTF-8");
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                seen.add(body);
                // A throwing processFile must not stop the walk: the remaining files and onFinish
                // still run.
                if (body.equals("broken")) {
                    throw new IllegalStateException("unreadable");
                }
                return body.equals("done");
            }

            public void onFinish(File dir) {
                seen.add("finish");
            }
        });
        // File order is not fixed, so only the start and finish positions are checked. The sorted
        // list then shows that each file was seen exactly once.
        assertEquals("start", seen.get(0));
        assertEquals("finish", seen.get(4));
        java.util.Collections.sort(seen);
        assertEquals(Arrays.asList("broken", "done", "finish", "keep", "start"), seen);
        // One file is left, "keep". "done" was accepted and removed, and "broken", whose
        // processing threw, was removed as well.
        assertEquals(1, envelopes().length);
        assertTrue(cache.hasCachedFiles());
    }

    @Test
    public void cryptoHexMd5AndAesRoundTrip() throws Exception {
        // toHex writes two lowercase digits per byte, with -1 as ff. fromHex reverses it and
        // returns null for an odd-length string.
        assertEquals("00ff10", CryptoUtils.toHex(new byte[]{0, -1, 16}));
        assertArrayEquals(new byte[]{0, -1, 16}, CryptoUtils.fromHex("00ff10"));
        assertNull(CryptoUtils.fromHex("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.toHex(CryptoUtils.md5("abc".getBytes("UTF-8"))));

        // The md5 digest gives a 16-byte key. The 13-byte JSON payload pads to one 16-byte block,
        // and a standard AES/CBC/PKCS7 cipher with the fixed IV below must decrypt it, which pins
        // encryptAes to that mode, padding and IV.
        byte[] key = CryptoUtils.md5("key".getBytes("UTF-8"));
        byte[] payload = "{\"events\":[]}".getBytes("UTF-8");
        byte[] sealed = CryptoUtils.encryptAes(payload, key);
        assertEquals(16, sealed.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        byte[] iv = {10, 1, 11, 5, 4, 15, 7, 9, 23, 3, 1, 6, 8, 12, 13, 91};
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        assertArrayEquals(payload, cipher.doFinal(sealed));
    }

    @Test
    public void contextConditionFollowsTheNetwork() {
        // With Robolectric's default connected network the gate passes; clearing the active
        // network makes it refuse.
        ContextCondition condition = new ContextCondition(app);
        assertTrue(condition.isAllowed(true));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(condition.isAllowed(true));
    }
}
