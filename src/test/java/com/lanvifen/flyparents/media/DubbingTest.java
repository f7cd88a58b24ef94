/*
 * Drives the dubbing player, FunnyDubbingPlayAct, under Robolectric against the stub server, with
 * user "1001" logged in and child "2001" selected. The player opens either from the feed or from
 * an intent that open builds the way the feed does. The player downloads the video, the background
 * sound and the sentences, then composes them into an audio file that the tests read back with
 * read to check its length and its mixing. The share tests note how many uploads and shares the
 * server has before they start, then check the new entries: a locally composed work is uploaded
 * first and shared by its upload key, while a work the server composed is shared by its own video
 * URL.
 */
package com.lanvifen.flyparents.media;

import static com.lanvifen.flyparents.TestServer.until;
import static com.lanvifen.flyparents.TestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.TestServer;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.dynamic.FunnyDubbingPlayAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.DynamicEntity;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import java.io.File;
import java.io.RandomAccessFile;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import stubserver.StubServer;

/** A child's dubbing opened from the feed: more dubbings, download, the composed audio, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class DubbingTest {
    /**
     * Set before every test to the instance that TestServer.start returns; the tests use its url,
     * list and find.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void login() throws Exception {
        server = TestServer.start();
        TestServer.login(app, "1001");
        // Child "2001" matches the uid in open's content data and the prefix of the composed
        // file's name.
        SharePrenceUtil.setCurrentChildren(app, "2001");
        // The user has said once that loading over mobile data is fine.
        SharePrenceUtil.setNotice4G(app, false);
    }

    /** 64 bytes of a 16 kHz mono WAV at the given millisecond. */
    static byte[] read(File wav, int ms) throws Exception {
        // The offset skips the 44-byte header, then 32 bytes per millisecond (16000 samples/s × 2
        // bytes); 1000 ms gives 44 + 32000 = 32044, and the 32L keeps the product in long
        // arithmetic.
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            byte[] b = new byte[64];
            f.seek(44 + ms * 32L);
            // readFully throws EOFException if fewer than 64 bytes remain after the offset.
            f.readFully(b);
            return b;
        }
    }

    /** Opens the player as the feed does for a dubbing item. */
    private FunnyDubbingPlayAct open(String sid) {
        // The extras carry the author's user data, the work's content with id sid and uid "2001",
        // and the flag that shows the score.
        Intent i = new Intent(app, FunnyDubbingPlayAct.class)
                .putExtra(FunnyDubbingPlayAct.PAGE_USER_DATE, JsonBuilder.toObject(
                        "{\"sendName\":\"Li Ming\",\"logo\":\"\",\"vip_status\":true,\"v_type\":\"is_vip\"}", DynamicEntity.ListBean.UserBean.class))
                .putExtra(FunnyDubbingPlayAct.PAGE_CNT_DATA, JsonBuilder.toObject(
                        "{\"id\":\"" + sid + "\",\"uid\":\"2001\",\"type\":\"dub\",\"unit\":\"Unit 3\"}", DynamicEntity.ListBean.CntBean.class))
                .putExtra(FunnyDubbingPlayAct.PAGE_SHOW_SCORE, true);
        // setup runs create, start and resume, so downloading starts before this returns.
        return Robolectric.buildActivity(FunnyDubbingPlayAct.class, i).setup().get();
    }

    /** The child's self-study feed lists the dubbings; tapping one opens the player, which downloads and composes it. */
    @Test
    public void aDubbingOpensFromTheFeed() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup().get();
        View tab = withText(main.findViewById(R.id.magic_indicator_dynamic_list), "自学动态");
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tab.performClick();
        until(() -> withText(main.getWindow().getDecorView(), "Unit 4 At the zoo") != null);
        View item = withText(main.getWindow().getDecorView(), "Unit 4 At the zoo");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();

        // Builds the player from the intent that the feed's click started.
        FunnyDubbingPlayAct act = Robolectric.buildActivity(FunnyDubbingPlayAct.class, TestServer.next(FunnyDubbingPlayAct.class)).setup().get();
        // The compose step shows "合成音频成功" in a dialog; that dialog is the sign that downloading
        // and composing finished.
        until(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "合成音频成功") != null);
        assertEquals("Unit 4 At the zoo", TestServer.text(act.getWindow().getDecorView(), R.id.title_tv_center));
        assertNotNull(withText(act.getWindow().getDecorView(), "2024-05-08 19:05"));
    }

    @Test
    public void watchDownloadAndComposeADubbing() throws Exception {
        FunnyDubbingPlayAct act = open("501");
        RecyclerView more = act.findViewById(R.id.rv_more_video_data);
        // The header (the child's work) and the child's two dubbings.
        until(() -> more.getAdapter().getItemCount() == 3 && withText(act.getWindow().getDecorView(), "95") != null);
        assertNotNull(withText(act.getWindow().getDecorView(), "2024-05-06 18:20"));
        assertNotNull(withText(act.getWindow().getDecorView(), "Li Ming"));

        // The video, its background sound and the two sentences are downloaded, then composed.
        until(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "合成音频成功") != null);
        // The composed file's name joins the child id, the string "95" that the screen also shows,
        // a name made from the background URL, and ".mp3".
        File composed = new File(AppConfig.storageSoundDir + "2001" + "95"
                + com.lanvifen.flyparents.utils.StringUtil.convertAudioUrlToFileName(server.url() + "/media/dub501_bg.wav") + ".mp3");
        assertTrue(composed.getPath(), composed.isFile());
        // 16 kHz mono 16-bit: the background's 6 s, its end after the last sentence (5 s) included.
        assertTrue(String.valueOf(composed.length()), composed.length() > 44 + 5900 * 32);
        // Inside the first sentence (0.5 s to 2 s) the background and the child's voice are mixed.
        File background = new File(com.lanvifen.flyparents.utils.StringUtil.getDubbingPath(server.url() + "/media/dub501_bg.wav"));
        File sentence = new File(com.lanvifen.flyparents.utils.StringUtil.getDubbingPath(server.url() + "/media/dub501_s1.wav"));
        assertTrue(!java.util.Arrays.equals(read(composed, 1000), read(background, 1000)));
        // The sentence starts at 0.5 s, so 1 s into the composed file is 0.5 s into the sentence
        // file; differing from both means the two sources were mixed.
        assertTrue(!java.util.Arrays.equals(read(composed, 1000), read(sentence, 500)));
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for the progress dialog to close before the list is touched.
        until(() -> !progress.isShowing());

        // Tapping another of the child's dubbings loads it.
        more.measure(0, 0);
        // A manual measure and layout on a tall 1080×4000 area creates view holders for all 3
        // positions; without it findViewHolderForAdapterPosition returns null.
        more.layout(0, 0, 1080, 4000);
        // Position 0 is the header, so position 2 is the child's second dubbing.
        more.findViewHolderForAdapterPosition(2).itemView.performClick();
        until(() -> withText(act.getWindow().getDecorView(), "88") != null);
    }

    /**
     * A work the server has no video of: the app puts the child's composed sound on the video,
     * uploads the result and shares the uploaded video. The host has no video codecs, so the
     * test gives Robolectric's media stand-ins the video's track and an AAC encoder.
     */
    @Test
    public void uploadAndShareTheComposedDubbing() throws Exception {
        String video = com.lanvifen.flyparents.utils.StringUtil.getDubbingPath(server.url() + "/media/dub501_video.mp4");
        // A 320×180 AVC track lasting 6_000_000 µs (6 s), registered for the downloaded video's
        // path with 4096 bytes of sample data.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 180);
        format.setLong(MediaFormat.KEY_DURATION, 6_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), format, new byte[4096]);
        // The AAC encoder copies each input buffer straight to its output, with 2048-byte buffers
        // on both sides.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(in)));
        // Counts taken before the test, so the assertions below look only at entries this test
        // adds.
        int uploads = server.list("uploads").size(), shares = server.list("shares").size();

        FunnyDubbingPlayAct act = open("501");
        until(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "合成音频成功") != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        until(() -> !progress.isShowing());

        // iv_right opens the share dialog, and the moments button in that dialog starts the upload
        // and then the share.
        act.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat_moment).performClick();
        until(() -> server.list("shares").size() > shares);
        assertEquals(uploads + 1, server.list("uploads").size());
        // The key of the one new upload; the share's audio_url must be the server url plus "/"
        // plus this key.
        String key = server.list("uploads").get(uploads).getAsJsonObject().get("key").getAsString();
        JsonElement share = server.list("shares").get(shares);
        assertEquals("501", share.getAsJsonObject().get("id").getAsString());
        assertEquals(server.url() + "/" + key, share.getAsJsonObject().get("audio_url").getAsString());
    }

    @Test
    public void shareADubbingTheServerComposed() throws Exception {
        int shares = server.list("shares").size();
        // Work 502 is one the server composed, so no local composing is needed before sharing.
        FunnyDubbingPlayAct act = open("502");
        until(() -> withText(act.getWindow().getDecorView(), "88") != null);
        act.findViewById(R.id.iv_right).performClick();
        Dialog platforms = ShadowDialog.getLatestDialog();
        platforms.findViewById(R.id.iv_share_wechat).performClick();
        until(() -> server.list("shares").size() > shares);
        JsonElement share = server.list("shares").get(shares);
        assertEquals("502", share.getAsJsonObject().get("id").getAsString());
        // The share points at the server's own video, and clicking a platform also closes the
        // dialog.
        assertEquals(server.url() + "/media/dub502_video.mp4", share.getAsJsonObject().get("audio_url").getAsString());
        assertTrue(!platforms.isShowing());
    }
}
