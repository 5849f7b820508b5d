package mobi.cb.addonsproject2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.appodeal.ads.Appodeal;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the catalogue (mods, read from the string arrays in resources) and the favourites
 * (modsBest, mod indices as strings in the order they were added, kept in preferences).
 */
public class App extends Application {
    /**
     * Placeholders: put the app's own AppMetrica API key and Appodeal app key here.
     */
    private static final String APP_METRICA_API_KEY = "00000000-0000-0000-0000-000000000000";
    private static final String APPODEAL_APP_KEY = "APPODEAL_APP_KEY";

    private static final String PREFS = "app";
    private static final String MODS_BEST = "modsBest";
    private static final String THIS_INDEX = "thisIndex";

    public static List<Mod> mods = new ArrayList<>();
    public static List<String> modsBest = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(APP_METRICA_API_KEY).build());
        Resources res = getResources();
        String[] titles = res.getStringArray(R.array.mod_titles);
        String[] descriptions = res.getStringArray(R.array.mod_descriptions);
        String[] images = res.getStringArray(R.array.mod_images);
        String[] files = res.getStringArray(R.array.mod_files);
        mods = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            mods.add(new Mod(titles[i], descriptions[i], images[i], files[i]));
        }
        modsBest = new ArrayList<>(Arrays.asList(TextUtils.split(getPrefs(this).getString(MODS_BEST, ""), ",")));
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getThisIndex(Context context) {
        return getPrefs(context).getInt(THIS_INDEX, 0);
    }

    public static void setThisIndex(Context context, int index) {
        getPrefs(context).edit().putInt(THIS_INDEX, index).apply();
    }

    /**
     * Removes the mod from the favourites when it is there, else adds it at the end, and saves.
     */
    public static void deleteOrAddMod(Context context, int index) {
        if (!modsBest.remove(index + "")) {
            modsBest.add(index + "");
        }
        getPrefs(context).edit().putString(MODS_BEST, TextUtils.join(",", modsBest)).apply();
    }

    public static void sendAppMetrica(Context context, String event) {
        YandexMetrica.reportEvent(event);
    }

    public static void initAppodeal(Activity activity) {
        Appodeal.initialize(activity, APPODEAL_APP_KEY, Appodeal.INTERSTITIAL | Appodeal.BANNER);
    }
}
