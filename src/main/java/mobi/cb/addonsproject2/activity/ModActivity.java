/*
 * Detail screen for one entry of App.mods, chosen by the index from App.getThisIndex. It shows the
 * entry's asset image, title and description, adds or removes the entry in App.modsBest, and
 * copies the entry's asset file to external storage. Installing goes through startInstall, which
 * first checks WRITE_EXTERNAL_STORAGE. If the permission is missing, it asks through the system
 * dialog or through a snackbar leading to the app settings, and both return paths call
 * startInstall again. The copy runs on a background thread, and its outcome is posted to the UI
 * thread as a dialog or an error toast.
 */
package mobi.cb.addonsproject2.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appodeal.ads.Appodeal;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.Mod;
import mobi.cb.addonsproject2.R;
import mobi.cb.addonsproject2.dialog.FinishDialog;
import mobi.cb.addonsproject2.dialog.NoMcpeDialog;
import mobi.cb.addonsproject2.helper.ExternalStorageHelper;

public class ModActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One request code serves both the runtime permission request and the settings screen launch,
     * so onRequestPermissionsResult and onActivityResult both recognise it.
     */
    private static final int STORAGE_PERMISSION_CODE = 911;

    private ImageView ivBack;
    private CardView btnInstall;
    private ImageView ivBest;
    private ImageView iv;
    private TextView tvTitle;
    private TextView tvDescription;

    private Mod mMod;
    /**
     * Position in App.mods; App.modsBest holds the same number as a decimal string, see
     * changeBest.
     */
    private int mThisIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        btnInstall = findViewById(R.id.btnInstall);
        btnInstall.setOnClickListener(this);
        ivBest = findViewById(R.id.ivBest);
        ivBest.setOnClickListener(this);
        iv = findViewById(R.id.iv);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        mThisIndex = App.getThisIndex(this);
        mMod = App.mods.get(mThisIndex);
        // Any failure while opening or decoding the image is swallowed, leaving iv with whatever
        // the layout set, and the title and description still load.
        try {
            InputStream in = getAssets().open(mMod.mImageName);
            Drawable drawable = Drawable.createFromStream(in, null);
            iv.setImageDrawable(drawable);
            in.close();
        } catch (Exception e) {
        }
        tvTitle.setText(mMod.mTitle);
        tvDescription.setText(mMod.mDescription);
        // Sets the heart icon from the current contents of App.modsBest before the user touches
        // it.
        changeBest();
        App.sendAppMetrica(this, "ModActivity");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (v.getId() == R.id.btnInstall) {
            startInstall();
        } else if (v.getId() == R.id.ivBest) {
            setBest();
        }
    }

    private void startInstall() {
        // Without the permission nothing is copied now; the copy starts again from
        // onRequestPermissionsResult or onActivityResult once the user responds.
        if (!isWriteStorageAllowed()) {
            requestStoragePermission();
            return;
        }
        // The copy does disk I/O, so it runs off the main thread, and any UI work after it has to
        // go through runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadFile();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadFinish();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadError();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Which dialog is shown depends only on whether the package checked in isExistMcpe is
     * installed. A copy that ends after the screen was left shows it on return, and after the
     * screen was destroyed, not at all.
     */
    private void showLoadFinish() {
        if (isExistMcpe()) {
            getSupportFragmentManager().beginTransaction().add(new FinishDialog(), "FinishDialog").commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(new NoMcpeDialog(), "NoMcpeDialog").commitAllowingStateLoss();
        }
    }

    private void showLoadError() {
        Toast.makeText(this, getString(R.string.activity_mod_error_storage), Toast.LENGTH_LONG).show();
    }

    private void loadFile() throws Exception {
        // The asset name doubles as the output file name: an asset "pack.zip" is written to the
        // storage directory + "/pack.zip".
        String fileName = mMod.mFileName;
        InputStream in = getAssets().open(fileName);
        OutputStream out = null;
        // Both streams are closed on the error path too.
        try {
            File dir = ExternalStorageHelper.getPhoneSdCardMcpePath(this);
            // mkdir creates only the last directory level; if its parent is missing, the
            // FileOutputStream below throws and the error toast is shown.
            if (!dir.exists()) {
                dir.mkdir();
            }
            getFileExtension(fileName);
            getNameWithoutExtension(fileName);
            String path = dir.getPath() + "/" + fileName;
            // FileOutputStream replaces an existing file of the same name, so installing the same
            // entry again overwrites the earlier copy.
            out = new FileOutputStream(path);
            // Copies in 1024-byte chunks. read returns -1 at end of stream, and only the count
            // actually read is written, so a final partial chunk is copied exactly.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }

    /**
     * MimeTypeMap takes the text after the last dot, so "pack.zip" gives "zip".
     */
    private String getFileExtension(String path) {
        return MimeTypeMap.getFileExtensionFromUrl(path);
    }

    private String getNameWithoutExtension(String path) {
        String extension = getFileExtension(path);
        // Cuts off the extension and its dot: for "pack.zip" the length is 8, and 8 - 3 - 1 = 4
        // keeps "pack".
        return path.substring(0, path.length() - extension.length() - 1);
    }

    private void setBest() {
        // App.deleteOrAddMod is called with this index; changeBest then reads App.modsBest again
        // so the icon follows whatever that call changed.
        App.deleteOrAddMod(this, mThisIndex);
        changeBest();
    }

    private void changeBest() {
        // modsBest is searched by string, so the index is turned into text by appending "": index
        // 3 is looked up as "3".
        if (App.modsBest.contains(mThisIndex + "")) {
            ivBest.setImageResource(R.mipmap.ic_like_fill);
        } else {
            ivBest.setImageResource(R.mipmap.ic_like);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty grantResults array means the request was cancelled, and it is handled like
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startInstall();
            } else {
                Toast.makeText(this, getString(R.string.activity_mod_permission_no), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showNoStoragePermissionSnackbar() {
        // The snackbar attaches to the window's root view, and its action opens this app's
        // settings page, where the permission can be switched on by hand.
        Snackbar.make(getWindow().getDecorView().getRootView(), getString(R.string.activity_mod_permission_no), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.activity_mod_permission_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openApplicationSettings();
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.activity_mod_permission_help),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                })
                .show();
    }

    public void openApplicationSettings() {
        Intent appSettingsIntent = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        // Launched for a result with the shared code, so returning from the settings page lands in
        // onActivityResult.
        startActivityForResult(appSettingsIntent, STORAGE_PERMISSION_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Retries whatever resultCode says; if the permission is still missing, startInstall
            // asks again through requestStoragePermission.
            startInstall();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private boolean isWriteStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestStoragePermission() {
        // The rationale check is true after an earlier denial, so the snackbar is shown instead of
        // asking again; otherwise the system permission dialog appears.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showNoStoragePermissionSnackbar();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the banner on every resume, including the return from the settings page.
        Appodeal.show(this, Appodeal.BANNER);
    }

    /**
     * Checks one fixed package name: getPackageInfo throws NameNotFoundException when that package
     * is not installed, which gives false.
     */
    private boolean isExistMcpe() {
        boolean exist;
        PackageManager packageManager = getPackageManager();
        String packageName = "com.mojang.minecraftpe";
        try {
            packageManager.getPackageInfo(packageName, 0);
            exist = true;
        } catch (PackageManager.NameNotFoundException e) {
            exist = false;
        }
        return exist;
    }

}
