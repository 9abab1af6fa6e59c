/*
 * Drives the in-app update check from the settings screen against the UpdateApi release record,
 * whose build and minimum-build fields a test sets before pressing the check button. Before each
 * test, openSettings mounts external storage, signs in and opens the settings view. checkForNewer
 * presses the check button and waits for a fresh dialog titled with the release version. click
 * presses a dialog button and drains the main looper. apk names the file a download is expected to
 * leave behind. The tests cover an up-to-date answer, a cancellable download that posts a progress
 * notification and can be stopped from it, and a forced update whose file is refused or cannot be
 * saved.
 */
package cn.edu.cylerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.edu.cylerex.PortalTestBase;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.drawer.update.UpdateManager;
import cn.edu.cylerex.stub.UpdateApi;

/** Update from settings: up to date, newer (download, progress, stop), below the minimum (forced), the signature check. */
public class UpdateTest extends PortalTestBase {

    private ActivityController<MainActivity> controller;
    private View settings;

    @Before
    public void openSettings() throws Exception {
        // The expected download path lies under the external storage directory (see apk), so
        // storage is reported as mounted before the app starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("201211010101");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settings = openModule(controller.get(), 9);
    }

    private AlertDialog checkForNewer() throws InterruptedException {
        // The current dialog is remembered because the check answers asynchronously; waiting for a
        // different instance keeps a dialog left over from earlier from passing the wait.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        settings.findViewById(R.id.buttonCheckUpdate).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Asserting the title here makes every caller fail at once if the check produced something
        // other than a newer-version dialog.
        assertEquals("发现新版本" + UpdateApi.release.version, shadowOf(dialog).getTitle());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the button click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File apk() {
        // The name joins version, build and channel with underscores, so version 2.0, build 3 and
        // channel c give a file ending in _2.0_3_c.apk inside the Update folder.
        return new File(Environment.getExternalStorageDirectory(), "SmartSDNU/Update/SmartSDNU_"
                + UpdateApi.release.version + "_" + UpdateApi.release.build + "_" + UpdateApi.release.channel + ".apk");
    }

    @Test
    public void upToDateToasts() throws Exception {
        // With the release build set to 1 the check ends in the up-to-date toast, and no dialog
        // appears.
        UpdateApi.release.build = 1;
        settings.findViewById(R.id.buttonCheckUpdate).performClick();
        waitFor(() -> ShadowToast.showedToast("当前已是最新版本"));
    }

    @Test
    public void newerBuildDownloadsWithProgressAndStopCancels() throws Exception {
        AlertDialog dialog = checkForNewer();
        // With the record's default values the update is optional, so the dialog keeps its
        // negative button.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        waitFor(UpdateManager::isDownloading);
        NotificationManager notifications = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is looked up by id 19172439. The same id must vanish once the
        // download is stopped.
        waitFor(() -> shadowOf(notifications).getNotification(19172439) != null);
        Notification progress = shadowOf(notifications).getNotification(19172439);
        // logout is refused while the update downloads
        settings.findViewById(R.id.buttonLogout).performClick();
        // Logout first asks for confirmation, and only confirming it leads to the refusal toast.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("请先停止下载!"));
        // the notification brings up the stop dialog; stopping cancels the download and drops the file
        controller.newIntent(shadowOf(progress.contentIntent).getSavedIntent());
        AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即停止下载?", shadowOf(stop).getTitle());
        click(stop, AlertDialog.BUTTON_NEGATIVE);
        // Both conditions are awaited together: the download must have ended and its partial file
        // must be gone.
        waitFor(() -> !UpdateManager.isDownloading() && !apk().exists());
        waitFor(() -> shadowOf(notifications).getNotification(19172439) == null);
        // Stopping must not hand anything to another activity, such as an installer.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void belowMinimumForcesUpdateAndRefusesUnsignedFile() throws Exception {
        // This build and minimum pair puts the installed app below the allowed minimum, so the
        // update is forced.
        UpdateApi.release.build = 3;
        UpdateApi.release.allowMinBuild = 2;
        AlertDialog dialog = checkForNewer();
        // A forced dialog can neither be dismissed nor declined: it is not cancelable and has no
        // negative button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // the served file is this app's package but not signed with its key: deleted, never opened
        waitFor(() -> ShadowToast.showedToast("检查更新失败,请重试!"));
        // The refused file is deleted, not just left unopened.
        assertFalse(apk().exists());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // with no folder to save it in, the update says it failed
        ShadowToast.reset();
        // File.delete only removes empty directories; the refused apk is already gone, so the
        // Update folder and then its parent can be removed.
        File folder = apk().getParentFile();
        folder.delete();
        folder.getParentFile().delete();
        // A plain file now holds the parent folder's name, so the Update directory cannot be
        // created. createNewFile returning true proves the path was free.
        assertTrue(folder.getParentFile().createNewFile());
        click(checkForNewer(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.showedToast("检查更新失败,请重试!"));
    }
}
