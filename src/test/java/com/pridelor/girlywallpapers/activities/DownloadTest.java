/*
 * Checks the viewer's download, set, save and share buttons end to end. Each test grants or
 * withholds the storage permission, opens the viewer from the recent grid, waits for that
 * wallpaper's image, then taps a button. It then reads the latest toast, the chooser intent the
 * viewer started and the files written under the saved folder on external storage. Saved bytes are
 * compared with what the server serves, and InterstitialAd's shown count tells whether an ad
 * appeared.
 */
package com.pridelor.girlywallpapers.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.DexterActivity;
import com.pridelor.girlywallpapers.AppTestBase;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.host.Host;
import com.pridelor.girlywallpapers.host.WallpaperServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestBase {

    private static File saved(String name) {
        // The folder name comes from resources. The file may not exist, which the
        // denied-permission test uses to prove nothing was written.
        return new File(Environment.getExternalStorageDirectory(), text(R.string.saved_folder_name) + "/" + name);
    }

    private ActivitySlideImage viewerAt(int position, boolean granted) throws Exception {
        // The grant is made on the application before any activity starts, so Dexter finds the
        // permission already held and starts no activity of its own.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain();
        // Eleven items cover page one's ten wallpapers plus the ad row at position 10.
        final ActivitySlideImage viewer = openViewer(showPage(0, 11), position);
        // The buttons act on the loaded image, so no tap is made until the item at this position
        // reports it is loaded.
        Host.settle(() -> viewer.items.get(position).isLoaded());
        return viewer;
    }

    /** Taps the button; with the permission granted, Dexter answers without its activity. */
    private void tap(ActivitySlideImage viewer, int button) throws Exception {
        viewer.findViewById(button).performClick();
        // The wait lets the permission answer and the work it triggers run before the test reads
        // the results.
        Host.waitFor(200);
    }

    /** Taps the button; Dexter's own activity asks for the permission, as on a device. */
    private DexterActivity tapWithDexter(ActivitySlideImage viewer, int button) throws Exception {
        viewer.findViewById(button).performClick();
        Intent intent = nextStarted(viewer);
        // Fails at once if the tap started something other than Dexter's activity, such as a
        // chooser.
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the captured intent makes it issue its permission request,
        // which a test can then answer by hand.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        Host.waitFor(200);
        return dexter;
    }

    /** The "set as" chooser the viewer started, checked to attach a content uri of our provider. */
    private Uri chooserUri(ActivitySlideImage viewer) throws Exception {
        // The chooser can start after the tap returns, so the test waits until a started intent is
        // queued.
        Host.settle(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent chooser = nextStarted(viewer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        assertEquals("com.pridelor.girlywallpapers.provider", attach.getData().getAuthority());
        return attach.getData();
    }

    @Test
    public void downloadSavesOnceAndEveryThirdShowsAnInterstitial() throws Exception {
        ActivitySlideImage viewer = viewerAt(0, true);
        int shown = InterstitialAd.shownCount;
        tap(viewer, R.id.fab_download);
        // The first tap writes the file and toasts success.
        Host.settle(() -> text(R.string.saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved("Image_pink_roses.jpg").length() > 0);

        tap(viewer, R.id.fab_download);
        // The second tap finds the file already there, so it only toasts and shows no ad.
        assertEquals(text(R.string.this_image_alredy_downloaded), ShadowToast.getTextOfLatestToast());
        assertEquals(shown, InterstitialAd.shownCount);
        tap(viewer, R.id.fab_download);
        // The third tap shows one interstitial, so the already-downloaded tap still counts toward
        // every third.
        assertEquals(shown + 1, InterstitialAd.shownCount);
    }

    @Test
    public void setWritesTheWallpaperAndOpensTheSetAsChooser() throws Exception {
        ActivitySlideImage viewer = viewerAt(2, true);
        tap(viewer, R.id.fab_set);
        Uri uri = chooserUri(viewer);
        // Set writes wallpaper.jpeg to the saved folder and hands that file to the chooser through
        // the provider.
        assertTrue(uri.getPath().endsWith("/wallpaper.jpeg"));
        assertTrue(saved("wallpaper.jpeg").length() > 0);
    }

    @Test
    public void aPermissionDeniedForGoodShowsTheSettingsDialog() throws Exception {
        ActivitySlideImage viewer = viewerAt(0, false);
        DexterActivity dexter = tapWithDexter(viewer, R.id.fab_download);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Answers the single requested permission with DENIED. The app then shows its settings
        // dialog with permissions_message and writes no file.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Host.waitFor(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text(R.string.permissions_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(saved("Image_pink_roses.jpg").exists());
    }

    private static byte[] fromServer(String image) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads the image directly over HTTP, so the expected bytes are exactly what the server
        // sends.
        try (InputStream in = new URL("http://images.example/gallery/upload/" + image).openStream()) {
            byte[] buffer = new byte[4096];
            // Copies until read returns -1. Only the first n bytes of each read are written, since
            // n can be less than the buffer size.
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    @Test
    public void saveDownloadsTheFullImageWithItsProgress() throws Exception {
        final ActivitySlideImage viewer = viewerAt(0, true);
        // With the server down, save cannot fetch the image. The viewer toasts load_image and
        // hides the progress row.
        server.stop();
        final int toasts = ShadowToast.shownToastCount();
        viewer.findViewById(R.id.fab_save).performClick();
        // Waiting for a new toast and a hidden progress row means the failed save has fully ended,
        // not just that an older toast is still showing.
        Host.settle(() -> ShadowToast.shownToastCount() > toasts
                && viewer.findViewById(R.id.rr_progess_download).getVisibility() == View.GONE);
        assertEquals(text(R.string.load_image), ShadowToast.getTextOfLatestToast());

        server = WallpaperServer.start();
        viewer.findViewById(R.id.fab_save).performClick();
        Host.settle(() -> text(R.string.saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // Once the save finishes, the status label reads 0% and the file holds the server's full
        // bytes.
        assertEquals("0%", ((TextView) viewer.findViewById(R.id.tv_progress_status_download)).getText().toString());
        assertArrayEquals(fromServer("pink_roses.jpg"), Files.readAllBytes(saved("Image_pink_roses.jpg").toPath()));
    }

    @Test
    public void shareNeedsTheDownloadedWallpaperThenAttachesIt() throws Exception {
        ActivitySlideImage viewer = viewerAt(3, true);
        viewer.findViewById(R.id.fab_share).performClick();
        // Share before anything has been set finds no saved wallpaper, so it only toasts
        // load_image.
        Host.settle(() -> text(R.string.load_image).equals(ShadowToast.getTextOfLatestToast()));

        // Set as wallpaper writes Image_wallpaper_wallpaper.jpeg with the bytes of the wallpaper
        // at position 3.
        tap(viewer, R.id.fab_set_as_wallpaper);
        chooserUri(viewer);
        assertArrayEquals(fromServer("peach_tulips.jpg"), Files.readAllBytes(saved("Image_wallpaper_wallpaper.jpeg").toPath()));

        viewer.findViewById(R.id.fab_share).performClick();
        // Share now attaches that same file through the provider.
        assertTrue(chooserUri(viewer).getPath().endsWith("/Image_wallpaper_wallpaper.jpeg"));
    }
}
