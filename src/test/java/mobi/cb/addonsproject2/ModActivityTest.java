/*
 * Robolectric tests of the mod screen. It shows the mod stored as the current index, and its heart
 * edits the same favourites as the list. Its install button copies the mod's asset file to the
 * external folder, asking for the storage permission first when it is not granted. A finished copy
 * shows NoMcpeDialog, or FinishDialog once a package with the game's name is installed. Copies,
 * toasts and dialogs arrive from the app's own threads, so closeDialog and Screens.await keep
 * running the looper until they appear.
 */
package mobi.cb.addonsproject2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static mobi.cb.addonsproject2.Screens.await;
import static mobi.cb.addonsproject2.Screens.row;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import mobi.cb.addonsproject2.activity.ModActivity;
import mobi.cb.addonsproject2.helper.ExternalStorageHelper;

@RunWith(RobolectricTestRunner.class)
public class ModActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheModOpenedFromTheListAndItsHeartIsSeenBackInTheList() {
        ActivityController<AddonsActivity> list = Robolectric.buildActivity(AddonsActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.rv);
        // Row 1 is mod 1; the started intent is then used to build ModActivity.
        row(rv, 1).itemView.performClick();
        // The list is paused and stopped, as leaving it would do, so that restart and resume later
        // run its onResume and rebuild the rows.
        list.pause().stop();
        ModActivity activity = Robolectric.buildActivity(ModActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(App.mods.get(1).mTitle, ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(App.mods.get(1).mDescription, ((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv)).getDrawable());

        // Favourites start empty in this fresh app, so one tap makes them exactly ["1"].
        activity.findViewById(R.id.ivBest).performClick();
        assertEquals(Collections.singletonList("1"), App.modsBest);
        ImageView ivBest = activity.findViewById(R.id.ivBest);
        assertEquals(R.mipmap.ic_like_fill, shadowOf(ivBest.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());

        // Resuming rebuilds the list's adapter, so row 1's heart must now be filled.
        list.restart().resume();
        assertEquals(R.mipmap.ic_like_fill, shadowOf(row(rv, 1).ivBest.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void installCopiesTheModsFileThenShowsTheDialogForWhetherTheGameIsThere() throws Exception {
        // Granted beforehand, so the click copies at once instead of asking for the permission.
        shadowOf(app).grantPermissions(STORAGE);
        ModActivity activity = openMod(2);
        activity.findViewById(R.id.btnInstall).performClick();
        // No game package is installed yet, so this first copy must end in NoMcpeDialog.
        closeDialog(activity, "NoMcpeDialog");
        File copy = new File(ExternalStorageHelper.getPhoneSdCardMcpePath(app), App.mods.get(2).mFileName);
        // The copy must match, byte for byte, the asset file read from the source tree.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets", App.mods.get(2).mFileName)), Files.readAllBytes(copy.toPath()));

        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        // A package with the game's name switches the second install to FinishDialog.
        shadowOf(app.getPackageManager()).installPackage(game);
        activity.findViewById(R.id.btnInstall).performClick();
        closeDialog(activity, "FinishDialog");
    }

    @Test
    public void withoutPermissionItIsRequestedARefusalShowsItsToastAndAGrantInstalls() throws Exception {
        ModActivity activity = openMod(0);
        activity.findViewById(R.id.btnInstall).performClick();
        // With no permission the click only requests it; the request code is taken from that
        // request so the results delivered below match it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        // A refusal must show the permission toast and copy nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.activity_mod_permission_no), ShadowToast.getTextOfLatestToast());

        // The permission is granted in the shadow before the granted result is delivered, so the
        // reported state and the result agree.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        closeDialog(activity, "NoMcpeDialog");
    }

    @Test
    public void aDueRationaleShowsTheSnackbarWhoseActionOpensSettingsAndReturningRetries() throws Exception {
        // With a rationale due, the click shows a snackbar instead of requesting the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        ModActivity activity = openMod(0);
        activity.findViewById(R.id.btnInstall).performClick();
        // The snackbar is shown through the looper, so the looper is run before its text is read.
        ShadowLooper.idleMainLooper();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(R.string.activity_mod_permission_no), text.getText().toString());

        // The action must open this app's details page in settings, started for a result.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        shadowOf(app).grantPermissions(STORAGE);
        // Returning from settings with the permission now held must retry the install and reach
        // the dialog.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        closeDialog(activity, "NoMcpeDialog");
    }

    @Test
    public void aFailedCopyShowsTheStorageErrorToast() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // A plain file named games stands where the folder would go, so games/com.mojang cannot be
        // made, the copy cannot write and it must report the storage error.
        File games = new File(Environment.getExternalStorageDirectory(), "games");
        // Makes the external storage root, which may not exist yet, so that createNewFile can
        // succeed.
        games.getParentFile().mkdirs();
        assertTrue(games.createNewFile());
        ModActivity activity = openMod(0);
        activity.findViewById(R.id.btnInstall).performClick();
        // The toast comes from the copy's thread, so the test waits for it.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.activity_mod_error_storage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCopyThatEndsAfterTheScreenWasLeftShowsItsDialogOnReturn() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        App.setThisIndex(app, 0);
        ActivityController<ModActivity> mod = Robolectric.buildActivity(ModActivity.class).setup();
        // The copy opens its asset under this lock, so it can't end before the screen is left.
        synchronized (mod.get().getAssets()) {
            mod.get().findViewById(R.id.btnInstall).performClick();
            // The state is saved while the copy is still held, so the copy can only end after the
            // screen is stopped and its state is saved.
            mod.pause().stop().saveInstanceState(new Bundle());
        }
        // The dialog must still be added although it arrives after the state was saved.
        await(() -> mod.get().getSupportFragmentManager().findFragmentByTag("NoMcpeDialog") != null);
        // Coming back to the screen must let the dialog be shown and then closed.
        mod.restart().resume();
        closeDialog(mod.get(), "NoMcpeDialog");
    }

    /**
     * The screen reads the current mod from preferences, so the index is stored before the
     * activity is built.
     */
    private ModActivity openMod(int index) {
        App.setThisIndex(app, index);
        return Robolectric.buildActivity(ModActivity.class).setup().get();
    }

    /** Waits for the dialog that the install shows, then closes it with its own button. */
    private static void closeDialog(ModActivity activity, String tag) throws InterruptedException {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Waits for the dialog's view as well as the fragment, since the close button is found
        // through that view.
        await(() -> fm.findFragmentByTag(tag) != null && ((DialogFragment) fm.findFragmentByTag(tag)).getView() != null);
        fm.findFragmentByTag(tag).getView().findViewById(R.id.btnClose).performClick();
        ShadowLooper.idleMainLooper();
        // The close button must dismiss the dialog, removing its fragment once the looper runs.
        assertNull(fm.findFragmentByTag(tag));
    }
}
