/*
 * Opens the full-screen viewers directly with hand-built Intents instead of going through the
 * album screen. The first test builds the album's Photo list from two sources: the app's HTTP call
 * for the photo and thumbnail addresses, and the StandIn store rows for caption, date and
 * comments. It opens the viewer at the second photo, checks the page counter and captions, then
 * downloads the shown photo. It compares the new file's bytes with the stored seed file. The other
 * tests open the picture-address viewer at its last page, and tear down a video viewer before its
 * delayed auto-play.
 */
package com.draralia.teacher.module.moment;

import static com.draralia.teacher.module.home.HomeTestSupport.get;
import static com.draralia.teacher.module.home.HomeTestSupport.logIn;
import static com.draralia.teacher.module.moment.MomentsTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.text;
import static com.draralia.teacher.module.home.HomeTestSupport.toastShown;
import static com.draralia.teacher.module.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Job 14: an album's photos open full screen, page by page with their captions, and the one
 * shown is downloaded to the phone; a plain list of picture addresses opens the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerJobTest {

    @After
    public void closeScreens() {
        MomentsTestSupport.closeScreens();
    }

    private static final String VIEWER = "com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity";
    private static final String PICTURES = "com.draralia.teacher.module.moment.SchoolDetailPhotoActivity";

    @Test
    public void anAlbumsPhotosOpenFullScreenAndTheShownOneIsDownloaded() throws Exception {
        Class<? extends Activity> viewer = screen(VIEWER);
        logIn("ann");
        allowSaving();
        // the photos as the album screen has them from the stand-in
        ArrayList<Photo> photos = new ArrayList<>();
        // Asks for page 0 of album 901 with up to 9 photos, sending the login token set by logIn.
        JsonObject album = JsonParser.parseString(get(StandIn.shared().baseUrl() + "/api/gallery/album/901/?page=0&number=9",
                GlobalData.token)).getAsJsonObject().getAsJsonObject("album");
        for (JsonElement element : album.getAsJsonArray("photos")) {
            // The caption, date and comments come from the store row with the same id, since only
            // the addresses are read from the album response.
            JsonObject row = StandIn.shared().store().find("photos", element.getAsJsonObject().get("id").getAsInt());
            Photo photo = new Photo();
            photo.setPhotoId(row.get("id").getAsInt());
            photo.setPhoto(element.getAsJsonObject().get("photo").getAsString());
            photo.setThumb(element.getAsJsonObject().get("photo_thumb").getAsString());
            photo.setCaption(row.get("title").getAsString());
            photo.setTakendate(row.get("back_date").getAsString());
            photo.setComments(row.get("comments").getAsString());
            photos.add(photo);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("photos", photos);
        // Position is zero-based, so 1 opens the second of the two photos and the counter reads
        // "2/2".
        intent.putExtra("position", 1);
        Activity screen = open(viewer, intent);

        assertEquals("2/2", text(screen, R.id.tv_photoTitle));
        assertEquals("Sack race", text(screen, R.id.tv_img_title));
        assertEquals("Relay and sack races on the field.", text(screen, R.id.tv_img_comments));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_download).getVisibility());

        // Files are counted before and after the tap, so any files already in the download folder
        // do not matter, as long as exactly one is added.
        File[] before = downloads();
        tap(screen, R.id.text_download);
        waitFor("the download", () -> toastShown("Downloaded"));
        File[] after = downloads();
        assertEquals(before.length + 1, after.length);
        byte[] stored = StandIn.shared().store().file("seed/moments/811.png").content;
        // The newest file must match the seed image byte for byte, proving the shown photo was the
        // one fetched.
        assertArrayEquals(stored, Files.readAllBytes(newest(after).toPath()));
    }

    @Test
    public void aListOfPictureAddressesOpensPageByPage() throws Exception {
        logIn("ann");
        get(StandIn.shared().baseUrl() + "/api/gallery/album/901/", GlobalData.token);
        String base = StandIn.shared().baseUrl() + "/media/seed/moments/";
        Intent intent = new Intent();
        intent.putExtra("schoolDetailPhotoList", new String[]{base + "811.png", base + "812.png", base + "815.png"});
        // Index 2 of the three addresses is the last one, hence "3/3".
        intent.putExtra("position", 2);
        Activity screen = open(screen(PICTURES), intent);
        assertEquals("3/3", text(screen, R.id.tv_photoTitle));
        tap(screen, R.id.iv_photoBack);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVideoViewerClosedAtOnceDoesNotPlayAfterwards() throws Exception {
        Class<? extends Activity> viewer = screen(VIEWER);
        logIn("ann");
        Photo video = new Photo();
        video.setPhoto(StandIn.shared().baseUrl() + "/media/seed/moments/clip.mp4");
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(video);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), viewer);
        start.putParcelableArrayListExtra("photos", photos);
        // The viewer is set up and then pause, stop and destroy run straight away, with no chance
        // for delayed work to run in between.
        Robolectric.buildActivity(viewer, start).setup().pause().stop().destroy();
        // the auto-play posted for the first page comes due after the screen is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Grants the media-read and external-write permissions on the Robolectric application, so the
     * download can run without a permission request.
     */
    private static void allowSaving() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * listFiles gives null when the download folder does not exist yet, which is turned into an
     * empty array so the before count is 0.
     */
    private static File[] downloads() {
        File[] files = new File(AppPaths.downloadDir).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Expects at least one file, since files[0] is read first. Because the comparison is >=, a
     * later file with the same timestamp replaces an earlier one.
     */
    private static File newest(File[] files) {
        File newest = files[0];
        for (File file : files) {
            if (file.lastModified() >= newest.lastModified()) {
                newest = file;
            }
        }
        return newest;
    }
}
