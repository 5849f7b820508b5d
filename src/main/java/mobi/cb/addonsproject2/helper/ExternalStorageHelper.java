package mobi.cb.addonsproject2.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ExternalStorageHelper {

    /**
     * The folder on external storage that the mods' files are copied to. Its callers make only
     * the folder itself, so its parents are made here.
     */
    public static File getPhoneSdCardMcpePath(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "games/com.mojang");
        dir.getParentFile().mkdirs();
        return dir;
    }
}
